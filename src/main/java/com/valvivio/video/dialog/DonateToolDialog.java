/*
 * Lets the user give a packaged tool to another user in two steps, driven by the userFound flag.
 * The first submit searches for the typed number through ApiClient.searchUser. A hit stores the
 * user's name, swaps the input for a notice with the tool and count highlighted, and relabels the
 * button. The second submit sends the tool-use GET to ApiUrls.TOOL_USE with that name and the vid
 * set through setVid, reports the result, and closes the dialog whatever happens. dismiss also
 * releases the ButterKnife bindings, which sets the view fields to null.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.e;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.bean.gift.PackageToolEntity;
import com.valvivio.video.bean.userinfo.UserSimpleEntity;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

/**
 * Description ： 输入赠送对象号码
 */
public class DonateToolDialog extends Dialog {

    @BindView(R.id.ed_input_number)
    EditText mEtNumber;
    @BindView(R.id.send_txt)
    TextView mSendTxt;
    @BindView(R.id.btn_submit)
    TextView mTvSubmit;

    private Context context;
    private PackageToolEntity tool;
    /**
     * Only set through setVid; stays null if the caller never calls it before the donation
     * request.
     */
    private String vid;
    private Unbinder unbinder;
    /**
     * False while collecting the target number; a successful lookup sets it true, after which
     * submit sends the donation instead of searching.
     */
    private boolean userFound = false;
    /**
     * The found user's name, not the typed number, is what the donation request sends as touser.
     */
    private String targetUserName;

    private DonateListener callback;

    public interface DonateListener {
        void onDonated();
    }

    public DonateToolDialog(Context context, PackageToolEntity tool,
                            DonateListener callback) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        this.tool = tool;
        this.callback = callback;
        setContentView(R.layout.dialog_donate_input_friend_number_layout);
        unbinder = ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        // Back press and outside touches cannot close it; only the buttons and the request outcome
        // do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            hideKeyboard();
            dismiss();
        }
        if (view.getId() == R.id.btn_submit) {
            hideKeyboard();
            if (!userFound) {
                String targetUser = mEtNumber.getText().toString();
                if (TextUtils.isEmpty(targetUser)) {
                    // An empty number shows the field's hint text as the prompt; the button stays
                    // enabled.
                    ToastUtils.showMessage(context, mEtNumber.getHint().toString());
                } else {
                    // Disabled while the lookup runs so a second search cannot start. It is
                    // re-enabled once the lookup returns, whatever the result.
                    mTvSubmit.setEnabled(false);
                    lookupUser(targetUser);
                }
            } else {
                // Not re-enabled afterwards: the donation request's onFinish dismisses the dialog,
                // so one submit sends at most one request.
                mTvSubmit.setEnabled(false);
                donate();
            }
        }
    }

    /**
     * Hides the soft keyboard only when a TextView, such as the number field, has focus; any
     * exception is swallowed so closing or submitting goes on.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view instanceof TextView) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Setting unbinder to null makes a repeated dismiss skip unbind, which would otherwise
        // throw on its second call. After this the bound view fields are null.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.dismiss();
    }

    private void lookupUser(String targetUser) {
        ApiClient.searchUser(context, targetUser, new f<UserSimpleEntity>() {
            @Override
            public void onSuccess(Response<UserSimpleEntity> response) {
                UserSimpleEntity entity = response.body();
                // A null body changes nothing; onFinish re-enables the button and the dialog stays
                // in lookup mode.
                if (entity != null) {
                    try {
                        targetUserName = entity.getName();
                        userFound = true;
                        mTvSubmit.setText(context.getString(R.string.donate));
                        mTvSubmit.setEnabled(true);
                        String notice1 = context.getString(R.string.txt_donate_notice1);
                        // For example, a tool named Rose with 3 selected gives "Rose * 3".
                        String donateNumber = tool.getTool_name() + " * " + tool.getSelectedNumber();
                        String notice2 = String.format(context.getString(R.string.txt_donate_notice2), entity
                                .getNickname(), entity.getName());
                        SpannableString spannableString = new SpannableString(notice1 + donateNumber + notice2);
                        // The highlight spans the first occurrence of donateNumber in the joined
                        // text. With a 10-character notice1 and "Rose * 3", characters 10 to 18
                        // are colored, unless the same text already appears inside notice1.
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                R.color.header_tab_color)), (notice1 + donateNumber + notice2).indexOf
                                (donateNumber), (notice1 + donateNumber + notice2).indexOf(donateNumber) +
                                donateNumber.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        mSendTxt.setText(spannableString);
                        mSendTxt.setVisibility(View.VISIBLE);
                        mEtNumber.setVisibility(View.GONE);
                    } catch (Exception e) {
                        // Exceptions while building the notice are only printed, after userFound
                        // and targetUserName were already set.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<UserSimpleEntity> response) {
                super.onError(response);
                ToastUtils.showToast(context, R.string.Network_error);
                // The null checks matter because dismiss unbinds and clears the views while the
                // request may still be running.
                if (mTvSubmit != null) mTvSubmit.setEnabled(true);
            }

            // Runs after success or error, so the button is usable again for either outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                if (mTvSubmit != null) mTvSubmit.setEnabled(true);
            }
        });
    }

    private void donate() {
        // Tagging with the context lets OkGo cancel this request together with other requests
        // carrying that tag.
        OkGo.<BaseEntity>get(ApiUrls.TOOL_USE)
                .tag(context)
                .params("toolid", tool.getTool_id())
                .params("usetype", "2")
                .params("vid", vid)
                .params("number", tool.getSelectedNumber())
                .params("touser", targetUserName)
                .execute(new e<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        // A response arriving after the dialog has closed is ignored, including
                        // the onDonated callback.
                        if (DonateToolDialog.this.isShowing()) {
                            BaseEntity entity = response.body();
                            // Only a retval of "ok" counts as success; any other body, or none,
                            // shows the failure toast.
                            if (entity != null && "ok".equals(entity.getRetval())) {
                                ToastUtils.showIconToast(context, R.drawable.icon_tool_operate_success, R.string.txt_donate_success);
                                if (callback != null) {
                                    callback.onDonated();
                                }
                            } else {
                                ToastUtils.showIconToast(context, R.drawable.icon_tool_operate_failed, R.string.txt_donate_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        ToastUtils.showIconToast(context, R.drawable.icon_tool_operate_failed, R.string
                                .Network_error);
                    }

                    // Closes the dialog after every outcome, which also unbinds the views.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DonateToolDialog.this.dismiss();
                    }
                });
    }

    /**
     * Supplies the vid parameter of the donation request; call it before the user reaches the
     * second submit.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }
}
