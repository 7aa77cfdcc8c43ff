// Stand-in for PayPal One Touch (com.paypal.android.sdk.onetouch.core, its PayPalOneTouchCore
// class under the obfuscated name a_2): billing is not reached here. a(Context, boolean) is the
// SDK's start-up call; no payment is ever made, so nothing is paid.
package com.paypal.android.sdk.onetouch.core;

import android.content.Context;

public class a_2 {
    private static boolean initialized;
    private static boolean sandbox;

    /** init(context, useSandbox) */
    public static void a(Context context, boolean useSandbox) {
        initialized = true;
        sandbox = useSandbox;
    }
}
