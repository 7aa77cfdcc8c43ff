/*
 * A FrameLayout that runs two linked ViewPagers: a small strip (banner, weekly thumb, lucky thumb,
 * fans-task page and any activity thumbnails) and a larger rank pager (anniversary, weekly rank,
 * award burst). Tapping an entry in the strip hides the strip, shows the expanded banner content
 * and selects the matching rank page; the close and send buttons collapse it again. Callers feed
 * data through bindWeeklyRank, bindAnniversary, updateAwardProgress and setActivityList. They can
 * also remove pages for good with removePage. The lists pages and rankPages and the flags
 * anniversaryShown, weeklyShown and awardBursting are shared by all of these, and the click
 * handlers use the flags to work out page indices. A weak-referencing Handler auto-scrolls the
 * strip every 3 seconds, and release tears everything down.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.rd.PageIndicatorView;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.bean.AnniversaryEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.view.wave.WaveView2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftRankViewWrapper extends FrameLayout implements View.OnClickListener {
    private ViewPager awardPager;
    private ViewPager rankPager;
    private View closeButton;
    private RelativeLayout bannerContent;
    SelectableRoundImageView banner;
    ImageView indicatorLeft;
    ImageView indicatorSecond;
    ImageView indicatorRight;
    ImageView indicatorTask;
    private RelativeLayout awardButtonLayout;

    /**
     * Despite their names, these flags become true when removePage drops the matching page (0
     * anniversary, 1 weekly, 2 lucky/award burst). The thumb click handlers read them to turn a
     * strip tap into the correct rank-page index after removals.
     */
    private boolean weeklyShown = false;
    private boolean awardBursting = false;
    private boolean anniversaryShown = false;
    private boolean fansTaskHidden = false;

    ViewGroup weeklyPage;
    private ViewGroup awardBurstView;
    private ViewGroup anniversaryView;
    ViewGroup luckyPage;
    ViewGroup fansTaskPage;

    ImageView luckyThumb;
    ImageView weeklyThumb;

    private ViewGroup weeklyRankView;

    private LinearLayout pageIndicatorLayout;
    TextView fansTaskText;
    /**
     * Views shown by awardPager, in order. ViewListAdapter holds this same list object, so edits
     * here appear after notifyDataSetChanged.
     */
    private List<View> pages;
    private ViewListAdapter pagesAdapter;
    /**
     * Views shown by rankPager, in order, shared with rankAdapter in the same way as pages.
     */
    private List<View> rankPages;
    private ViewListAdapter rankAdapter;
    ImageView refreshRank;
    PageIndicatorView pageIndicator;
    /**
     * Indicator dots in the same order as the pages; entries are removed alongside their pages.
     */
    List<ImageView> indicators;
    private boolean closed = false;
    private TextView rankCount;
    private ImageView giftIcon;
    private RelativeLayout firstDiffLayout;
    private RelativeLayout currentLayout;
    private RelativeLayout nextLayout;
    private TextView firstRank;
    private TextView aboveRank;
    private RelativeLayout aboveLayout;
    private TextView currentRank;
    private TextView nextRank;
    private TextView rankEmpty;
    private GoodsEntity goods;
    private TextView hotDegreeText;
    private ImageView sendButton;
    private ImageView luckyGiftIcon;
    /**
     * Last selected position. Both pager listeners write it, so it can hold a rank-pager index.
     * The close button restores awardPager to this value.
     */
    private int currentPage;
    private WaveView2 progressWave;
    /**
     * Last percentage drawn on the wave, 0 to 100. A new value below it triggers a wave reset
     * first.
     */
    int awardProgress = 0;
    private ImageView refreshButton;
    private View anniversaryContent;
    private TextView anniversaryDesc;
    private TextView currentPoll;
    private TextView pollToFirst;
    private TextView pollToBefore;
    private TextView pollToAfter;
    private TextView anniversaryRank;
    private TextView noDataText;
    private View rankList;
    private RankActionListener callback;
    private boolean anchor;
    /**
     * Created in setupPagers. It drives the 3-second auto-scroll and is nulled by release.
     */
    private MessageHandler messageHandler;
    /**
     * Activity entries still waiting for a page. refreshActivityPages removes each entry it turns
     * into a page, so leftovers wait until there is room.
     */
    private List<LiveActivityEntity> activities;
    private Context context;

    /**
     * context is stored before initViews because initViews builds banner and inflates the pages
     * with it. initViews must run before setupPagers, which puts the views found there into the
     * page lists and wires pageIndicator.
     */
    public GiftRankViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_gift_rank_wrapper, this);
        this.context = context;

        initViews();
        setupPagers();
    }

    public GiftRankViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallback(RankActionListener callback) {
        this.callback = callback;
    }

    /**
     * For an anchor, the send button becomes GONE and the wave gets a 23dp top margin in its
     * place. The GONE check makes repeat calls do nothing, and passing false does not bring the
     * button back.
     */
    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
        if (anchor && sendButton.getVisibility() != GONE) {
            sendButton.setVisibility(GONE);
            // The cast requires progressWave's parent to be a LinearLayout; any other parent
            // throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressWave.getLayoutParams();
            lp.topMargin = ShareUtils.dp2px(context, 23);
            progressWave.setLayoutParams(lp);
        }
    }

    /**
     * True drops the fans-task page and its dot. False only records the flag and re-adds nothing.
     */
    public void setHideFansTask(boolean hideFansTask) {
        fansTaskHidden = hideFansTask;
        if (hideFansTask) {
            pages.remove(fansTaskPage);
            indicators.remove(indicatorTask);
            pagesAdapter.setPages(pages);
            pagesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds both lists in a fixed order whose indices 0 to 2 match removePage's numbering. The
     * strip holds banner, weekly, lucky and fans task. The rank pager holds anniversary, weekly
     * rank and award burst. It then attaches the adapters and listeners and starts collapsed, with
     * the first dot selected.
     */
    void setupPagers() {
        messageHandler = new MessageHandler(this);
        pages = new ArrayList<View>();
        pages.add(0, banner);
        pages.add(1, weeklyPage);
        pages.add(2, luckyPage);
        pages.add(3, fansTaskPage);
        pagesAdapter = new ViewListAdapter(pages);
        awardPager.setAdapter(pagesAdapter);
        awardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position) {
                // Selection is recorded only while the strip pager is visible.
                if (awardPager.getVisibility() == View.VISIBLE) {
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        pageIndicator.setViewPager(awardPager);
        // Dynamic count makes the indicator follow adapter count changes as pages are removed or
        // activity thumbnails are added.
        pageIndicator.setDynamicCount(true);

        rankPages = new ArrayList<View>();
        rankPages.add(0, anniversaryView);
        rankPages.add(1, weeklyRankView);
        rankPages.add(2, awardBurstView);

        rankAdapter = new ViewListAdapter(rankPages);
        rankPager.setAdapter(rankAdapter);
        rankPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Writes the same currentPage as the strip listener, so after a rank swipe the
                // value is a rank index.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts collapsed: bannerContent is hidden and the strip with the award button layout is
        // shown.
        swapVisibility(bannerContent, awardButtonLayout);
        indicatorLeft.setImageResource(R.drawable.circle_shape_selected);
        indicatorSecond.setImageResource(R.drawable.circle_shape_unselected);
        indicatorRight.setImageResource(R.drawable.circle_shape_unselected);
        indicatorTask.setImageResource(R.drawable.circle_shape_unselected);
    }

    /**
     * Looks up the fixed views in the inflated layout and builds the movable pages. Each page is
     * inflated with a null root, so the true attach flag has no effect, and each call returns a
     * parentless view that the adapters can add and remove.
     */
    void initViews() {
        activities = new ArrayList<LiveActivityEntity>();
        pageIndicatorLayout =  findViewById(R.id.ll_gift_rank_page_indicator);
        indicatorLeft = findViewById(R.id.iv_indicator_left);
        indicatorRight = findViewById(R.id.iv_indicator_right);
        indicatorSecond = findViewById(R.id.iv_indicator_second);
        indicatorTask = findViewById(R.id.iv_indicator_task);
        // Dot order matches the strip's page order.
        indicators = new ArrayList<ImageView>();
        indicators.add(0, indicatorLeft);
        indicators.add(1, indicatorSecond);
        indicators.add(2, indicatorRight);
        indicators.add(3, indicatorTask);
        closeButton =  findViewById(R.id.iv_rank_close);
        closeButton.setOnClickListener(this);
        awardButtonLayout =  findViewById(R.id.rl_rank_award_btn);
        bannerContent =  findViewById(R.id.rl_banner_content);
        // Created in code with 24dp rounded corners; it becomes index 0 of the strip.
        banner = new SelectableRoundImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.setCornerRadius(ShareUtils.dp2px(context, 24));
        // Expands the panel and jumps to the anniversary rank page (index 0) unless that page has
        // been removed.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapVisibility(awardButtonLayout, bannerContent);
                if (!anniversaryShown) {
                    rankPager.setCurrentItem(0);
                }
            }
        });
        weeklyPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_image_viewpager, null, true);
        weeklyThumb = weeklyPage.findViewById(R.id.iv_thumb);
        weeklyThumb.setImageResource(R.drawable.icon_record_rank_weekly);
        // Weekly rank sits at index 1 while the anniversary page exists. After removePage(0),
        // rankPages is [weeklyRank, awardBurst], so weekly rank is at index 0.
        weeklyThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapVisibility(awardButtonLayout, bannerContent);
                if (anniversaryShown) {
                    rankPager.setCurrentItem(0);
                } else {
                    rankPager.setCurrentItem(1);
                }
            }
        });

        luckyPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_image_viewpager, null, true);
        luckyThumb = luckyPage.findViewById(R.id.iv_thumb);
        luckyThumb.setImageResource(R.drawable.icon_lucky_gift);
        // The award-burst page sits after whichever of anniversary and weekly remain. With neither
        // removed it is at 2, with both removed at 0, and with exactly one removed at 1.
        luckyThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swapVisibility(awardButtonLayout, bannerContent);
                if (!anniversaryShown && !weeklyShown) {
                    rankPager.setCurrentItem(2);
                }
                if (anniversaryShown && weeklyShown) {
                    rankPager.setCurrentItem(0);
                }
                if ((anniversaryShown && !weeklyShown) || (!anniversaryShown && weeklyShown)) {
                    rankPager.setCurrentItem(1);
                }
            }
        });

        fansTaskPage = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_fans_task, null, true);
        fansTaskText = fansTaskPage.findViewById(R.id.fans_tv);
        // Forwards the tap to the callback. setCallback must have been called first, or this
        // throws NullPointerException.
        fansTaskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFansTaskClick();
            }
        });

        weeklyRankView =  (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_record_rank_weekly, null, true);
        awardBurstView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_live_award_burst, null, true);
        anniversaryView =  (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_anniversary_layout, null, true);
        //获取实例
        rankCount = weeklyRankView.findViewById(R.id.tv_rankCount);
        giftIcon = weeklyRankView.findViewById(R.id.iv_gift);
        firstDiffLayout = weeklyRankView.findViewById(R.id.rl_firstDiff);
        currentLayout = weeklyRankView.findViewById(R.id.rl_current);
        nextLayout = weeklyRankView.findViewById(R.id.rl_next);
        firstRank = weeklyRankView.findViewById(R.id.tv_firstRank);
        aboveRank = weeklyRankView.findViewById(R.id.tv_aboveRank);
        aboveLayout = weeklyRankView.findViewById(R.id.rl_above);
        currentRank = weeklyRankView.findViewById(R.id.tv_currentRank);
        nextRank = weeklyRankView.findViewById(R.id.tv_nextRank);
        refreshRank = weeklyRankView.findViewById(R.id.iv_rankRefresh);
        rankEmpty = weeklyRankView.findViewById(R.id.tv_rankEmpty);
        // refreshRank, the award buttons and refreshButton all go through this class's onClick,
        // which dispatches by view id.
        refreshRank.setOnClickListener(this);

        hotDegreeText = awardBurstView.findViewById(R.id.tv_figure_hot_degree);
        sendButton = awardBurstView.findViewById(R.id.iv_consecutive_send);
        luckyGiftIcon = awardBurstView.findViewById(R.id.iv_icon_lucky_gift_to_send);

        hotDegreeText.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The wave lives inside awardBurstView, so it is removed from screen along with that page.
        progressWave = awardBurstView.findViewById(R.id.iv_hot_degree_progress);

        refreshButton = anniversaryView.findViewById(R.id.iv_refresh);
        anniversaryContent = anniversaryView.findViewById(R.id.activity_content);
        anniversaryDesc = anniversaryView.findViewById(R.id.tv_current_desc);
        currentPoll = anniversaryView.findViewById(R.id.tv_current_poll);
        pollToAfter = anniversaryView.findViewById(R.id.tv_poll_after);
        pollToBefore = anniversaryView.findViewById(R.id.tv_poll_before);
        pollToFirst = anniversaryView.findViewById(R.id.tv_poll_first);
        anniversaryRank = anniversaryView.findViewById(R.id.tv_current_rank);
        noDataText = anniversaryView.findViewById(R.id.tv_not_data);
        rankList = anniversaryView.findViewById(R.id.ll_rank);

        // The pagers are looked up here because setupPagers attaches adapters to them straight
        // after.
        rankPager =  findViewById(R.id.vp_gift_rank_pager);
        awardPager =  findViewById(R.id.vp_rank_award_btn);

        refreshButton.setOnClickListener(this);

        pageIndicator = findViewById(R.id.page_indicate_view);
    }

    /**
     * INVISIBLE keeps the hidden view's space in the layout, so switching between the strip and
     * the expanded content does not move sibling views.
     */
    void swapVisibility(View hidden, View shown) {
        hidden.setVisibility(View.INVISIBLE);
        shown.setVisibility(View.VISIBLE);
    }

    /**
     * Numbers above 2 are ignored. A repeat call for a number whose flag is already set returns
     * early, so each page is removed at most once. Removal is by object, so it still works after
     * earlier removals have shifted indices. A negative number sets no flag and removes nothing
     * but still refreshes the adapters.
     */
    public void removePage(int pageNum) {
        if (pageNum > 2) {
            return;
        }
        if (1 == pageNum && weeklyShown) {
            return;
        }
        if (2 == pageNum && awardBursting) {
            return;
        }
        if (0 == pageNum && anniversaryShown) {
            return;
        }
        // The flag is set before the lists change, so the click handlers' index mapping and
        // bindAnniversary/updateAwardProgress see the removal.
        if (2 == pageNum) {
            awardBursting = true;
        } else if (1 == pageNum) {
            weeklyShown = true;
        } else if (0 == pageNum) {
            anniversaryShown = true;
        }

        // Skipped when either list is already empty.
        if (pages.size() > 0 && indicators.size() > 0) {
            switch (pageNum) {
                case 0:
                    pages.remove(banner);
                    indicators.remove(indicatorLeft);
                    break;
                case 1:
                    pages.remove(weeklyPage);
                    indicators.remove(indicatorSecond);
                    break;
                case 2:
                    pages.remove(luckyPage);
                    indicators.remove(indicatorRight);
                    break;
            }
        }
        if (rankPages.size() > 0 && indicators.size() > 0) {
            switch (pageNum) {
                case 0:
                    rankPages.remove(anniversaryView);
                    indicators.remove(indicatorLeft);
                    break;
                case 1:
                    rankPages.remove(weeklyRankView);
                    indicators.remove(indicatorSecond);
                    break;
                case 2:
                    rankPages.remove(awardBurstView);
                    indicators.remove(indicatorRight);
                    break;
            }
        }
        pagesAdapter.setPages(pages);
        rankAdapter.setPages(rankPages);
        // Reassigning the adapters makes both pagers rebuild every page from scratch. This is
        // skipped when the strip list is empty.
        if (pages.size() > 0) {
            awardPager.setAdapter(pagesAdapter);
            rankPager.setAdapter(rankAdapter);
        }
        rankAdapter.notifyDataSetChanged();
        pagesAdapter.notifyDataSetChanged();
        // The dots are hidden once either pager is down to one page or none; nothing here shows
        // them again.
        if (rankPages.size() <= 1 || pages.size() <= 1) {
            pageIndicatorLayout.setVisibility(View.INVISIBLE);
        }
        // A removal may have made room under the ten-page cap, so waiting activity thumbnails get
        // a chance to fill it.
        refreshActivityPages();
    }

    /**
     * Removing any queued scroll first keeps only one tick pending, so repeated calls do not stack
     * up faster scrolling.
     */
    public void startAutoScroll() {
        messageHandler.removeMessages(MessageHandler.MSG_SCROLL);
        messageHandler.sendEmptyMessageDelayed(MessageHandler.MSG_SCROLL, 3000);
    }

    /**
     * removeCallbacksAndMessages(null) clears every queued message and callback on the handler,
     * including MSG_SCROLL, and the wave animation is stopped as well.
     */
    public void stopAutoScroll() {
        if (messageHandler != null) {
            messageHandler.removeMessages(MessageHandler.MSG_SCROLL);
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (progressWave != null) {
            progressWave.stop();
        }
    }

    /**
     * Wraps to the first page after the last, e.g. with 4 pages item 3 goes to 0. It re-posts
     * itself, so scrolling continues until stopAutoScroll, close or release clears the queue.
     */
    void scrollToNextPage() {
        if (awardPager != null) {
            int next = awardPager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                next = 0;
            }
            awardPager.setCurrentItem(next);
        }
        messageHandler.sendEmptyMessageDelayed(MessageHandler.MSG_SCROLL, 3000);
    }

    /**
     * Re-inserts the weekly pages when show is true and weeklyShown is set. It removes them when
     * show is false and weeklyShown is clear. Either way it ends by writing weeklyShown = !show,
     * so after a true call the flag is false and removePage(1) will act again. Auto-scroll
     * restarts only when one of the branches ran.
     */
    private void setWeeklyVisible(boolean show) {
        boolean shouldStart = false;
        if (show) {
            if (weeklyShown) {
                weeklyRankView.setVisibility(View.VISIBLE);
                if (pages.size() != 3) {
                    // The weekly thumb goes right after banner when banner leads the list,
                    // otherwise at the front, keeping it ahead of the lucky thumb.
                    if (pages.size() > 0 && pages.get(0) == banner) {
                        pages.add(1, weeklyPage);
                    } else {
                        pages.add(0, weeklyPage);
                    }
                }
                if (rankPages.size() != 3) {
                    // The same placement rule for the rank list: after anniversaryView when it
                    // leads, otherwise first.
                    if (rankPages.size() > 0 && rankPages.get(0) == anniversaryView) {
                        rankPages.add(1, weeklyRankView);
                    } else {
                        rankPages.add(0, weeklyRankView);
                    }
                }
                shouldStart = true;
            }
        } else {
            if (!weeklyShown) {
                if (pages.size() > 0) {
                    pages.remove(weeklyPage);
                }
                if (rankPages.size() > 0) {
                    rankPages.remove(weeklyRankView);
                }
                shouldStart = true;
            }
        }
        weeklyShown = !show;
        pagesAdapter.setPages(pages);
        pagesAdapter.notifyDataSetChanged();
        rankAdapter.setPages(rankPages);
        rankAdapter.notifyDataSetChanged();
        if (rankPages.size() <= 1 || pages.size() <= 1) {
            pageIndicatorLayout.setVisibility(View.INVISIBLE);
        }
        if (shouldStart) {
            startAutoScroll();
        }
    }

    /**
     * The same pattern as setWeeklyVisible for the anniversary flag. bindAnniversary calls it with
     * true only after returning early for a set flag. On that path, neither branch runs,
     * auto-scroll is not restarted, and only the adapter refresh and the write of false to
     * anniversaryShown take effect.
     */
    private void setAnniversaryVisible(boolean show) {
        boolean shouldStart = false;
        if (show) {
            if (anniversaryShown) {
                anniversaryView.setVisibility(View.VISIBLE);
                if (pages.size() != 3) {
                    pages.add(0, banner);
                }
                if (rankPages.size() != 3) {
                    rankPages.add(0, weeklyRankView);
                }
                shouldStart = true;
            }
        } else {
            if (!anniversaryShown) {
                if (pages.size() > 0) {
                    pages.remove(banner);
                }
                if (rankPages.size() > 0) {
                    rankPages.remove(anniversaryView);
                }
                shouldStart = true;
            }
        }
        anniversaryShown = !show;
        pagesAdapter.setPages(pages);
        pagesAdapter.notifyDataSetChanged();
        rankAdapter.setPages(rankPages);
        rankAdapter.notifyDataSetChanged();

        if (rankPages.size() <= 1 || pages.size() <= 1) {
            pageIndicatorLayout.setVisibility(View.INVISIBLE);
        }
        if (shouldStart) {
            startAutoScroll();
        }
    }

    /**
     * Missing or non-displayed data removes page 1 through removePage. Otherwise
     * setWeeklyVisible(true) restores the weekly pages if they had been removed and clears the
     * flag. The empty-state text is recorder_not_in_rank only when the user neither has a rank nor
     * had a live, and not_in_tank_list otherwise.
     */
    public void bindWeeklyRank(GiftWeeklyEntity entity, boolean fromPolling, boolean hasRank, boolean hadLive) {
        if (entity == null || !entity.isDisplay()) {
            removePage(1);
            return;
        }
        if (entity.isDisplay()) {
            weeklyRankView.setVisibility(VISIBLE);
            setWeeklyVisible(true);
        }

        if (!hasRank && !hadLive) {
            rankEmpty.setText(R.string.recorder_not_in_rank);
        } else {
            rankEmpty.setText(R.string.not_in_tank_list);
        }
        ImageLoader.loadImage(context, giftIcon, entity.getGiftIcon());
        rankCount.setText(context.getString(R.string.number_count, entity.getRankScore()));
        // A score of 0 hides all four comparison rows and shows the empty text. A current rank of
        // 1 makes the above and first-diff rows GONE, so they also stop taking space. The rank
        // texts are still written in every case.
        if (entity.getRankScore() == 0) {
            aboveLayout.setVisibility(INVISIBLE);
            firstDiffLayout.setVisibility(INVISIBLE);
            nextLayout.setVisibility(INVISIBLE);
            currentLayout.setVisibility(INVISIBLE);
            rankEmpty.setVisibility(VISIBLE);
        } else {
            aboveLayout.setVisibility(VISIBLE);
            firstDiffLayout.setVisibility(VISIBLE);
            nextLayout.setVisibility(VISIBLE);
            currentLayout.setVisibility(VISIBLE);
            rankEmpty.setVisibility(INVISIBLE);
            if (entity.getCurrentRank() == 1) {
                aboveLayout.setVisibility(GONE);
                firstDiffLayout.setVisibility(GONE);
            } else {
                aboveLayout.setVisibility(VISIBLE);
                firstDiffLayout.setVisibility(VISIBLE);
            }
        }
        currentRank.setText(String.valueOf(entity.getCurrentRank()));
        firstRank.setText(context.getString(R.string.number_count, entity.getCompareFirst()));
        aboveRank.setText(context.getString(R.string.number_count, entity.getComparePrev()));
        nextRank.setText(context.getString(R.string.number_count, entity.getCompareNext()));
    }

    /**
     * Does nothing once the award-burst page has been removed. New goods replace the stored goods
     * and reload the lucky gift icon, while null keeps the current ones. showReady or a donation
     * of 100 pins the wave at 100 with the bursting text. Any other value is shown as a
     * percentage; a drop, e.g. 80 then 20, resets the wave before drawing 20.
     */
    public void updateAwardProgress(boolean showReady, int donation, GoodsEntity newGoods) {
        if (awardBursting) {
            return;
        }
        if (newGoods != null) {
            goods = newGoods;
            ShareUtils.loadImage(context, goods.getPic(), luckyGiftIcon);
        }
        if (showReady || donation == 100) {
            hotDegreeText.setText(R.string.in_award_bursting);
            awardProgress = 100;
            progressWave.setProgress(100);
        } else if (donation >= 0 || donation < 100) {
            if (awardProgress > donation) {
                progressWave.reset();
            }
            hotDegreeText.setText(donation + "%");
            awardProgress = donation;
            progressWave.setProgress(donation);
        }

    }

    /**
     * Returns at once after the anniversary page has been removed, so a later call never restores
     * it. A missing or hidden entity removes page 0. With a null detail or a current rank of 0,
     * the rank list is hidden and the no-data text is shown.
     */
    public void bindAnniversary(final AnniversaryEntity entity) {
        if (anniversaryShown) {
            return;
        }
        if (entity == null || !entity.isShow()) {
            removePage(0);
            return;
        }

        setAnniversaryVisible(true);
        // The entrance picture fills the banner page at index 0 of the strip.
        UserViewUtils.loadAvatarDefault(context, entity.getEntrance_pic(), banner);
        if(entity.getDetail()!=null){
            anniversaryDesc.setText(entity.getDetail().getDesc());
            anniversaryRank.setText(entity.getDetail().getCurrent_rank() + "");
            // Each poll value has the unit string appended with no separator.
            currentPoll.setText(entity.getDetail().getCurrent_poll() + entity.getDetail().getUnit());
            pollToFirst.setText(entity.getDetail().getPoll_to_first() + entity.getDetail().getUnit());
            pollToBefore.setText(entity.getDetail().getPoll_to_before() + entity.getDetail().getUnit());
            pollToAfter.setText(entity.getDetail().getPoll_to_after() + entity.getDetail().getUnit());
            if(entity.getDetail().getCurrent_rank()==0){
                rankList.setVisibility(INVISIBLE);
                noDataText.setVisibility(VISIBLE);
            }else{
                rankList.setVisibility(VISIBLE);
                noDataText.setVisibility(GONE);
            }
        }else{
            rankList.setVisibility(INVISIBLE);
            noDataText.setVisibility(VISIBLE);
        }
        // The spread picture is loaded as a Bitmap and becomes anniversaryContent's background
        // once ready. SimpleTarget's no-arg constructor asks Glide for the original image size.
        if (context != null) {
            Glide.with(context)
                    .asBitmap()
                    .load(entity.getSpread_pic())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            anniversaryContent.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
        }
    }

    /**
     * Close marks the panel closed, drops the pending scroll tick without re-posting it, returns
     * the strip to currentPage and collapses. Send forwards to the callback and collapses. The two
     * refresh buttons only forward. Each forwarding case needs callback to be set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rank_close:
                closed = true;
                messageHandler.removeMessages(MessageHandler.MSG_SCROLL);
                // currentPage may hold a rank-pager index here, because both pager listeners write
                // it.
                awardPager.setCurrentItem(currentPage);
                swapVisibility(bannerContent, awardButtonLayout);
                break;
            case R.id.iv_consecutive_send:
                callback.onAwardClick();
                swapVisibility(bannerContent, awardButtonLayout);
                break;
            case R.id.iv_rankRefresh:
                callback.onRankRefresh();
                break;
            case R.id.iv_refresh:
                callback.onAnniversaryRefresh();
                break;
            default:
                break;
        }
    }

    public TextView getFansTaskView() {
        if (fansTaskText != null) {
            return fansTaskText;
        }
        return null;
    }

    /**
     * Because getItemPosition returns POSITION_NONE, each call makes both pagers rebuild all their
     * pages.
     */
    public void refreshAdapters() {
        if (pagesAdapter != null) {
            pagesAdapter.notifyDataSetChanged();
        }
        if (rankAdapter != null) {
            rankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the given list itself rather than a copy, so refreshActivityPages removes entries
     * from the caller's list as it turns them into pages.
     */
    public void setActivityList(List<LiveActivityEntity> list) {
        activities = list;
        refreshActivityPages();
    }

    /**
     * Each entry becomes an ImageView showing its thumb with a placeholder. Tapping it opens
     * WebViewActivity with the title and h5 URL when h5 is non-empty. While the strip has fewer
     * than 10 pages, the view is appended and the entry removed, and i-- keeps the entry that
     * shifts into slot i from being skipped. For example, 4 base pages and 8 entries add 6 pages
     * and leave 2 entries pending.
     */
    private void refreshActivityPages() {
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                final LiveActivityEntity activity = activities.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (context != null) {
                    ((RequestBuilder) Glide.with(context)
                            .load(activity.getThumb())
                            .placeholder(R.drawable.ic_default_thumb))
                            .into(imageView);
                }

                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String h5 = activity.getH5();
                        if (!TextUtils.isEmpty(h5)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("extra_title", activity.getTitle());
                            intent.putExtra("extra_key_url", h5);
                            context.startActivity(intent);
                        }
                    }
                });

                if (pages.size() < 10) {
                    pages.add(imageView);
                    activities.remove(i);
                    i--;
                }
            }
        }
        pagesAdapter.setPages(pages);
        pagesAdapter.notifyDataSetChanged();
    }

    /**
     * Stops and drops the wave, detaches both adapters and their views, clears and nulls every
     * list, and drops callback, context and banner. It also removes every queued handler message.
     * Most other methods use these fields without null checks, so this must be the last call on
     * the view.
     */
    public void release() {
        if (progressWave != null) {
            progressWave.release();
            progressWave = null;
        }
        if (awardPager != null) {
            awardPager.setAdapter(null);
            awardPager.removeAllViews();
            awardPager = null;
        }
        if (rankPager != null) {
            rankPager.setAdapter(null);
            rankPager.removeAllViews();
            rankPager = null;
        }
        if (rankPages != null) {
            rankPages.clear();
            rankPages = null;
        }
        if (indicators != null) {
            indicators.clear();
            indicators = null;
        }
        if (pages != null) {
            pages.clear();
            pages = null;
        }
        if (activities != null) {
            activities.clear();
            activities = null;
        }

        callback = null;
        context = null;
        banner = null;
        if (pageIndicator != null) {
            pageIndicator.b();
            pageIndicator = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Pager adapter over ready-made views. instantiateItem adds the view at that index to the
     * container with wrap-content params and uses the view itself as the page key. destroyItem
     * removes it again. addView throws if the view still has another parent, so a view must be
     * detached before it is instantiated again.
     */
    class ViewListAdapter extends PagerAdapter {
        List<View> pages;

        public ViewListAdapter(List<View> views) {
            pages = views;
        }

        /**
         * This notifies by itself, so callers that notify again only trigger a second rebuild.
         */
        public void setPages(List<View> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            View v = pages.get(i);
            viewGroup.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every page makes each notifyDataSetChanged destroy and
            // re-create all pages, so inserts and removals in the shared list appear at their new
            // positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Holds the view through a WeakReference so queued scroll messages do not keep it alive; a
     * message that arrives after the view is collected does nothing. The no-arg Handler
     * constructor binds it to the Looper of the thread that runs setupPagers.
     */
    private static class MessageHandler extends Handler {
        static final int MSG_SCROLL = 1;

        private WeakReference<GiftRankViewWrapper> owner;

        public MessageHandler(GiftRankViewWrapper wrapper) {
            owner = new WeakReference<>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftRankViewWrapper wrapper = owner.get();
            if (wrapper == null) {
                return;
            }
            if (msg.what == MSG_SCROLL) {
                wrapper.scrollToNextPage();
            }
        }
    }

    /**
     * Implemented by the host. onAwardClick, onRankRefresh and onAnniversaryRefresh are called
     * from this class's onClick; onFansTaskClick is called from the fans-task text's click
     * listener.
     */
    public interface RankActionListener {
        void onAwardClick();

        void onRankRefresh();

        void onAnniversaryRefresh();

        void onFansTaskClick();
    }
}
