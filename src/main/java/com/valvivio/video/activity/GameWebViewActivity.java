package com.valvivio.video.activity;

/**
 * A game's web page, opened with the player's id and nickname in its url.
 */
public class GameWebViewActivity extends WebViewActivity {
}
