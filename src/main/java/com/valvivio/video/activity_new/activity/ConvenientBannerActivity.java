/*
 * Shows a trend's pictures in a ViewPager with a "current/total" indicator and the trend's like
 * and comment counts. initView reads the intent extras into the images list and the count views.
 * initData then builds the pager over that list and selects the start page. The indicator is
 * refreshed both on page changes and once directly at start.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a trend, full screen, one page each. The addresses come in "image_list", the
 * first page shown in "image_position", and the trend's like and comment counts in "trends_likes"
 * and "trends_comments", with "trends_status" telling whether the viewer likes it.
 */
public class ConvenientBannerActivity extends BaseInjectActivity {

    /**
     * Filled once in initView and read by the adapter and the indicator afterwards; it is not
     * changed after that.
     */
    private final List<String> images = new ArrayList<>();
    private TextView indicatorView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convenient_banner;
    }

    @Override
    protected void initView() {
        // Back closes the screen, as does a tap on any picture.
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        indicatorView = findViewById(R.id.tv_banner_indicator);
        TextView likesView = findViewById(R.id.tv_banner_likes);
        TextView commentsView = findViewById(R.id.tv_banner_comments);

        // A missing or non-List extra leaves the list empty. Null entries are skipped and every
        // other entry is stored as its toString().
        Serializable list = getIntent().getSerializableExtra("image_list");
        if (list instanceof List) {
            for (Object image : (List<?>) list) {
                if (image != null) {
                    images.add(image.toString());
                }
            }
        }
        // A missing count shows "0" instead of an empty view.
        CharSequence likes = getIntent().getCharSequenceExtra("trends_likes");
        CharSequence comments = getIntent().getCharSequenceExtra("trends_comments");
        likesView.setText(likes == null ? "0" : likes);
        commentsView.setText(comments == null ? "0" : comments);
        boolean liked = getIntent().getBooleanExtra("trends_status", false);
        // The heart is drawn on the left of the likes text; the other three sides get no drawable.
        likesView.setCompoundDrawablesWithIntrinsicBounds(
                liked ? R.drawable.ic_heart_red : R.drawable.ic_heart, 0, 0, 0);
    }

    @Override
    protected void initData() {
        // Reads images, so it must run after initView has filled the list.
        ViewPager pager = findViewById(R.id.vp_banner);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An out-of-range start falls back to the first page; for example, 5 images with position
        // 7 or -1 open at page 0.
        int start = getIntent().getIntExtra("image_position", 0);
        if (start < 0 || start >= images.size()) {
            start = 0;
        }
        // Passing false switches pages without an animation.
        pager.setCurrentItem(start, false);
        // Called directly because onPageSelected does not fire when the chosen item is already
        // current, as with start 0.
        showIndicator(start);
    }

    /**
     * Shows the 1-based page over the total; position 2 of 5 images reads "3/5", and an empty list
     * shows a blank indicator.
     */
    private void showIndicator(int position) {
        if (images.isEmpty()) {
            indicatorView.setText("");
        } else {
            indicatorView.setText((position + 1) + "/" + images.size());
        }
    }

    /**
     * Builds one ImageView per page on demand. The view itself is returned as the page's key,
     * which is why isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh view is created each time a page is instantiated; nothing is reused between
            // pages.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> finish());
            // Glide is tied to the activity, so loads are scoped to its lifecycle rather than to
            // the view.
            Glide.with(ConvenientBannerActivity.this).load(images.get(position)).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the exact view returned by instantiateItem for this page.
            container.removeView((View) object);
        }
    }
}
