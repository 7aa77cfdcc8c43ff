// Stand-in for SmartRefreshLayout: the pull-to-refresh and pull-up-to-load layout that both
// SmartRefreshLayout packages (com.scwang.smartrefresh.layout and its .old copy) extend. It holds
// its content view, puts a header above it and a footer below it, and moves them with the finger.
// Pulling down past the header's height and letting go starts a refresh; pulling up past the
// footer's height starts a load-more. The listeners are told then, and the layout stays open
// until the caller finishes the refresh or load.
package com.scwang.smartrefresh.layout.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Takes a pull only through its own touch interception and implements no nested scrolling, unlike
 * the library's layout, which also takes nested scroll events from a scrolling child such as a
 * RecyclerView.
 */
public abstract class RefreshLayoutBase extends ViewGroup {
    private static final int DEFAULT_TRIGGER_DP = 60;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_MILLIS = 250;
    private static final int NO_LISTENER_FINISH_MILLIS = 3000;

    private View contentView;
    private RefreshHeaderPart header;
    private RefreshFooterPart footer;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private float dragRate = 0.5f;
    private int[] primaryColors;

    private RefreshState state = RefreshState.None;
    /** Distance the content is moved: above 0 down (header shown), below 0 up (footer shown). */
    private int spinner;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** Direction of the current drag: true while the header is pulled down. */
    private boolean pullingDown;
    /** True while dragging only as an over-scroll that cannot start a refresh or load. */
    private boolean overScrollOnly;
    private final android.view.ViewTreeObserver.OnScrollChangedListener scrollListener =
            this::autoLoadMoreIfAtEnd;
    private ValueAnimator animator;

    protected RefreshLayoutBase(Context context, AttributeSet attrs) {
        // The attributes go only to the super call; none of the library's srl XML attributes
        // (enable flags, drag rate, primary colors) take effect here, so these must be set from
        // code.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    /** The header to use when the layout XML has none: the package's default header creator. */
    protected abstract RefreshHeaderPart createDefaultHeader(Context context);

    /** The footer to use when the layout XML has none: the package's default footer creator. */
    protected abstract RefreshFooterPart createDefaultFooter(Context context);

    /** Tells the package's refresh listener; false when there is none. */
    protected abstract boolean notifyRefresh();

    /** Tells the package's load-more listener; false when there is none. */
    protected abstract boolean notifyLoadMore();

    // ---- set-up --------------------------------------------------------------------------------

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any further children are kept and laid out at the top like the content; the library's
        // layout throws when it is given more than three children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeaderPart && header == null) {
                header = (RefreshHeaderPart) child;
            } else if (child instanceof RefreshFooterPart && footer == null) {
                footer = (RefreshFooterPart) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (contentView == null && !(child instanceof RefreshPart)) {
            contentView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void ensureParts() {
        if (header == null) {
            RefreshHeaderPart created = createDefaultHeader(getContext());
            // With no default creator set, the fallback here is the classic text part, where the
            // library's own fallbacks are its radar-style header and ball footer.
            header = created != null ? created : new ClassicsHeaderView(getContext(), null);
            addPartView(header.getView());
        }
        if (footer == null) {
            RefreshFooterPart created = createDefaultFooter(getContext());
            footer = created != null ? created : new ClassicsFooterView(getContext(), null);
            addPartView(footer.getView());
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    private void addPartView(View view) {
        if (view.getParent() == null) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public RefreshHeaderPart getRefreshHeader() {
        return header;
    }

    public RefreshFooterPart getRefreshFooter() {
        return footer;
    }

    public RefreshState getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    // ---- settings ------------------------------------------------------------------------------

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
    }

    /** Setting a load-more listener turns load-more on, unless the caller has set it itself. */
    protected void onLoadMoreListenerSet(boolean hasListener) {
        if (!manualLoadMore) {
            enableLoadMore = hasListener;
        }
    }

    /** Whether scrolling the content to its end starts a load-more without a pull. */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /**
     * Whether a fling at an edge of the content bounces past it. Kept for the callers; this
     * stand-in draws no fling bounce either way.
     */
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    /** Whether the content may be dragged past its edges even where refresh or load-more is off. */
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    /** Whether a load-more may start on content that does not fill the layout. */
    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
    }

    /** How far the content moves per pixel of finger movement. */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    /** Primary colors from color resource ids, handed to the header and footer. */
    public void setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
    }

    // ---- finishing -----------------------------------------------------------------------------

    /** Ends a refresh: the header says so and the content moves back. */
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    /** Ends a load-more: the footer says so and the content moves back. */
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    /** Closes an open header or footer at once, whatever it is doing. */
    public void closeHeaderOrFooter() {
        cancelAnimation();
        dragging = false;
        moveSpinner(0);
        setState(RefreshState.None);
    }

    // ---- state and moving ----------------------------------------------------------------------

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(oldState, newState);
        }
    }

