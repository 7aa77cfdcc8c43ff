/*
 * Walks a user through three steps before a permission is granted: binding a phone, a web
 * certification page, and completing a profile video. When the isSolo extra is true, the title and
 * texts switch to the alternative set. Each step has a button styled as go, verify, done or fail.
 * The LiveAuth parcelable from the intent decides which buttons are active. Phone binding returns
 * here through onActivityResult with request code 3 and unlocks certification. Opening
 * certification or the user centre finishes this screen. Without a LiveAuth the activity closes at
 * once.
 */
package com.valvivio.video.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.LogUtils;

public class AskForLiveActivity extends BaseInjectActivity {

    @BindColor(R.color.color_9)
    int color_999999;
    @BindColor(R.color.ffb040)
    int color_ffb040;
    @BindColor(R.color.ff528c)
    int color_ff528c;

    @BindDrawable(R.drawable.shape_f3b0c6_solid_30)
    Drawable unClickableDrawable;
    @BindDrawable(R.drawable.shape_999999_stroke_30)
    Drawable doneDrawable;
    @BindDrawable(R.drawable.shape_ffb040_stroke_30)
    Drawable failDrawable;
    @BindDrawable(R.drawable.shape_ff528c_solid_30)
    Drawable goDrawable;
    @BindDrawable(R.drawable.shape_ff528c_stroke_30)
    Drawable verifyDrawable;

    @BindString(R.string.ask_for_live_button_status_go)
    String go;
    @BindString(R.string.ask_for_live_button_status_verify)
    String verify;
    @BindString(R.string.ask_for_live_button_status_done)
    String done;
    @BindString(R.string.ask_for_live_button_status_fail)
    String fail;

    @BindView(R.id.ask_for_live_title)
    AppCompatTextView title;
    @BindView(R.id.ask_for_live_content)
    AppCompatTextView content;
    @BindView(R.id.ask_for_live_description)
    AppCompatTextView description;

    @BindView(R.id.ask_for_live_bind_phone)
    AppCompatTextView bindPhone;
    @BindView(R.id.ask_for_live_certification)
    AppCompatTextView certification;
    @BindView(R.id.ask_for_live_video)
    AppCompatTextView video;

    /**
     * Read from the liveAuth extra in onCreate. Its bindPhone, certification and imageVideo codes
     * drive every button state below.
     */
    private LiveAuth liveAuth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_for_live;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are used right after super.onCreate, so the base class must have bound them by
        // then.
        liveAuth = getIntent().getParcelableExtra("liveAuth");

        boolean isSolo = getIntent().getBooleanExtra("isSolo", false);
        if(isSolo){
            title.setText(R.string.ask_for_secret_title);
            content.setText(R.string.ask_for_secret_permission);
            description.setText(R.string.ask_for_secret_permission_description);
        }else {
            title.setText(R.string.ask_for_live_title);
            content.setText(R.string.ask_for_live_permission);
            description.setText(R.string.ask_for_live_permission_description);
        }

