/*
 * Shows a carousel of promoted banners and opens the matching screen when a page is tapped.
 * onSetViews takes the banner list from a cached JSON string in UserPrefs when one exists,
 * otherwise fetches it with OkGo. Either way bindBanners turns each entry into a HeaderBean, and
 * setupBanner hands those beans to the ConvenientBanner. headerBeans is the shared state: it backs
 * the pages and is indexed by the click handler. onBindViews must run before onSetViews, and
 * release cancels the tagged request and stops the paging.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.GameWebViewActivity;
import com.valvivio.video.activity.LiveNoticeDetailActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity.list.ActivityDetailActivity;
import com.valvivio.video.adapter.BaseItemAdapter;
import com.valvivio.video.adapter_new.HeaderBean;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.BannerInfoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.SelectableRoundImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DiscoverSliderItem implements BaseItemAdapter.ViewItem {

    private Context context;
    /**
     * Decides whether the banner loops and shows indicator dots; setupBanner sets it to false for
     * lists of zero or one entries.
     */
    private boolean autoPlay = true;
    private ConvenientBanner banner;
    private List<HeaderBean> headerBeans = new ArrayList<>();
    /**
     * Read in the click handler to put the user name into game URLs.
     */
    private final UserPrefs userInfo;

    public DiscoverSliderItem(Context ctx, String uid) {
        this.context = ctx;
        userInfo = UserPrefs.getInstance(ctx);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_discover_slider;
    }

    @Override
    public void onBindViews(View rootView) {
        banner = (ConvenientBanner) rootView.findViewById(R.id.recommend_header_slider);
    }

    @Override
    public void onUpdateViews(Object item, int position) {

    }

    @Override
    public void onSetViews() {
        // 有缓存的轮播数据时直接使用, 否则从网络获取
        String cacheCarouselInfo = UserPrefs.getInstance(context).getString("key_cached_carousel_info_json");
        // A missing or empty cache string sends the item to the network; a non-empty one is parsed
        // and shown without any request.
        if (TextUtils.isEmpty(cacheCarouselInfo)) {
            fetchBanners();
        } else {
            List<BannerInfoEntity> bannerInfos = JsonUtils.fromJson(cacheCarouselInfo, new TypeToken<List<BannerInfoEntity>>() {
            }.getType());
            bindBanners(bannerInfos);
            // The cached path shows the banner even if the parsed list is null or empty;
            // bindBanners turns null into an empty list.
            banner.setVisibility(View.VISIBLE);
        }
    }

    private void fetchBanners() {
        // The request is tagged with this item so release can cancel it with cancelTag(this).
        OkGo.post(ApiUrls.CAROUSEL_INFO_URL).tag(this)
                .executeLotus(new com.lzy.okgo.b.f<List<BannerInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<List<BannerInfoEntity>> response) {
                        // release sets banner to null, so a response arriving after release is
                        // dropped here instead of touching the view.
                        if (banner == null) {
                            return;
                        }
                        List<BannerInfoEntity> bannerInfos = response.body();
                        // A null body hides the banner; any non-null list, even an empty one,
                        // shows it.
                        if (bannerInfos != null) {
                            banner.setVisibility(View.VISIBLE);

                            bindBanners(bannerInfos);
                        } else {
                            banner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLotusError(int code, String msg) {
                        super.onLotusError(code, msg);
                        // Only shows the message after the superclass handling; the banner's
                        // visibility stays as it was.
                        ToastUtils.show(context, msg);
                    }

                    @Override
                    public void onError(Response<List<BannerInfoEntity>> response) {
                        super.onError(response);
                        // The null check covers errors delivered after release.
                        if (banner != null) {
                            banner.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void bindBanners(List<BannerInfoEntity> bannerInfos) {
        // Null input becomes an empty list, so setupBanner can call size() and the carousel is set
        // up with no pages.
        if (bannerInfos == null) {
            bannerInfos = new ArrayList<>();
        }
        // Clearing first makes repeated binds replace the pages instead of appending to them. Null
        // entries are skipped, so [a, null, b] gives two pages.
        headerBeans.clear();
        for (int i = 0; i < bannerInfos.size(); i++) {
            BannerInfoEntity entity = bannerInfos.get(i);
            if (entity != null) {
                HeaderBean headerBean = new HeaderBean();
                headerBean.setUrl(entity.getWebUrl());
                headerBean.setThumb(entity.getThumb());
                headerBean.setTitle(entity.getTitle());
                headerBean.setType(entity.getType());
                headerBean.setShare(entity.isShare());
                headerBeans.add(headerBean);
            }
        }
        // The size test in setupBanner uses this raw list, null entries included.
        setupBanner(bannerInfos);
    }

    private void setupBanner(List<BannerInfoEntity> bannerInfos) {
        // With zero or one entry, looping and indicator dots are turned off; two or more keep the
        // current autoPlay value.
        if (bannerInfos.size() <= 1) {
            autoPlay = false;
        }
        // Auto-turning is started with a 5000 ms interval before the pages are set.
        banner.startTurning(5000L);
        banner.setPages(new CBViewHolderCreator() {

            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_recycler_banner;
            }
        }, headerBeans)
                .setPageIndicator(new int[]{R.drawable.ic_indicator_gray, R.drawable.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPointViewVisible(autoPlay)
                .setCanLoop(autoPlay)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtils2.onEvent("discover_recommend_slider_click");
                        // position indexes headerBeans, the same list given to setPages, so the
                        // tapped page and its bean match.
                        int type = headerBeans.get(position).getType();
                        String url = headerBeans.get(position).getUrl();
                        Intent intent = null;

                        if (url.startsWith("oupai://")) {
                            intent = Routers.resolve(context, url);
                        } else {
                            // 0: 直播预告, 1: 活动详情, 2: 网页
                            if (type == 0) {
                                intent = new Intent(context, LiveNoticeDetailActivity.class);
                                // For types 0 and 1, the url field carries the id passed to the
                                // detail screen, not a web address.
                                intent.putExtra("extra_live_notice_id", url);
                            } else if (type == 1) {
                                intent = new Intent(context, ActivityDetailActivity.class);
                                intent.putExtra("extra_key_activity_id", url);
                            } else if (type == 2) {
                                intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("extra_key_show_share", headerBeans.get(position).isShare());
                                intent.putExtra("extra_key_type", 14);
                                String title = headerBeans.get(position).getTitle();
                                intent.putExtra("extra_title", title);
                                // Only a title equal to the doudizhu string resource switches to
                                // the game screen; any other title stays on WebViewActivity with
                                // url unchanged.
                                if (context.getString(R.string.doudizhu).equals(title)) {
                                    // This replaces the intent, so the share, type and title
                                    // extras put above are dropped and only extra_key_url is set
                                    // on the game intent. The uid is appended as is and the nick
                                    // URL-encoded, so url must already end with '?' or '&', e.g.
                                    // "g?" becomes "g?uid=12&nick=abc".
                                    intent = new Intent(context, GameWebViewActivity.class);
                                    url = url + "uid=" + userInfo.getUserName() + "&nick=" + encodeParam(YZBApplication.getCurrentUser().getNickname());
                                }
                                intent.putExtra("extra_key_url", url);
                            }
                        }
                        // Types other than 0, 1 and 2 without the router scheme leave intent null,
                        // so the tap does nothing. FLAG_ACTIVITY_NEW_TASK lets startActivity work
                        // when context is not an Activity.
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                });
    }

    public void release() {
        // Cancelling by tag stops a pending fetchBanners request; banner is then nulled, and the
        // callbacks check for that.
        OkGo.getInstance().cancelTag(this);
        if (banner != null) {
            banner.stopTurning();
            banner = null;
        }
    }

    /**
     * Null passes through as null. Java requires UTF-8 support, so the catch, which returns the
     * raw value, should not be reached.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Page view for one HeaderBean; it is an inner class because loadImage reads the outer
     * context.
     */
    public class BannerViewHolder extends Holder {

        private SelectableRoundImageView bannerImage;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            bannerImage = (SelectableRoundImageView) itemView.findViewById(R.id.iv_banner);
            // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(Object data) {
            HeaderBean headerBean = (HeaderBean) data;
            loadImage(headerBean);
        }

        /**
         * 加载轮播图片
         */
        public void loadImage(HeaderBean headerBean) {
            try {
                // Loading is skipped when context is null, and any exception is printed instead of
                // thrown, so one bad page does not break the carousel.
                if (context != null) {
                    Glide.with(context)
                            .load(headerBean.getThumb())
                            .placeholder(R.drawable.banner_default)
                            .into(bannerImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