    private void moveSpinner(int value) {
        spinner = value;
        scrollTo(0, -value);
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        cancelAnimation();
        if (spinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(spinner, target);
        valueAnimator.setDuration(ANIMATION_MILLIS);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == valueAnimator) {
                    animator = null;
                }
                if (!canceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator = valueAnimator;
        valueAnimator.start();
    }

    private int headerTrigger() {
        int height = header != null ? header.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : DensityUtil.dp2px(DEFAULT_TRIGGER_DP);
    }

    private int footerTrigger() {
        int height = footer != null ? footer.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : DensityUtil.dp2px(DEFAULT_TRIGGER_DP);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerTrigger(), null);
        if (!notifyRefresh()) {
            // With no one to finish it, a refresh ends by itself, as in SmartRefreshLayout.
            postDelayed(this::finishRefresh, NO_LISTENER_FINISH_MILLIS);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerTrigger(), null);
        if (!notifyLoadMore()) {
            postDelayed(this::finishLoadMore, NO_LISTENER_FINISH_MILLIS);
        }
    }

    // ---- touch ---------------------------------------------------------------------------------

    private boolean canPullDown(float x, float y) {
        if (state != RefreshState.None || (!enableRefresh && !enableOverScrollDrag)) {
            return false;
        }
        return contentView == null || (!canScroll(contentView, x, y, -1) && !appBarCollapsed());
    }

    /**
     * Whether an app bar in the content, or beside this layout in an enclosing layout, is collapsed:
     * a pull down then opens the app bar rather than starting a refresh.
     */
    private boolean appBarCollapsed() {
        if (hasCollapsedAppBar(contentView)) {
            return true;
        }
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View sibling = group.getChildAt(i);
                if (sibling != child && sibling instanceof AppBarLayout && sibling.getTop() < 0) {
                    return true;
                }
            }
            child = group;
            parent = group.getParent();
        }
        return false;
    }

    private boolean canPullUp(float x, float y) {
        if (state != RefreshState.None || (!loadMoreAllowed() && !enableOverScrollDrag)) {
            return false;
        }
        return contentView == null || !canScroll(contentView, x, y, 1);
    }

    private boolean loadMoreAllowed() {
        return enableLoadMore && (enableLoadMoreWhenContentNotFull || contentFillsLayout());
    }

    /** With auto load-more on, scrolling the content to its end starts a load-more by itself. */
    private void autoLoadMoreIfAtEnd() {
        if (enableAutoLoadMore && state == RefreshState.None && !dragging && contentView != null
                && loadMoreAllowed() && contentView.canScrollVertically(-1)
                && !contentView.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private boolean contentFillsLayout() {
        return contentView != null
                && (contentView.canScrollVertically(-1) || contentView.canScrollVertically(1));
    }

    /**
     * Whether the view, or a view under the point (in the view's own coordinates), can scroll
     * further in the direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canScroll(child, childX, childY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasCollapsedAppBar(View view) {
        if (view instanceof AppBarLayout) {
            return view.getTop() < 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasCollapsedAppBar(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        float x = ev.getX() - (contentView != null ? contentView.getLeft() : 0);
        float y = ev.getY() - (contentView != null ? contentView.getTop() : 0);
        if (dy > 0 && canPullDown(x, y)) {
            dragging = true;
            pullingDown = true;
            overScrollOnly = !enableRefresh;
        } else if (dy < 0 && canPullUp(x, y)) {
            dragging = true;
            pullingDown = false;
            overScrollOnly = !loadMoreAllowed();
        }
        if (dragging) {
            cancelAnimation();
            downY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                }
                if (dragging) {
                    lastY = ev.getY();
                    onDrag(lastY - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void onDrag(float fingerDistance) {
        int value = (int) (fingerDistance * dragRate);
        if (pullingDown) {
            int trigger = headerTrigger();
            // The drag is linear up to a hard cap of 2.5 times the trigger; the library's layout
            // damps the drag instead, so it slows gradually as it nears its maximum.
            value = Math.max(0, Math.min(value, (int) (trigger * MAX_DRAG_RATE)));
            moveSpinner(value);
            if (!overScrollOnly) {
                setState(value >= trigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            int trigger = footerTrigger();
            value = Math.min(0, Math.max(value, (int) (-trigger * MAX_DRAG_RATE)));
            moveSpinner(value);
            if (!overScrollOnly) {
                setState(-value >= trigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ---- measuring and layout ------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int horizontal = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
            int vertical = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin;
            if (child instanceof RefreshPart) {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, horizontal, lp.width);
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                width = Math.max(width, child.getMeasuredWidth() + horizontal);
                height = Math.max(height, child.getMeasuredHeight() + vertical);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, -childHeight, left + childWidth, 0);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, height, left + childWidth, height + childHeight);
            } else {
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + childWidth, top + childHeight);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }
}
