/*
 * A betting dialog for one guess round, driven by the values given to setGuessInfo before show is
 * called. show only calls loadData, which requests the user's assets for the pkId and name; the
 * dialog appears only after that request returns a non-null entity. The amount field is filled by
 * typing, by three preset tiles or by "put all", and a text watcher enables submit only for
 * amounts of 1 or more. submitBets posts the amount, and on a true result closes the dialog,
 * passes the amount to the number listener and records the round with the current user name in a
 * cached list in UserPrefs.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseDialog;
import com.valvivio.video.bean.guess.GuessAssetsEntity;
import com.valvivio.video.bean.guess.GuessBetsResultEntity;
import com.valvivio.video.bean.guess.GuessCacheEntity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AmountUtils;
import com.valvivio.video.utils.KeyboardUtils;
import com.valvivio.video.utils.NumberFormatUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;

/**
 * Description 竞猜下注弹窗
 */
public class GuessBetsDailog extends BaseDialog {

    /**
     * Round id sent as pkId in both the assets and the bet request and stored in the local bet
     * cache; set only through setGuessInfo.
     */
    private String pkId;
    /**
     * Sent as the "name" parameter in both requests.
     */
    private String guessName;
    private String nickname;
    private String logoUrl;
    /**
     * Optional; after a successful bet it receives the submitted amount as an int.
     */
    private NumberCallback numberListener;

