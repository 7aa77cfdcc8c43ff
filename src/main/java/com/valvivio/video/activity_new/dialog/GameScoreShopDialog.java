package com.valvivio.video.activity_new.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valvivio.video.activity.WebViewActivity;

/** The mall where the score of games and tasks is spent: its web page, told where it was opened from. */
public class GameScoreShopDialog {

    private final Context context;

    public GameScoreShopDialog(Context context) {
        this.context = context;
    }

    public void open(String url, String source) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_KEY_URL, Uri.parse(url).buildUpon().appendQueryParameter("source", source).toString());
        context.startActivity(intent);
    }
}
