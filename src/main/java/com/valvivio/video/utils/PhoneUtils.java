package com.valvivio.video.utils;

/**
 * The phone account names the server knows: the calling code's digits, "_" and the local number,
 * for example 86_13800000000.
 */
public final class PhoneUtils {

    /**
     * What goes before a local number to make its account name: the chosen country's calling code
     * digits and "_" ("86_" until a country is chosen). Set by {@link #setCountryCode(String)}.
     */
    public static String countryCodePrefix = "86_";

    private PhoneUtils() {
    }

    /** Takes the chosen calling code, with or without its "+" (for example "+852"). */
    public static void setCountryCode(String code) {
        String digits = code == null ? "" : code.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            countryCodePrefix = digits + "_";
        }
    }
}
