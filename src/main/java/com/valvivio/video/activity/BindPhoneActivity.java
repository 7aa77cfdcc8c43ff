package com.valvivio.video.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The phone-binding page that the live application opens. */
public class BindPhoneActivity extends AppCompatActivity {
}
