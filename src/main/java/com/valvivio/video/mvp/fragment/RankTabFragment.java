/*
 * Hosts up to four ranking pages, one per period tab, in a single frame, and lets two toggles
 * choose income or consume for all of them. The pages are child fragments tagged "0" to "3". Each
 * is created the first time its tab is picked and is then shown or hidden, never replaced.
 * currentIndex and lastIndex track the visible page and must match the bolded radio button. The
 * toggles post one shared RankTypeEvent on EventBus for every registered page, while newly created
 * pages take the current toggle state from their arguments.
 */
package com.valvivio.video.mvp.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ccvideo.R;
import com.valvivio.video.base.mvp.BaseFragment;
import com.valvivio.video.mvp.event.RankTypeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RankTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Indexed by tab position; a slot stays null until its page has been created or found by tag.
     */
    Fragment[] fragments = new Fragment[4];
    RadioGroup radioGroup;
    FrameLayout fragmentContainer;
    List<RadioButton> radioButtons;
    TextView check1, check2;
    RankTypeEvent rankTypeEvent;

    int lastIndex;
    int currentIndex;
    String rankType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        radioButtons = new ArrayList<>(5);
        radioGroup = view.findViewById(R.id.radio_group);
        fragmentContainer = view.findViewById(R.id.fragment_layout);
        check1 = view.findViewById(R.id.check1);
        check2 = view.findViewById(R.id.check2);
        radioButtons.add((RadioButton) view.findViewById(R.id.radio1));
        radioButtons.add((RadioButton) view.findViewById(R.id.radio2));
        radioButtons.add((RadioButton) view.findViewById(R.id.radio3));
        radioButtons.add((RadioButton) view.findViewById(R.id.radio4));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        check1.setSelected(true);
        // Looking pages up by tag picks up children that the child fragment manager kept across
        // re-creation, so they are not added a second time.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getChildFragmentManager().findFragmentByTag("" + i);
        }
        // Tab 0 is the only page created up front, with type weekall. If it already exists, it is
        // shown and any other pages found are hidden, which matches currentIndex 0.
        if (fragments[0] == null) {
            fragments[0] = RankDetailsFragment.newInstance("weekall", check1.isSelected());
            getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, fragments[0], "0")
                    .show(fragments[0])
                    .commit();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction().show(fragments[0]);
            for (int i = 1; i < fragments.length; i++) {
                if (fragments[i] != null) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commit();
        }
        // currentIndex starts at 0, so the first radio button is styled as selected: bold text at
        // 18sp.
        radioButtons.get(currentIndex).setTypeface(Typeface.DEFAULT_BOLD);
        radioButtons.get(currentIndex).setTextSize(18f);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab 0 sets no rankType because its page is added in onActivityCreated.
                if (checkedId == R.id.radio1) {
                    currentIndex = 0;
                } else if (checkedId == R.id.radio2) {
                    currentIndex = 1;
                    rankType = "monthall";
                } else if (checkedId == R.id.radio3) {
                    currentIndex = 2;
                    rankType = "yearall";
                } else if (checkedId == R.id.radio4) {
                    currentIndex = 3;
                    rankType = "all";
                }

                // Picking the current tab again does nothing. Example: the first move from tab 0
                // to tab 2 adds a yearall page tagged "2" that carries the current income flag. It
                // then shows page 2, hides page 0, styles button 2 bold at 18sp and button 0 plain
                // at 14sp, and sets lastIndex to 2.
                if (currentIndex != lastIndex) {
                    if (getChildFragmentManager().findFragmentByTag("" + currentIndex) == null) {
                        fragments[currentIndex] = RankDetailsFragment.newInstance(rankType, check1.isSelected());
                        getChildFragmentManager().beginTransaction().add(R.id.fragment_layout, fragments[currentIndex], "" + currentIndex)
                                .commit();
                    }
                    getChildFragmentManager().beginTransaction()
                            .show(fragments[currentIndex])
                            .hide(fragments[lastIndex])
                            .commit();

                    radioButtons.get(currentIndex).setTextSize(18f);
                    radioButtons.get(currentIndex).setTypeface(Typeface.DEFAULT_BOLD);
                    radioButtons.get(lastIndex).setTypeface(Typeface.DEFAULT);
                    radioButtons.get(lastIndex).setTextSize(14f);
                    lastIndex = currentIndex;
                }
            }
        });

        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        // The same event object is reused for every post, with isIncome overwritten before each
        // one.
        rankTypeEvent = new RankTypeEvent();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.check1) {
            // Tapping the toggle that is already selected posts nothing, so the pages update only
            // on a real change.
            if (!check1.isSelected()) {
                check1.setSelected(true);
                check2.setSelected(false);
                rankTypeEvent.isIncome = true;
                EventBus.getDefault().post(rankTypeEvent);
            }
        } else if (v.getId() == R.id.check2) {
            if (!check2.isSelected()) {
                check2.setSelected(true);
                check1.setSelected(false);
                rankTypeEvent.isIncome = false;
                EventBus.getDefault().post(rankTypeEvent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's references to the pages and buttons; the pages themselves belong
        // to the child fragment manager.
        Arrays.fill(fragments, null);
        fragments = null;
        radioButtons.clear();
        radioButtons = null;
    }
}
