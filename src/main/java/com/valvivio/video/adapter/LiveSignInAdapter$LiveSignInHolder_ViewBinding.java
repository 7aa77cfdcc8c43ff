/*
 * Binds LiveSignInHolder's three text views and one colour from the inflated row, and clears the
 * view fields on unbind.
 */
package com.valvivio.video.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class LiveSignInAdapter$LiveSignInHolder_ViewBinding implements Unbinder {
    private LiveSignInAdapter.LiveSignInHolder target;

    public LiveSignInAdapter$LiveSignInHolder_ViewBinding(LiveSignInAdapter.LiveSignInHolder holder, View source) {
        this.target = holder;
        // Each lookup is required, so a missing id or a wrong view type fails while the holder is
        // being built.
        holder.score = Utils.findRequiredViewAsType(source, R.id.item_sign_score, "field 'score'", AppCompatTextView.class);
        holder.day = Utils.findRequiredViewAsType(source, R.id.item_sign_day, "field 'day'", AppCompatTextView.class);
        holder.reSignLabel = Utils.findRequiredViewAsType(source, R.id.item_sign_bu_qian, "field 'reSignLabel'", AppCompatTextView.class);
        // The colour is resolved once from the row's context and stored as a plain int.
        holder.fe9210 = ContextCompat.getColor(source.getContext(), R.color.fe9210);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        LiveSignInAdapter.LiveSignInHolder holder = this.target;
        if (holder != null) {
            this.target = null;
            holder.score = null;
            holder.day = null;
            holder.reSignLabel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
