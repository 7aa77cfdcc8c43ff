/*
 * Fills one row of the PK search list from a PkAssignEntity: avatar, nickname, ID line, anchor
 * level badge, gender badge, fan count and an invite button. onBindViews must run before
 * onUpdateViews, because it creates the ViewHolder whose fields bindPkUser writes. Tapping invite
 * passes the row's entity to the callback given at construction.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.pk.PkAssignEntity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.callback.ValueCallback;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

/**
 * 类说明：PK搜索recycleList适配器条目
 */
public class PkSearchRcvAdapterItem implements ViewItem<PkAssignEntity> {


    private Context context;

    /**
     * May be null. In that case the invite button still shows, but a tap does nothing.
     */
    private ValueCallback<PkAssignEntity> clickListener;
    private ViewHolder viewHolder;

    @Override
    public void onUpdateViews(PkAssignEntity liveBean, int position) {
        bindPkUser(liveBean, position);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_appoint_search_layout;
    }

    public PkSearchRcvAdapterItem(Context context, ValueCallback<PkAssignEntity> clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViews(View view) {
        viewHolder = new ViewHolder(view);
    }

    @Override
    public void onSetViews() {

    }


    public void bindPkUser(final PkAssignEntity entity, int i) {


        // 用户头像
        UserViewUtils.loadAvatar(context, entity.getLogoUrl(),
                viewHolder.ivUserPhotp);

        // 用户名称
        viewHolder.tvName.setText(entity.getNickname());

        // 用户 id
        viewHolder.tvAuhtorId.setText("ID:"+entity.getName());

        // 主播等级
        UserViewUtils.setUserBadge(viewHolder.ivAuhtor,
                3,
                entity.getAnchorLevel());

        // 性别
        UserViewUtils.setGenderAgeBadge(viewHolder.tvAge,
                entity.getGender(),
                "");

        // 粉丝
        viewHolder.tvFans.setText(context.getResources().getString(R.string.fans_flag,entity.getFansCount()));

        String userName = UserPrefs.getInstance(context).getUserName();
        // Hides the invite button on the row whose name equals the signed-in user's name.
        // entity.getName() must not be null, since equals is called on it. Both branches set the
        // visibility, so a reused row never keeps the previous entity's state.
        if(entity.getName().equals(userName)){
            viewHolder.tvInvitePk.setVisibility(View.GONE);
        }else {
            viewHolder.tvInvitePk.setVisibility(View.VISIBLE);
        }

        // Replaced on every bind, so a click always reports the entity now shown in this row and
        // not one from an earlier bind.
        viewHolder.tvInvitePk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.accept(entity);
                }
            }
        });

    }

    /**
     * ButterKnife.bind fills these fields from the annotated ids, and the matching binding class
     * nulls them on unbind.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_photp)
        MyUserPhoto ivUserPhotp;

        @BindView(com.scmagic.footish.R.id.tv_name)
        TextView tvName;

        @BindView(com.scmagic.footish.R.id.tv_age)
        TextView tvAge;

        @BindView(R.id.iv_auhtor)
        ImageView ivAuhtor;

        @BindView(R.id.tv_auhtor_id)
        TextView tvAuhtorId;

        @BindView(R.id.tv_fans)
        TextView tvFans;

        @BindView(R.id.tv_invite_pk)
        TextView tvInvitePk;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