    @BindView(com.scmagic.footish.R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_user_peas)
    TextView mTvUserPeas;
    @BindView(R.id.fl_count_100)
    FrameLayout mFlCount100;
    @BindView(R.id.fl_count_1000)
    FrameLayout mFlCount1000;
    @BindView(R.id.fl_count_10000)
    FrameLayout mFlCount10000;
    @BindView(R.id.tv_count_100)
    TextView mTvCount100;
    @BindView(R.id.tv_count_1000)
    TextView mTvCount1000;
    @BindView(R.id.tv_count_10000)
    TextView mTvCount10000;
    @BindView(R.id.et_peas_count)
    EditText mEtPeasCount;
    @BindView(R.id.tv_my_peas_count)
    TextView mTvPeasCount;
    @BindView(R.id.btn_submit)
    Button mButtonSubmit;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    public GuessBetsDailog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guess_bets;
    }

    /**
     * The avatar is loaded again in loadData, so a logoUrl set after this runs still reaches
     * mIvLogo once show is called.
     */
    @Override
    protected void initView() {
        super.initView();
        UserViewUtils.loadAvatarDefault(mContext, logoUrl, mIvLogo);
        mEtPeasCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including text written by fillAmount, sets all three preset tiles to
                // their unselected look.
                selectCount(-1);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The second argument 0 is the fallback value for the parse; e.g. "250" enables
                // submit and shows white text, while "0" disables it and uses colorBlack3.
                if (NumberFormatUtils.parseInt(editable.toString(), 0) >= 1) {
                    setSubmitEnabled(true);
                    mEtPeasCount.setSelected(true);
                    mEtPeasCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    setSubmitEnabled(false);
                    mEtPeasCount.setSelected(false);
                    mEtPeasCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                }
            }
        });
    }

    /**
     * One handler for all seven clickable views; the generated binding class routes each of their
     * clicks here.
     */
    @OnClick({R.id.tv_put_all, R.id.tv_guess_record, R.id.btn_submit, R.id.fl_count_100, R.id.fl_count_1000, R.id.fl_count_10000, R.id.fl_bets_root})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Sends the field's raw text; submit can only be tapped while the watcher has
                // enabled it for an amount of 1 or more.
                submitBets(mEtPeasCount.getText().toString());
                break;
            case R.id.tv_guess_record:
                // This dialog is closed before the record dialog is shown, so the two are not on
                // screen together.
                dismiss();
                new GuessRecordDialog(mContext).show();
                break;
            // Each preset tile marks itself selected and then writes its amount into the field;
            // the third tile and "put all" both copy the pea count shown in mTvPeasCount.
            case R.id.fl_count_100:
                selectCount(0);
                fillAmount("10");
                break;
            case R.id.fl_count_1000:
                selectCount(1);
                fillAmount("1000");
                break;
            case R.id.fl_count_10000:
                selectCount(2);
                fillAmount(mTvPeasCount.getText().toString());
                break;
            case R.id.tv_put_all:
                selectCount(-1);
                fillAmount(mTvPeasCount.getText().toString());
                break;
            // A tap on the root frame closes the dialog.
            case R.id.fl_bets_root:
                dismiss();
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        UserViewUtils.loadAvatarDefault(mContext, logoUrl, mIvLogo);
        OkGo.<GuessAssetsEntity>get(ApiUrls.GUESS_ASSETS_URL)
                .tag(this)
                .params("pkId", pkId)
                .params("name", guessName)
                .execute(new g<GuessAssetsEntity>() {
                    @Override
                    public void onSuccess(Response<GuessAssetsEntity> response) {
                        GuessAssetsEntity entity = response.c();
                        if (null != entity) {
                            // Calls BaseDialog's show directly, because this class's show only
                            // calls loadData and would start the request again.
                            GuessBetsDailog.super.show();
                            mTvUserPeas.setText(String.valueOf(entity.getTotalAmount()));
                            // The pea number written here is what the third tile and "put all"
                            // copy into the amount field.
                            mTvPeasCount.setText(String.valueOf(entity.getPeaNumber()));
                            mTvNickname.setText(nickname);
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    @Override
    public void show() {
        loadData();
    }

    private void submitBets(final String amount) {
        OkGo.<GuessBetsResultEntity>post(ApiUrls.GUESS_BETS_URL)
                .tag(this)
                .params("pkId", pkId)
                .params("name", guessName)
                .params("amount", amount)
                .execute(new g<GuessBetsResultEntity>() {
                    @Override
                    public void onSuccess(Response<GuessBetsResultEntity> response) {
                        // The keyboard is hidden on every successful response, even when the bet
                        // result is false.
                        KeyboardUtils.hideKeyboard(mEtPeasCount);
                        GuessBetsResultEntity entity = response.c();
                        if (entity != null && entity.isResult()) {
                            dismiss();
                            ToastUtils.showSuccess(mContext);
                            if (numberListener != null) {
                                // The amount string is converted with AmountUtils.toLong and
                                // narrowed to int for the callback.
                                numberListener.onNumber((int) AmountUtils.toLong(amount));
                            }
                            // A missing cache object starts a new GuessCacheEntity; the entry for
                            // this pkId, user name and current time is added only when hasPk
                            // reports it absent, and the object is written back in either case.
                            GuessCacheEntity entity1 = UserPrefs.getInstance(mContext).getObject("key_guess_bets_objects", GuessCacheEntity.class);
                            if (null == entity1) {
                                entity1 = new GuessCacheEntity();
                            }
                            if (!entity1.hasPk(pkId, YZBApplication.getCurrentUser().getName(), System.currentTimeMillis())) {
                                entity1.add(new GuessCacheEntity.PKGuess(pkId, YZBApplication.getCurrentUser().getName(), System.currentTimeMillis()));
                            }
                            UserPrefs.getInstance(mContext).putObject("key_guess_bets_objects", entity1);
                        }
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /**
     * Enabled and selected are kept equal so the button's drawable state follows whether it can be
     * tapped.
     */
    private void setSubmitEnabled(boolean enabled) {
        mButtonSubmit.setEnabled(enabled);
        mButtonSubmit.setSelected(enabled);
    }

    /**
     * Positions 0, 1 and 2 highlight one tile with the selected shape and white text; any other
     * value, such as -1, resets all three to the unselected look.
     */
    private void selectCount(int position) {
        switch (position) {
            case 0:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
            case 1:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
            case 2:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_sel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                break;
            default:
                mFlCount100.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount1000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mFlCount10000.setBackgroundResource(R.drawable.shape_peas_bg_unsel);
                mTvCount100.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount1000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                mTvCount10000.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                break;
        }
    }

    /**
     * Moves the cursor to the end of the new text, e.g. after the fourth character for "1000".
     */
    private void fillAmount(String amount) {
        mEtPeasCount.setText(amount);
        mEtPeasCount.setSelection(mEtPeasCount.getText().length());
    }

    /**
     * Must be called before show, because loadData and submitBets read these fields.
     */
    public void setGuessInfo(String pkId, String guessName, String nickname, String logoUrl) {
        this.pkId = pkId;
        this.guessName = guessName;
        this.nickname = nickname;
        this.logoUrl = logoUrl;
    }

    public void setNumberListener(NumberCallback numberListener) {
        this.numberListener = numberListener;
    }
}
