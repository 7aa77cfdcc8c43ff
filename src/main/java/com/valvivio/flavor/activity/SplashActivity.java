package com.valvivio.flavor.activity;

import android.content.Intent;

import com.valvivio.video.activity_new.BaseSplashActivity;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;

/**
 * The launcher: the splash page of this flavour, which goes on to its login page or to the home.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void openLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void openHomePage() {
        startActivity(new Intent(this, FootheelsMainActivity.class));
    }
}
