package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bumptech.glide.b_2;
import com.ccvideo.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.AdListEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.SelectableRoundImageView;

import java.util.List;

/**
 * Header banner of ads. setupBanner must run through onSetViews before bindAds can rebuild the
 * pages.
 */
public class RecommendBannerItem implements ViewItem {
    private com.bigkoo.convenientbanner.c.a_2 holderCreator;
    private com.bigkoo.convenientbanner.d.b itemClickListener;
    private List<AdListEntity> adList;
    private ConvenientBanner banner;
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
        // bindAds returns early when the new list has the same size as the current one, when
        // setupBanner has not yet created the holder, or once releaseBanner has cleared banner.
        // adList must be non-null here.
        if (adList.size() == entity.getAdList().size() || holderCreator == null || banner == null) {
            return;
        }
        adList = entity.getAdList();
        // With 0 or 1 ad, autoTurn is turned off and stays off for later binds.
        if (adList.size() <= 1) {
            autoTurn = false;
        }
        banner.a(holderCreator, entity.getAdList()).
                a(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white}).
                a(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).
                a(autoTurn).

                b(autoTurn).
                a(itemClickListener);
        banner.a();
        if (adList.size() > 1) {
            if (!banner.b()) {
                banner.a(5000L);
            }
        }

    }

    private void setupBanner() {
        if (adList == null) {
            return;
        }
        if (adList.size() <= 1) autoTurn = false;
        if (banner == null) return;
        banner.a(5000L);
        holderCreator = new com.bigkoo.convenientbanner.c.a_2() {
            @Override
            public com.bigkoo.convenientbanner.c.b a(View view) {
                return new BannerViewHolder(view);
            }

            @Override
            public int a() {
                return R.layout.item_recycler_banner;
            }
        };

        itemClickListener = new com.bigkoo.convenientbanner.d.b() {
            @Override
            public void a(int position) {
                LogUtils.logDebug("cai==adClick=", position + "==" + adList.size());
                // This guards against a position beyond the current list, which bindAds can
                // replace.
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
                // This flag is needed because the context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };

        banner.a(holderCreator, adList)
                .a(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .a(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .a(autoTurn)
                .b(autoTurn)
                .a(itemClickListener);
    }
    /**
     * banner is cleared only when banner.b() returns true. Otherwise it is kept, and later binds
     * still use it.
     */
    public void releaseBanner(){
        if(banner !=null){
            if(banner.b()) {
                banner.d();
                banner = null;
            }
        }
    }

    /**
     * This field is static, so the 1000 ms window is shared by every banner instance.
     */
    private static long lastClickTime = 0L;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // Rejected clicks do not move lastClickTime, so the window runs from the last accepted
        // click. With one accepted at t, clicks at t+400 and t+900 are dropped and t+1000 passes.
        // An interval of 0 or below is accepted.
        if (0 < timeInterval && timeInterval < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public class BannerViewHolder extends com.bigkoo.convenientbanner.c.b {
        private SelectableRoundImageView coverView;
        public BannerViewHolder(View view) {
            super(view);
        }

        @Override
        protected void a(View itemView) {
            coverView = (SelectableRoundImageView) itemView.findViewById(R.id.iv_banner);
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void b(Object data) {
            bindCover((AdListEntity) data);
        }

        public void bindCover(AdListEntity data) {
            // Any exception from loading the cover is printed and swallowed, so binding the page
            // carries on.
            try {
                if (itemView != null && itemView.getContext() != null) {
                    b_2.b(itemView.getContext()).a(data.getCover())
                            .b(R.drawable.banner_default).a(coverView);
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
