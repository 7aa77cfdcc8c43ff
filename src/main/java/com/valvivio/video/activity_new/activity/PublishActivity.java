/*
 * Lets the user schedule a live notice and posts it to the server: a title, a description, an
 * optional cover image and a start time picked on wheel views. Wheel scrolls feed
 * updateLiveStartTime, which keeps liveStartTime and millisUntilStart in step, and publishNotice
 * checks those values before sending. Choosing a cover runs through the bottom sheet, then
 * onActivityResult for the gallery or camera result, a crop, and uploadCover, whose result fills
 * noticeImageName for the request. The phone bind dialog starts request 3, and a phone number in
 * its result retries the publish; onDestroy cancels any running upload.
 */
package com.valvivio.video.activity_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.SelectableRoundImageView;
import com.valvivio.video.view.wheelview.WheelScrollListener;
import com.valvivio.video.view.wheelview.WheelView;
import com.valvivio.video.view.wheelview.adapter.NumericWheelAdapter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PublishActivity extends BaseInjectActivity {
    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.tv_title_fun)
    AppCompatTextView tvTitleFun;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.year)
    WheelView yearView;
    @BindView(R.id.month)
    WheelView monthView;
    @BindView(R.id.day)
    WheelView dayView;

    @BindView(R.id.hour)
    WheelView hourView;

    @BindView(R.id.min)
    WheelView minView;

    @BindView(R.id.sec)
    WheelView secView;
    @BindView(R.id.iv_cover)
    SelectableRoundImageView ivCover;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.fl_common_title)
    View commonTitleLayout;
    @BindView(R.id.iv_common_back)
    AppCompatImageView commonBackBtn;
    @BindView(R.id.publish_layout)
    View rootLayout;
    @BindView(R.id.publish_line)
    View line;
    @BindView(R.id.publish_time_hint_label)
    TextView timeLabel;
    @BindView(R.id.publish_time_wheel)
    View timeWheelLayout;
    @BindView(R.id.video_schedule_select_thumb_tv)
    TextView coverLabel;
    @BindView(R.id.publish_yu_gao_label)
    TextView yuGaoLabel;

    /**
     * Year and 1-based month read from the clock in initWheels; the year and month wheel indices
     * are offsets from these.
     */
    private int baseYear;
    private int baseMonth;
    /**
     * Start time text in the form "yyyy-MM-dd HH:mm:00", sent as the liveStartTime parameter; the
     * seconds part is always "00".
     */
    private String liveStartTime;
    /**
     * Start time minus the current time in milliseconds, taken when the text is built; it starts
     * at 0 and is set only by updateLiveStartTime, which this class calls only from the scroll
     * listeners, and publishNotice refuses while it is 0 or less.
     */
    private long millisUntilStart;
    private BottomSheet coverSheet;
    /**
     * Output file of the crop started in onActivityResult; the crop result uploads it, and
     * onUploadResult shows it in ivCover.
     */
    private File coverFile;
    /**
     * Held so onDestroy can cancel an upload that is still running.
     */
    private OssUploader ossUploader;
    /**
     * Server file name of the uploaded cover; while it is empty the request sends thumb "0" and no
     * noticeImage.
     */
    private String noticeImageName;
    /**
     * Built on first use by showTipDialog and reused after that.
     */
    private Dialog tipDialog;
    /**
     * Set true just before the publish request and cleared by each error callback; onFinish reads
     * a value still true as success.
     */
    private boolean publishing;

    @Override
    protected void initData() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView() {
        setStatusHeight(vStatusSpace);
        tvCommonTitle.setText(R.string.title_set_video_schedule);
        tvTitleFun.setText(R.string.publish);
        tvTitleFun.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // "video_thumb" is the same file name onActivityResult reads back for a camera result.
        coverSheet = ShareUtils.createPhotoPickerSheet(this, "video_thumb", 1, 0);
        initWheels();

        initializeColorLayout();
    }

    /**
     * Applies a dark scheme at runtime: black backgrounds, white text and hints, and the back
     * icon's drawable tinted white.
     */
    private void initializeColorLayout() {
        int baseBlack = getResources().getColor(R.color.base_black);
        StatusBarUtils.setStatusBarColor(this, baseBlack);
        vStatusSpace.setBackgroundColor(Color.BLACK);
        commonTitleLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setBackgroundColor(Color.BLACK);
        Drawable d = commonBackBtn.getDrawable();
        Drawable drawable = ShareUtils.tintDrawable(d, ColorStateList.valueOf(Color.WHITE));
        commonBackBtn.setImageDrawable(drawable);
        tvCommonTitle.setTextColor(Color.WHITE);
        tvTitleFun.setTextColor(Color.WHITE);
        line.setBackgroundColor(Color.BLACK);
        etTitle.setHintTextColor(Color.WHITE);
        etTitle.setTextColor(Color.WHITE);
        timeLabel.setTextColor(Color.WHITE);
        coverLabel.setTextColor(Color.WHITE);
        yuGaoLabel.setTextColor(Color.WHITE);
        timeWheelLayout.setBackgroundColor(Color.BLACK);
        etContent.setHintTextColor(Color.WHITE);
        etContent.setTextColor(Color.WHITE);
        etContent.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#2B3140")));
        ivCover.setImageResource(R.drawable.ic_take_photo_footheels);
    }

    /**
     * Attached to the year, month, hour and minute wheels, so stopping any of them rebuilds the
     * day wheel before the start time is recomputed.
     */
    private WheelScrollListener yearMonthListener = new WheelScrollListener() {
        @Override
        public void onScrollStarted(WheelView wheel) {
        }

        @Override
        public void onScrollFinished(WheelView wheel) {
            // Wheel items are offsets from the base values. For example, month index 1 with
            // baseMonth 8 gives month 9.
            // The day wheel is rebuilt before the time is recomputed, so the day index read there
            // already fits the new month.
            updateDayWheel(selectedYear(), selectedMonth());
            updateLiveStartTime();
        }
    };

    /**
     * Used by the day wheel only; the number of days cannot change from there, so only the start
     * time is recomputed.
     */
    private WheelScrollListener dayListener = new WheelScrollListener() {
        @Override
        public void onScrollStarted(WheelView wheel) {

        }

        @Override
        public void onScrollFinished(WheelView wheel) {
            updateLiveStartTime();
        }
    };


    /** The chosen month, 1 to 12: a December base puts January of the next year on the wheel. */
    private int selectedMonth() {
        // Example: baseMonth 12 and index 1 give (1 + 12 - 1) % 12 + 1 = 1, while index 0 gives
        // 12.
        return (monthView.getCurrentItem() + baseMonth - 1) % 12 + 1;
    }

    /** The chosen year, one more when the month wheel has passed December. */
    private int selectedYear() {
        // Example: baseMonth 12 and month index 1 give 1 + 12 > 12, so the result is baseYear + 1
        // even though the year index stays 0.
        return yearView.getCurrentItem() + baseYear + (monthView.getCurrentItem() + baseMonth > 12 ? 1 : 0);
    }

    private void updateLiveStartTime() {
        // Builds the text from the wheel indices: day index + 1 is the day, hour and minute
        // indices are used as they are, and any value under 10 gets a leading "0", so day index 4
        // becomes "05" and minute index 7 becomes "07".
        int month = selectedMonth();
        liveStartTime = selectedYear() + "-"
                + (month < 10 ? "0"
                + month
                : month)
                + "-"
                + ((dayView.getCurrentItem() + 1) < 10 ? "0"
                + (dayView.getCurrentItem() + 1)
                : (dayView.getCurrentItem() + 1))
                + " "
                + (hourView.getCurrentItem() < 10 ? "0"
                + hourView.getCurrentItem()
                : hourView.getCurrentItem())
                + ":"
                + (minView.getCurrentItem() < 10 ? "0"
                + minView.getCurrentItem()
                : minView.getCurrentItem() + "")
                + ":00";
        // A time already past gives a negative value, which publishNotice rejects.
        millisUntilStart = TimeUtils.toMillis(liveStartTime) - System.currentTimeMillis();
    }

    @OnClick({R.id.iv_common_back, R.id.iv_cover, R.id.tv_title_fun})
    public void onClick(View v) {
        // One handler serves the three bound views and tells them apart by id.
        switch (v.getId()) {
            case R.id.tv_title_fun:
                LogUtils2.onEvent("live_notice_commit");
                publishNotice();
                break;
            case R.id.iv_cover:
                LogUtils2.onEvent("live_notice_thumb");
                coverSheet.show();
                break;
            case R.id.iv_common_back:
                finish();
                break;
        }
    }


    private void updateDayWheel(int year, int month) {
        // Example: February of a year divisible by 4 gives 29, so the new adapter spans 1 to 29;
        // any other year gives 28.
        int daysCount = getDaysInMonth(year, month);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(this, 1, daysCount, "%02d");
        dayAdapter.setLabel(getString(R.string.day));
        dayView.setViewAdapter(dayAdapter);
        dayView.clampCurrentItem(daysCount - 1);
    }

    private int getDaysInMonth(int year, int month) {
        // The default of 30 covers April, June, September, November and any month outside 1 to 12.
        int maxDays = 30;
        boolean isLeapYear = year % 4 == 0;
        switch (month) {
            case 2:
                if (isLeapYear) {
                    maxDays = 29;
                } else {
                    maxDays = 28;
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxDays = 31;
                break;
        }
        return maxDays;
    }

    private void initWheels() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        baseYear = calendar.get(Calendar.YEAR);
        baseMonth = calendar.get(Calendar.MONTH) + 1;

        // The year wheel holds only baseYear; moving into the next year comes from the month
        // wheel, as selectedYear shows.
        NumericWheelAdapter yearsAdapter = new NumericWheelAdapter(this, baseYear, baseYear);
        yearsAdapter.setLabel(getString(R.string.year));
        yearView.setViewAdapter(yearsAdapter);
        yearView.setCyclic(false);
        yearView.addScrollListener(yearMonthListener);

        // Two months: the current one at index 0 and the next at index 1, which selectedMonth
        // wraps past December.
        NumericWheelAdapter monthsAdapter = new NumericWheelAdapter(this, baseMonth, baseMonth + 1, "%02d");
        monthsAdapter.setLabel(getString(R.string.month));
        monthView.setViewAdapter(monthsAdapter);
        monthView.setCyclic(false);
        monthView.addScrollListener(yearMonthListener);

        // The first day adapter is sized for the current month; updateDayWheel replaces it after a
        // year, month, hour or minute scroll.
        NumericWheelAdapter daysAdapter = new NumericWheelAdapter(this, 1, getDaysInMonth(baseYear, baseMonth), "%02d");
        daysAdapter.setLabel(getString(R.string.day));
        dayView.setViewAdapter(daysAdapter);
        // Day, hour and minute wheels wrap around; the year and month wheels do not.
        dayView.setCyclic(true);
        dayView.addScrollListener(dayListener);

        NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        hoursAdapter.setLabel(getString(R.string.hour));
        hourView.setViewAdapter(hoursAdapter);
        hourView.setCyclic(true);
        hourView.addScrollListener(yearMonthListener);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        minuteAdapter.setLabel(getString(R.string.minute));
        minView.setViewAdapter(minuteAdapter);
        minView.setCyclic(true);
        minView.addScrollListener(yearMonthListener);

        // The initial selection is the current time: year offset 0, month index 0 for the current
        // month, and day index equal to the day of the month minus 1.
        yearView.setCurrentItem(calendar.get(Calendar.YEAR) - baseYear);
        monthView.setCurrentItem(0);
        dayView.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minView.setCurrentItem(calendar.get(Calendar.MINUTE));
        monthView.setWheelForeground(R.color.background_white);
    }

    // Request codes: 0 gallery, 1 camera, 2 cropped image, 3 phone binding
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing, except for request 3, where the bind dialog is shown
        // again.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 3) {
                showTipDialog();
            }
            return;
        }
        switch (requestCode) {
            case 0:
                // Crops the picked image to 960 by 960 and asks for the result under request code
                // 2; the file it returns is kept in coverFile.
                coverFile = ShareUtils.cropImage(this, data.getData(), 960, 960, 2);
                break;
            case 1:
                // The camera image is read back from "video_thumb" in the external storage root,
                // so storage must be mounted.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    File imageFile = new File(
                            Environment.getExternalStorageDirectory(), "video_thumb");
                    Uri imageUri = Uri.fromFile(imageFile);
                    coverFile = ShareUtils.cropImage(this, imageUri, 960, 960, 2);
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.msg_alert_no_sd_card));
                }
                break;
            case 2:
                // Uploads only when the crop wrote the file; otherwise the result is dropped
                // without a message.
                if (coverFile != null && coverFile.exists()) {
                    uploadCover(coverFile);
                }
                break;
            case 3:
                // A non-empty phone number in the result retries the publish with the fields as
                // they are now.
                String phoneNumber = data.getStringExtra("extra_user_phone");
                if (!TextUtils.isEmpty(phoneNumber)) {
                    publishNotice();
                }
                break;
        }
    }

    private void showTipDialog() {
        if (tipDialog == null) {
            // Passes request code 3, which onActivityResult handles as the phone binding result.
            tipDialog = DialogUtils2.createPhoneBindDialog(this, 3, UserPrefs.getInstance(this).getString("key_param_phone_bind"));
        }
        tipDialog.show();
    }

    private void publishNotice() {
        // Checks run in order: a non-empty title, a start time still ahead, then a start at most
        // 30 days away (30 * 24 * 3600 * 1000 = 2,592,000,000 ms).
        final String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, R.string.msg_live_notice_title_empty);
            return;
        }
        if (millisUntilStart <= 0) {
            ToastUtils.show(this, R.string.msg_need_select_coming_time);
            return;
        }
        if (millisUntilStart > 30 * 24 * 3600 * 1000L) {
            ToastUtils.show(this, R.string.msg_need_notice_in_a_month);
            return;
        }
        // desc may be empty; thumb tells the server whether noticeImage is present.
        Map<String, String> params = new HashMap<String, String>();
        params.put("desc", etContent.getText().toString());
        params.put("liveStartTime", liveStartTime);
        params.put("title", title);
        if (!TextUtils.isEmpty(noticeImageName)) {
            params.put("noticeImage", noticeImageName);
            params.put("thumb", "1");
        } else {
            params.put("thumb", "0");
        }
        publishing = true;
        OkGo.<String>post(ApiUrls.PUBLISH_LIVE_NOTICE)
                .tag(this)
                .params(params)
                .executeLotus(new f<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onLotusError(int code, String message) {
                        super.onLotusError(code, message);
                        // Error code 19301 also opens the phone bind dialog, and every server
                        // error message is shown as a toast.
                        publishing = false;
                        if (code == 19301) {
                            showTipDialog();
                        }
                        ToastUtils.show(mActivity, message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        publishing = false;
                    }

                    @Override
                    public void onErrorInfo(String code, String err) {
                        super.onErrorInfo(code, err);
                        publishing = false;
                    }

                    // Runs after any outcome; a publishing flag still true means no error callback
                    // ran, so the success toast, EventBus message 36 and finish happen only then,
                    // and not if the activity is already finishing.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                        if (!isFinishing() && publishing) {
                            ToastUtils.show(mActivity, R.string.txt_notice_publish_success);
                            EventBus.getDefault().post(new EventBusMessage(36));
                            finish();
                        }
                    }
                });

    }

    private void uploadCover(File file) {
        // The uploader is stored as soon as the upload starts, so onDestroy can cancel it.
        ossUploader = OssUploader.create(mActivity, "noticethumb")
                .setUploadType(1)
                .setFile(file)
                .setShowProgress(true)
                .uploadWithCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void showProgress() {
                        showLoadingDialog("", false, true);
                    }

                    @Override
                    public void hideProgress() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(PutObjectResult result) {
                        // Drops the result when the activity is finishing, so a late callback does
                        // not touch its views.
                        if (!isFinishing()) {
                            onUploadResult(result);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void onUploadResult(PutObjectResult result) {
        // The server callback body is parsed as OssUploadResult JSON; a null result or an empty
        // filename counts as a failed upload.
        OssUploadResult uploadResult = JsonUtils.fromJson(result.getServerCallbackReturnBody(), OssUploadResult.class);
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.getFilename())) {
            // Shows the local cropped file rather than loading the uploaded copy, reveals
            // tvChange, and keeps the name that publishNotice sends.
            Glide.with(mActivity)
                    .load(coverFile.getAbsolutePath())
                    .into(ivCover);
            tvChange.setVisibility(View.VISIBLE);
            noticeImageName = uploadResult.getFilename();
        } else {
            ToastUtils.show(mActivity, getString(R.string.upload_error));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ossUploader stays null when no cover upload was started.
        if (ossUploader != null) {
            ossUploader.cancelUpload();
        }
    }
}
