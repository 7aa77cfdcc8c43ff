/*
 * Keeps a fragment's hidden or shown state across re-creation and cancels OkGo requests on
 * destroy; onSaveInstanceState writes the flag that onCreate reads back under the same key.
 */
package com.valvivio.video.base.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lzy.okgo.OkGo;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle exists only when the fragment is being restored, and then the saved visibility
        // is re-applied through a new transaction.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            assert getFragmentManager() != null;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                transaction.hide(this);
            } else {
                transaction.show(this);
            }
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this fragment's context, the hosting activity.
        OkGo.getInstance().cancelTag(getContext());
    }
}
