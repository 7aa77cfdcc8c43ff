/*
 * Renders one fan-group member row and handles its two network actions: renewing membership, and
 * following or unfollowing. onBindViews looks up the views once; bindData then sets the badge, the
 * level, the nickname or a mystery placeholder, the experience line and a styled status line.
 * Whether the entity asks for a renew button decides what the status line shows. Renew taps call
 * buyFan with the entity's name and type. Follow taps call toggleFollow, whose success path
 * updates the entity's followed flag so the next tap sends the opposite request. Results reach
 * other code through EventBus posts and the stored balance preference.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.MineFansGroupEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.pay.BuyFanResultEntity;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FansGroupItem implements ViewItem {

    private Context context;

    private CircleImageView logo;
    private AppCompatImageView fansLevel;
    private AppCompatImageView fansType;
    private AppCompatTextView nickname;
    private AppCompatTextView exp;
    private AppCompatTextView accompany;
    private AppCompatImageView attention;
    private AppCompatTextView groupName;
    private AppCompatTextView renewBtn;
    private ViewGroup fansLayout;

    public FansGroupItem(Context mContext) {
        this.context = mContext;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_fans_group;
    }

    @Override
    public void onBindViews(View root) {
        logo = root.findViewById(R.id.user_logo);
        nickname = root.findViewById(com.scmagic.footish.R.id.tv_nickname);
        accompany = root.findViewById(R.id.tv_accompany);
        exp = root.findViewById(R.id.tv_exp);

        nickname = root.findViewById(com.scmagic.footish.R.id.tv_nickname);
        attention = root.findViewById(R.id.ic_attention);

        fansType = root.findViewById(R.id.ic_fans_type);
        fansLevel = root.findViewById(R.id.ic_fans_level);
        groupName = root.findViewById(R.id.tv_group_name);
        fansLayout = root.findViewById(R.id.fans_layout);
        renewBtn = root.findViewById(R.id.renew_btn);

    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        MineFansGroupEntity entity = (MineFansGroupEntity) model;
        bindData(entity, position);
    }


    public void bindData(final MineFansGroupEntity entity, int position) {
        // Badge and level icons are set before the stealth check, so they appear for hidden
        // members too.
        UserViewUtils.setFanBadge(entity.getType(), fansType, fansLayout);
        UserViewUtils.setFanLevelIcon(entity.getLevel(), fansLevel);

        // Stealth members get the fixed mystery name and picture instead of their own, and later
        // also lose the follow button and the avatar click.
        if (entity.getStealth()) {
            nickname.setText(R.string.mystery_man);
            logo.setImageResource(R.drawable.ic_mystery_man);
        } else {
            nickname.setText(entity.getNickName());
            UserViewUtils.loadAvatarDefault(context, entity.getLogoUrl(), logo);
        }
        groupName.setText(entity.getGroupName());

        // The format string receives two values: monthly experience first, then total experience.
        exp.setText(String.format(context.getString(R.string.member_exp), entity.getExpOfMonth(),
                entity.getExpOfAll()));

        // In renew mode the follow icon gives way to the renew button, and the status text shows
        // expiry. An expireAt of 0 reads as already expired; any other value is shown as remaining
        // days from TimeUtils.
        if (entity.getShowRenew()) {
            renewBtn.setVisibility(View.VISIBLE);
            attention.setVisibility(View.GONE);
            String text;
            if (entity.getExpireAt() == 0) {
                text = context.getString(R.string.fans_expired);
            } else {
                text = String.format(context.getString(R.string.become_due), TimeUtils.getRemainingDays(entity.getExpireAt()));
            }
            // Types 1, 2 and 3 are prefixed with the silent, life and love fan labels; any other
            // type keeps the bare expiry text. For example, type 2 with expireAt 0 gives life_fans
            // followed by fans_expired.
            switch (entity.getType()) {
                case 1:
                    text = context.getString(R.string.silent_fans) + text;
                    break;
                case 2:
                    text = context.getString(R.string.life_fans) + text;
                    break;
                case 3:
                    text = context.getString(R.string.love_fans) + text;
                    break;
            }
            ShareUtils.setStyledText(context, accompany, text, R.color.color_8, R.color.pk_color, -1);
        } else {
            renewBtn.setVisibility(View.GONE);
            attention.setVisibility(View.VISIBLE);
            // Outside renew mode the status line shows the accumulated companion days instead.
            String text = String.format(context.getString(R.string.cumulative_companionship), entity.getAccompanyDay());
            ShareUtils.setStyledText(context, accompany, text, R.color.color_8, R.color.pk_color, -1);
        }

        // The icon follows the entity's followed flag regardless of the visibility chosen above.
        if (entity.getFollowed()) {
            attention.setImageResource(R.drawable.ic_fans_attentioned);
        } else {
            attention.setImageResource(R.drawable.ic_fans_add_attention);
        }

        // Applied last, so it overrides the non-renew branch: the signed-in user's own row and
        // stealth rows never show the follow button. getName must be non-null because equals is
        // called on it.
        if (entity.getName().equals(YZBApplication.getCurrentUser().getName()) || entity.getStealth()) {
            attention.setVisibility(View.GONE);
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors and stealth members do not open a user center.
                if (!entity.getAnchor() && !entity.getStealth()){
                    UserViewUtils.openUserCenter(context, entity.getName());
                }
            }
        });
        renewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyFan(entity.getName(), entity.getType());
            }
        });
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is read from the entity at tap time, and toggleFollow updates the
                // entity on success, so repeated taps alternate between follow and unfollow.
                String action = entity.getFollowed() ? "unfollow" : "follow";
                toggleFollow(action, attention, entity);
            }
        });

    }


    /**
     * Sends anchorName and type, as a decimal string, to ApiClient.buyFan. A non-null body shows
     * the success toast, stores the returned balance under key_param_asset_barley_account and
     * posts EventBusMessage(60). A null body does nothing, and errors toast the server's message.
     */
    private void buyFan(String anchorName, int type) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("anchorName", anchorName);
        mapParams.put("type", type + "");

        ApiClient.buyFan(context, mapParams, new f<BuyFanResultEntity>() {
            @Override
            public void onSuccess(Response<BuyFanResultEntity> response) {
                BuyFanResultEntity realEntity = response.body();
                if (realEntity != null) {
                    ToastUtils.show(context, R.string.xufei_success);
                    UserPrefs.getInstance(context).put("key_param_asset_barley_account", realEntity.getBalance());
                    EventBus.getDefault().post(new EventBusMessage(60));
                }
            }

            @Override
            public void onLotusError(int lotusCode, String lotusMessage) {
                // The super handler runs first, then the server message is shown as a toast.
                super.onLotusError(lotusCode, lotusMessage);
                ToastUtils.show(context, lotusMessage);
            }

        });
    }

    /**
     * Accepts only "follow" or "unfollow"; any other string sends nothing. A request succeeds only
     * when the body is non-null and getData() is true, and only then are the entity flag and the
     * icon flipped. Only the follow path posts EventBusMessage(38).
     */
    private void toggleFollow(final String action, final ImageView attentionView, final MineFansGroupEntity entity) {
        if ("follow".equals(action)) {
            ApiClient.follow(context, entity.getName(), "", new f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        EventBus.getDefault().post(new EventBusMessage(38));
                        ToastUtils.show(context, R.string.msg_follow_success);
                        entity.setFollowed(true);
                        attentionView.setImageResource(R.drawable.ic_fans_attentioned);
                    }
                }

                @Override
                public void onLotusError(int lotusCode, String lotusMessage) {
                    super.onLotusError(lotusCode, lotusMessage);
                    ToastUtils.show(context, lotusMessage);
                }
            });

        } else if ("unfollow".equals(action)) {
            ApiClient.unfollow(context, entity.getName(), "", new f<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.show(context, R.string.msg_unfollow_success);
                        entity.setFollowed(false);
                        attentionView.setImageResource(R.drawable.ic_fans_add_attention);
                    }
                }

                @Override
                public void onLotusError(int lotusCode, String lotusMessage) {
                    super.onLotusError(lotusCode, lotusMessage);
                    ToastUtils.show(context, lotusMessage);
                }
            });

        }
    }
}
