/*
 * Fills an AskForLiveActivity's annotated fields from its layout and resources: six text views
 * found by id, the back view wired to back(), three colours, five drawables and four strings.
 * Views are required, so a missing id or a wrong view type throws during binding. unbind clears
 * the view fields and the back listener but leaves the resource fields set, and a second unbind
 * throws.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class AskForLiveActivity_ViewBinding implements Unbinder {
    private AskForLiveActivity target;

    /**
     * Kept only so unbind can detach the back listener, since the activity has no field for this
     * view.
     */
    private View viewBack;

    public AskForLiveActivity_ViewBinding(final AskForLiveActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.ask_for_live_title, "field 'title'", AppCompatTextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.ask_for_live_content, "field 'content'", AppCompatTextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.ask_for_live_description, "field 'description'", AppCompatTextView.class);
        target.bindPhone = Utils.findRequiredViewAsType(source, R.id.ask_for_live_bind_phone, "field 'bindPhone'", AppCompatTextView.class);
        target.certification = Utils.findRequiredViewAsType(source, R.id.ask_for_live_certification, "field 'certification'", AppCompatTextView.class);
        target.video = Utils.findRequiredViewAsType(source, R.id.ask_for_live_video, "field 'video'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.ask_for_live_back, "method 'back'");
        viewBack = view;
        // The debouncing listener drops extra taps that arrive in quick succession, so a burst of
        // taps calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });

        // Colours, drawables and strings are read through the root view's context, and
        // ContextCompat handles the colour and drawable lookups across platform versions.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.color_999999 = ContextCompat.getColor(context, R.color.color_9);
        target.color_ffb040 = ContextCompat.getColor(context, R.color.ffb040);
        target.color_ff528c = ContextCompat.getColor(context, R.color.ff528c);

        target.unClickableDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f3b0c6_solid_30);
        target.doneDrawable = ContextCompat.getDrawable(context, R.drawable.shape_999999_stroke_30);
        target.failDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ffb040_stroke_30);
        target.goDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ff528c_solid_30);
        target.verifyDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ff528c_stroke_30);

        target.go = res.getString(R.string.ask_for_live_button_status_go);
        target.verify = res.getString(R.string.ask_for_live_button_status_verify);
        target.done = res.getString(R.string.ask_for_live_button_status_done);
        target.fail = res.getString(R.string.ask_for_live_button_status_fail);
    }

    @Override
    public void unbind() {
        AskForLiveActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated unbind fails at the null check.
        this.target = null;

        // Only the views are released here. The colour, drawable and string fields keep the values
        // set in the constructor.
        target.title = null;
        target.content = null;
        target.description = null;
        target.bindPhone = null;
        target.certification = null;
        target.video = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
