package com.valvivio.flavor.activity;

import android.content.Intent;
import android.net.Uri;

import com.valvivio.video.activity_new.BaseSplashActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;

/**
 * The launcher: the splash page of this flavour, which goes on to its login page or to the home,
 * and from the home to the page of the link it was opened with.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void openLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void openHomePage() {
        Intent home = new Intent(this, FootheelsMainActivity.class);
        Uri link = getIntent().getData();
        Intent linked = link == null ? home : resolveDeepLink(home, link);
        if (linked == home) {
            startActivity(home);
        } else {
            startActivities(new Intent[]{home, linked});
        }
    }
}
