/*
 * Shows a full-screen dialog for sending an amount to the chat user identified by an IM user id.
 * The constructor inflates the layout, and initView fills the avatar and nickname from the local
 * user cache and takes the user's number as the recipient name. Pressing submit sends a GET
 * request with the recipient and amount, and the button stays disabled while it runs. On success
 * the remaining balance is stored in preferences and an event is posted, and every completed
 * outcome closes the dialog and shows a toast.
 */
package com.valvivio.video.chat_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.e;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.object.entity.TransferAccountResult;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatTransferAccountDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mIvPhoto;
    private TextView mTvNickname;
    private EditText mEtAccount;

    /**
     * The target user's IM id, given at construction and sent as to_imuser.
     */
    private String mImUser;
    /**
     * Sent as to_name; it is only assigned when initView finds a cached user record.
     */
    private String mName;
    private Button mBtnSubmit;

    public ChatTransferAccountDialog(Context context, String imUser) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        mImUser = imUser;
        setContentView(R.layout.chat_dialog_transfer_account_layout);

        //设置点击dialog对话框以外不消失
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        // Window attributes are changed only when a window exists, stretching the dialog to fill
        // the screen in both directions.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        initView();
    }

    private void initView() {
        mIvPhoto = findViewById(R.id.transfer_user_photo);
        mTvNickname = findViewById(R.id.transfer_user_nickname);
        mEtAccount = findViewById(R.id.edit_transfer_account);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        findViewById(R.id.icon_close).setOnClickListener(this);

        ChatUserEntity chatUserEntity = ChatUserUtil.getChatUserinfo(mImUser);
        if (chatUserEntity == null) {
            // With no cached record the avatar and nickname are left unset, but the click
            // listeners are already in place, so the dialog still works.
            return;
        }

        if (mContext != null) {
            Glide.with(mContext)
                    .load(chatUserEntity.getLogourl())
                    .placeholder(R.drawable.somebody)
                    .into(mIvPhoto);
        }
        mTvNickname.setText(chatUserEntity.getNickname());
        // The user's number, not the nickname, is what the request sends as the recipient name.
        mName = chatUserEntity.getNumber();
    }

    @Override
    public void dismiss() {
        // Clearing the field here means every close, including after a finished request, leaves
        // the dialog empty if shown again.
        mEtAccount.setText("");
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        if (R.id.icon_close == view.getId()) {
            dismiss();
        } else if (R.id.btn_submit == view.getId()) {
            //提交转账
            String etAccountStr = mEtAccount.getText().toString().trim();
            // Only an empty or all-space entry is refused here, with a prompt toast; anything else
            // is sent as typed after trimming.
            if (TextUtils.isEmpty(etAccountStr)) {
                ToastUtils.show(mContext, R.string.transfer_account_number_input);
                return;
            }
            request(etAccountStr);
        }
    }

    private void request(final String amount) {
        // Tagged with the context so requests made from this dialog are grouped under it in OkGo.
        GetRequest<TransferAccountResult> request = OkGo.<TransferAccountResult>get(ApiUrls.TRANSFER_ECOIN)
                .tag(mContext)
                .params("to_name", mName)
                .params("to_imuser", mImUser)
                .params("ecoin", amount);
        request.execute(new e<TransferAccountResult>() {
            @Override
            public void onStart(Request<TransferAccountResult, ? extends Request> request) {
                super.onStart(request);
                // Disabling submit for the whole request blocks a second send from a double tap;
                // onFinish turns it back on.
                mBtnSubmit.setEnabled(false);
            }

            @Override
            public void onSuccess(Response<TransferAccountResult> response) {
                TransferAccountResult resul = response.body();
                // A null body produces no toast and no dismissal, so the dialog stays open with
                // the button enabled again.
                if (resul != null) {
                    // Success needs both the ok result value and a non-null retinfo, because the
                    // new balance is read from retinfo.
                    if ("ok".equals(resul.getRetval()) && resul.getRetinfo() != null) {
                        UserPrefs.getInstance(mContext).put("key_param_asset_e_coin_account",
                                resul.getRetinfo().getRemain_ecoin());
                        // Posted after the new balance is stored, so subscribers that react read
                        // the updated value.
                        EventBus.getDefault().post(new EventBusMessage(62));
                        showEndAndFinish(true, "");
                    } else {
                        // The server's error text is shown as is.
                        showEndAndFinish(false, resul.getReterr());
                    }
                }
            }

            @Override
            public void onError(Response<TransferAccountResult> response) {
                super.onError(response);
                // Any transport or parsing failure shows the same generic failure message.
                showEndAndFinish(false, mContext.getString(R.string.transfer_failed));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mBtnSubmit.setEnabled(true);
            }
        });
    }

    private void showEndAndFinish(boolean isSuccess, final String errorMsg) {
        // Dismissing first also clears the amount field, and then the toast reports the outcome.
        dismiss();
        if (isSuccess) {
            ToastUtils.show(mContext, R.string.chat_transfer_account_success);
        } else {
            ToastUtils.show(mContext, errorMsg);
        }
    }
}
