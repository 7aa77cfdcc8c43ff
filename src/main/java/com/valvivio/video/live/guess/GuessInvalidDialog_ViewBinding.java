/*
 * Binds mButton from the tv_submit view of the source; unbind clears that field and can run only
 * once, since a second call throws IllegalStateException.
 */
package com.valvivio.video.live.guess;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class GuessInvalidDialog_ViewBinding implements Unbinder {
    private GuessInvalidDialog target;

    public GuessInvalidDialog_ViewBinding(GuessInvalidDialog target, View source) {
        this.target = target;

        target.mButton = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the target usable after this.target is set to null.
        GuessInvalidDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButton = null;
    }
}
