package com.valvivio.video.mvp;

import android.text.Html;

/** Text with simple HTML marks (font colours) as styled text. */
public final class HtmlTextFormatter {

    private HtmlTextFormatter() {
    }

    public static CharSequence format(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
