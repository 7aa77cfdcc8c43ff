package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.video.mvp.activity.FootheelsMainActivity;

/**
 * The former home page. The home is now {@link FootheelsMainActivity}: this page hands its intent
 * extras over to it and closes.
 */
public class HomeTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, FootheelsMainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
