/*
 * Shows a NORMAL gift as its image sliding in from the left, pausing, then leaving past the right
 * edge. bindView attaches the inflated layout and finds the image view. createAnimator loads the
 * gift image into it and returns the combined animation without starting it.
 */
package com.valvivio.video.view.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.ccvideo.R;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.gift.action.FrameGiftAction;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.type.AnimType;

public class NormalGiftView extends BaseGiftView {
    ImageView animView;

    public NormalGiftView(ViewGroup mRoot) {
        super(mRoot);
    }

    @Override
    protected void bindView(ViewGroup view) {
        attachView(view);
        animView = (ImageView) view.findViewById(R.id.anim_iv);
    }

    @Override
    protected boolean accepts(AnimType animType) {
        return animType == AnimType.NORMAL;
    }

    @Override
    protected Animator createAnimator(ViewGroup root, ViewGroup view,
                                   GiftAction action) {
        // The action must be a FrameGiftAction; any other subtype throws ClassCastException here.
        ShareUtils.loadImage(root.getContext(), ((FrameGiftAction) action).getGiftInfo().getUrl(), animView);
        Animator inAnim = createSlideIn(animView);
        Animator outAnim = createSlideOut(animView);
        AnimatorSet animatorSet = new AnimatorSet();
        // Out runs only after in ends and after the 1000 ms delay below, so the set slides in over
        // 0–500 ms, holds, then slides out over roughly 1000–1500 ms.
        animatorSet.play(inAnim).before(outAnim);
        animatorSet.play(outAnim).after(1000);
        return animatorSet;
    }

    private Animator createSlideIn(final View animView) {
        // Starts 100 dp off the left edge and overshoots before settling with the left edge 50 dp
        // left of screen centre.
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(animView, "x", -DimenUtils.dp2px(animView.getContext(), 100),
                DimenUtils.getScreenWidth(animView.getContext()) / 2f - DimenUtils.dp2px(animView.getContext(), 50));
        slideInAnim.setDuration(500);
        slideInAnim.setInterpolator(new OvershootInterpolator());
        return slideInAnim;
    }

    private Animator createSlideOut(final View animView) {
        // With a single value the slide starts from the current x and ends 100 dp past the right
        // screen edge.
        ObjectAnimator slideOutAnim = ObjectAnimator.ofFloat(animView, "x",
                DimenUtils.getScreenWidth(animView.getContext()) + DimenUtils.dp2px(animView.getContext(), 100));
        slideOutAnim.setDuration(500);
        slideOutAnim.setInterpolator(new AccelerateInterpolator());
        return slideOutAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_gift_normal;
    }
}
