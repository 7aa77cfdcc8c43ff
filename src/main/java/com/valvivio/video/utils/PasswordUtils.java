package com.valvivio.video.utils;

/**
 * Checks of what a user types as a password or a phone number before it is sent.
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    /**
     * 0 when the password may be used, else why not: 1 it holds white space, 2 it holds Chinese
     * characters, 3 it holds "*".
     */
    public static int checkPassword(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return 1;
            }
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                return 2;
            }
            if (c == '*') {
                return 3;
            }
        }
        return 0;
    }

    /** A local phone number: 5 to 15 digits, without the country code. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("[0-9]{5,15}");
    }
}
