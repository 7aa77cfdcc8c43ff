package com.valvivio.video.utils;

import java.util.Locale;

/** A distance in metres as people read it: metres below a kilometre, else kilometres to one decimal. */
public final class DistanceFormatter {

    private DistanceFormatter() {
    }

    public static String format(int metres) {
        if (metres < 1000) {
            return metres + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000f);
    }
}
