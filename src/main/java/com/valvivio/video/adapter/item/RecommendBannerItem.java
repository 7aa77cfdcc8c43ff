/*
 * Shows a ConvenientBanner of ads, starting from the list given to the constructor. onSetViews
 * calls setupBanner, which creates the page holder and click listener and sets the pages. This
 * needs onBindViews to have found the banner first. Later, onUpdateViews passes the row's
 * VideoEntity to bindAds, which swaps in that entity's ad list when it is a different list object.
 * An ad click opens WebViewActivity with the ad's title and URL, guarded by a static rapid-click
 * check shared by all instances.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.SelectableRoundImageView;

import java.util.List;

public class RecommendBannerItem implements ViewItem {
    /**
     * Null until setupBanner runs with a non-null list and banner. bindAds uses it to detect that
     * setup has happened.
     */
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener itemClickListener;
    private List<AdListEntity> adList;
    private ConvenientBanner banner;
    /**
     * Controls indicator visibility and looping. It is false once the list holds 0 or 1 ads.
     */
    private boolean autoTurn = true;
    private Context context;

    @Override
    public void onUpdateViews(Object data, int position) {
        bindAds((VideoEntity) data, position);
    }

    public RecommendBannerItem(Context context, List<AdListEntity> list) {
        this.context = context;
        adList = list;
    }


    @Override
    public void onBindViews(View view) {
        banner = (ConvenientBanner) view.findViewById(R.id.recommend_header_slider);
    }

    @Override
    public void onSetViews() {
        if (adList != null) {
            setupBanner();
        }
    }

    public void bindAds(VideoEntity entity, int position) {
        // bindAds returns early when the new list is the one already shown, when
        // setupBanner has not yet created the holder, or once releaseBanner has cleared banner.
        // adList is non-null once setupBanner has created the holder.
        if (holderCreator == null || banner == null || adList == entity.getAdList()) {
            return;
        }
        // The list is compared by reference, so a new list object with the same ads still rebinds.
        // A null ad list here throws on size().
        adList = entity.getAdList();
        // With 0 or 1 ad, autoTurn is turned off; with more ads it is turned back on.
        autoTurn = adList.size() > 1;
        banner.setPages(holderCreator, entity.getAdList()).
                setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).
                setPointViewVisible(autoTurn).

                setCanLoop(autoTurn).
                setOnItemClickListener(itemClickListener);
        banner.notifyDataSetChanged();
        // Turning starts at 5000 ms only with two or more ads, and only if the banner is not
        // already turning.
        if (adList.size() > 1) {
            if (!banner.isTurning()) {
                banner.startTurning(5000L);
            }
        }

    }

    private void setupBanner() {
        if (adList == null) {
            return;
        }
        // autoTurn is updated before the banner null check, so it matches the list even when setup
        // stops early.
        if (adList.size() <= 1) autoTurn = false;
        if (banner == null) return;
        banner.startTurning(5000L);
        holderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View view) {
                return new BannerViewHolder(view);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_recycler_banner;
            }
        };

        itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // adList is read when the click happens, so after bindAds swaps lists, positions
                // index into the newer list. A position at or past its size is ignored.
                LogUtils.debug("cai==adClick=", position + "==" + adList.size());
                if (position >= adList.size()) {
                    return;
                }
                if (isRapidClick()) return;
                adList.get(position).getType();
                String adUrl = adList.get(position).getUrl();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("extra_key_type", 14);
                intent.putExtra("extra_title", adList.get(position).getTitle());
                intent.putExtra("extra_key_url", adUrl);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        banner.setPages(holderCreator, adList)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(autoTurn)
                .setCanLoop(autoTurn)
                .setOnItemClickListener(itemClickListener);
    }
    public void releaseBanner(){
        // banner is cleared only while it is turning. Once it is null, bindAds returns early and
        // setupBanner stops before configuring pages.
        if(banner !=null){
            if(banner.isTurning()) {
                banner.stopTurning();
                banner = null;
            }
        }
    }

    /**
     * Static, so one timestamp debounces clicks across every banner instance.
     */
    private static long lastClickTime = 0L;

    /**
     * Returns true when the last accepted click was between 1 and 999 ms ago, and updates the
     * timestamp only for accepted clicks. For example, with an accepted click at 10000, a click at
     * 10500 is rejected and one at 11200 is accepted.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Inner class, so every holder refers to its enclosing item.
     */
    public class BannerViewHolder extends Holder {
        private SelectableRoundImageView coverView;
        public BannerViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initView(View itemView) {
            coverView = (SelectableRoundImageView) itemView.findViewById(R.id.iv_banner);
            // FIT_XY stretches each cover to fill the view, ignoring its aspect ratio.
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Object data) {
            bindCover((AdListEntity) data);
        }

        public void bindCover(AdListEntity data) {
            // Any exception from starting the Glide load is printed and swallowed, so one bad
            // cover does not stop the banner.
            try {
                if (itemView != null && itemView.getContext() != null) {
                    Glide.with(itemView.getContext()).load(data.getCover())
                            .placeholder(R.drawable.banner_default).into(coverView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_discover_slider;
    }
}
