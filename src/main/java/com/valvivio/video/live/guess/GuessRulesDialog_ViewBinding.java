/*
 * Binds mRvRules from the rule_list view of the source as a RecyclerView; unbind clears that field
 * and can run only once, since a second call throws IllegalStateException.
 */
package com.valvivio.video.live.guess;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuessRulesDialog_ViewBinding implements Unbinder {
    private GuessRulesDialog target;

    public GuessRulesDialog_ViewBinding(GuessRulesDialog target, View source) {
        this.target = target;

        target.mRvRules = Utils.findRequiredViewAsType(source, R.id.rule_list, "field 'mRvRules'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the target usable after this.target is set to null.
        GuessRulesDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvRules = null;
    }
}
