/*
 * Hosts a switch and a state label above a child KSYBaseBeautyFragment that it attaches into its
 * own container when its view is created. The filter given to the constructor is handed on to that
 * child. Toggling the switch updates the label and tells the child to apply the saved beauty
 * strengths or zero them. The child is looked up by tag first, so a fragment already held by the
 * child fragment manager is reused rather than added twice.
 */
package com.bytedance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.valvivio.video.base.BaseFragment2;

public class BeautyToggleFragment extends BaseFragment2 {
    private SwitchMaterial toggleSwitch;
    private AppCompatTextView stateText;
    private KSYBaseBeautyFragment beautyFragment;

    private ImgBeautyProFilter beautyFilter;

    public BeautyToggleFragment() {
    }

    /**
     * The filter lives only in this field, so an instance built through the no-argument
     * constructor hands null to a newly created child.
     */
    public BeautyToggleFragment(ImgBeautyProFilter beautyFilter) {
        this.beautyFilter = beautyFilter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beauty_all, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment is assigned before the listener is set, so beautyFragment is non-null
        // by the first toggle.
        initViews(view);
        setupSwitchListener();
    }

    private void initViews(View view) {
        toggleSwitch = view.findViewById(R.id.fragment_beauty_switch_toggle);
        stateText = view.findViewById(R.id.fragment_beauty_switch_state);

        attachBeautyFragment();
    }

    private void setupSwitchListener() {
        toggleSwitch.setOnCheckedChangeListener((v, checked) -> onToggleChanged(v, checked));
    }

    private void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        // The label switches between two fixed texts to match the switch state.
        stateText.setText(isChecked ? "打开美颜" : "关闭美颜");
        beautyFragment.setBeautyEnabled(isChecked);
    }

    private void attachBeautyFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        // Reuses a child already registered under this tag, e.g. after recreation, instead of
        // stacking a second one in the same container. A child restored this way was built without
        // a filter, so its setBeautyEnabled returns early.
        beautyFragment = (KSYBaseBeautyFragment) childFragmentManager.findFragmentByTag("tag_ksy");
        if (beautyFragment == null) {
            beautyFragment = new KSYBaseBeautyFragment(beautyFilter);
            transaction.add(R.id.fragment_beauty_container, beautyFragment, "tag_ksy").show(beautyFragment).commit();
        } else {
            transaction.show(beautyFragment).commit();
        }
    }
}