        updateButtons();
    }

    /**
     * bindPhone 0 means the phone step is open and the later steps are locked. bindPhone 2 moves
     * to the certification step. Any other value leaves the buttons as the layout defines them.
     */
    private void updateButtons() {
        if (liveAuth != null) {
            if (liveAuth.bindPhone == 0) {
                setupBindPhoneState();
            } else if (liveAuth.bindPhone == 2) {
                setupCertificationState();
            }
        } else {
            // Without the status object there is nothing to show, so the screen closes.
            finish();
        }
    }

    /**
     * 第一次去认证第一步
     */
    private void setupBindPhoneState() {
        bindPhone.setClickable(true);
        certification.setClickable(false);
        video.setClickable(false);
        bindPhone.setText(go);
        certification.setText(go);
        video.setText(go);
        bindPhone.setTextColor(Color.WHITE);
        certification.setTextColor(Color.WHITE);
        video.setTextColor(Color.WHITE);
        bindPhone.setBackground(goDrawable);
        certification.setBackground(unClickableDrawable);
        video.setBackground(unClickableDrawable);

        // Earlier listeners are removed, because setOnClickListener would also make these views
        // clickable again.
        certification.setOnClickListener(null);
        video.setOnClickListener(null);

        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskForLiveActivity.this, BindPhoneActivity.class);
                // Request code 3 is the one onActivityResult checks for a completed phone binding.
                startActivityForResult(intent, 3);
            }
        });

    }

    /**
     * 绑定手机之后第二步 利用H5认证
     */
    private void setupCertificationState() {
        bindPhone.setClickable(false);
        bindPhone.setTextColor(color_999999);
        bindPhone.setText(done);
        bindPhone.setBackground(doneDrawable);
        bindPhone.setOnClickListener(null);

        video.setText(go);
        video.setClickable(false);
        video.setTextColor(Color.WHITE);
        video.setBackground(unClickableDrawable);
        video.setOnClickListener(null);

        // Codes 0, 1 and 3 show go, verify and fail, and all reopen the certification page. Only 2
        // marks it done and moves on to the video step. Any other value leaves this button
        // unstyled.
        if (liveAuth.certification == 0) {
            certification.setClickable(true);
            certification.setTextColor(Color.WHITE);
            certification.setText(go);
            certification.setBackground(goDrawable);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCertification();
                }
            });
        } else if (liveAuth.certification == 1) {
            certification.setClickable(true);
            certification.setText(verify);
            certification.setBackground(verifyDrawable);
            certification.setTextColor(color_ff528c);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCertification();
                }
            });
        } else if (liveAuth.certification == 2) {
            certification.setClickable(false);
            certification.setText(done);
            certification.setBackground(doneDrawable);
            certification.setTextColor(color_999999);
            certification.setOnClickListener(null);

            // The video button is evaluated only once certification is done. Otherwise it stays in
            // the inactive go state set above.
            setupVideoState();
        } else if (liveAuth.certification == 3) {
            certification.setClickable(true);
            certification.setText(fail);
            certification.setBackground(failDrawable);
            certification.setTextColor(color_ffb040);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCertification();
                }
            });
        }

    }

    /**
     * 进入完善个人中心页面
     */
    private void setupVideoState() {

        // imageVideo uses the same codes as certification. 0 and 3 open the user centre, 1 shows
        // verify without accepting taps, and 2 shows done.
        if (liveAuth.imageVideo == 0) {
            video.setText(go);
            video.setClickable(true);
            video.setTextColor(Color.WHITE);
            video.setBackground(goDrawable);

            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter();
                }
            });
        } else if (liveAuth.imageVideo == 1) {
            video.setText(verify);
            video.setClickable(false);
            video.setTextColor(color_ff528c);
            video.setBackground(verifyDrawable);


            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter();
                }
            });
            // setOnClickListener just above made the view clickable again, so it is turned off
            // here. In the verify state the listener is present but never fires.
            video.setClickable(false);

        } else if (liveAuth.imageVideo == 2) {
            video.setText(done);
            video.setClickable(false);
            video.setTextColor(color_999999);
            video.setBackground(doneDrawable);

            video.setOnClickListener(null);
        } else if (liveAuth.imageVideo == 3) {
            video.setText(fail);
            video.setClickable(true);
            video.setTextColor(color_ffb040);
            video.setBackground(failDrawable);

            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCenter();
                }
            });
        }

    }

    private void openUserCenter() {
        // The stored user name is passed to the user centre as the extra_user_id value.
        String userNumber = UserPrefs.getInstance(this).getUserName();
        LogUtils.error("ask_for_live_","userNumber --> " + userNumber);
        Intent intent = new Intent(this,UserCenterActivity.class);
        intent.putExtra("show_video", true);
        intent.putExtra("extra_user_id",userNumber);
        startActivity(intent);
        // Finished so that going back from the user centre does not return to this screen.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3 that carries a non-empty phone advances the
        // steps.
        if (resultCode == RESULT_OK && requestCode == 3) {
            String phone = data.getStringExtra("extra_user_phone");
            if (!TextUtils.isEmpty(phone)) {
                setupAfterBindPhone();
            }
        }
    }

    /**
     * Produces the same look as setupCertificationState with certification 0, without needing new
     * LiveAuth codes. liveAuth still holds the codes from before the phone was bound.
     */
    private void setupAfterBindPhone() {
        bindPhone.setClickable(false);
        certification.setClickable(true);
        video.setClickable(false);
        bindPhone.setText(done);
        certification.setText(go);
        video.setText(go);
        bindPhone.setTextColor(color_999999);
        certification.setTextColor(Color.WHITE);
        video.setTextColor(Color.WHITE);
        bindPhone.setBackground(doneDrawable);
        certification.setBackground(goDrawable);
        video.setBackground(unClickableDrawable);

        bindPhone.setOnClickListener(null);
        certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCertification();
            }
        });
        video.setOnClickListener(null);
    }

    private void openCertification() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page URL is read from stored user preferences. Type 14 and the attestation title are
        // passed to the web view screen with it.
        String cerUrl = UserPrefs.getInstance(getApplicationContext()).getString("key_param_certifacation_url");

        intent.putExtra("extra_key_url", cerUrl);
        intent.putExtra("extra_key_type", 14);
        intent.putExtra("extra_title", getString(R.string.attestation_name));
        startActivity(intent);
        // Closing here means the status is read again from a fresh LiveAuth the next time this
        // screen opens.
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Wired to the back view by the generated binding, through a debounced listener.
     */
    @OnClick(R.id.ask_for_live_back)
    public void back() {
        finish();
    }
}
