/*
 * Builds the home screen's row of shortcut buttons. onBindViews looks up five buttons in the
 * inflated layout and gives each one a click handler that starts a screen. onUpdateViews then
 * shows or hides two of those buttons based on stored state. onBindViews must run before
 * onUpdateViews, because the button fields stay null until it has run. Every handler uses the
 * Context passed to the constructor, and all handlers except the ranking one first require that
 * Context to be an Activity.
 */
package com.valvivio.video.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.sister.BackPlayerActivity;
import com.valvivio.video.sister.LoadFragmentActivity;
import com.valvivio.video.sister.SisterRankActivity;
import com.valvivio.video.utils.ShareUtils;

public class HomeClassifyItem implements ViewItem {

    /**
     * Used both to start each screen and to read title strings. The ranking handler uses it
     * without a null or Activity check.
     */
    private Context context;
    private View rankingListButton;
    private View privateLiveButton;
    private View gameCenterButton;
    private View liveHeraldButton;
    private View liveAlbumButton;

    public HomeClassifyItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViews(View rootView) {
        rankingListButton = rootView.findViewById(R.id.btn_ranking_list);
        privateLiveButton = rootView.findViewById(R.id.btn_private_live);
        gameCenterButton = rootView.findViewById(R.id.btn_game_center);
        liveHeraldButton = rootView.findViewById(R.id.btn_live_herald);
        liveAlbumButton = rootView.findViewById(R.id.btn_live_playback);

        // 添加监听
        rankingListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the ranking screen directly from the held context, with no extras.
                Intent intent = new Intent(context, SisterRankActivity.class);
                context.startActivity(intent);
            }
        });
        privateLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The private-chat and schedule buttons open the same LoadFragmentActivity. They
                // differ only in the title string and the extra_type number they pass: 2 here, 1
                // for the schedule button.
                if (context != null && context instanceof Activity) {
                    Intent intent = new Intent(context, LoadFragmentActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.private_chat_firends));
                    intent.putExtra("extra_type", 2);
                    context.startActivity(intent);

                }
            }
        });
        gameCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && context instanceof Activity) {
                    // The cast relies on the instanceof test just above it.
                    ShareUtils.openGameCenter((Activity) context);
                }
            }
        });
        liveHeraldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && context instanceof Activity) {
                    Intent intent = new Intent(context, LoadFragmentActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.video_schedule));
                    intent.putExtra("extra_type", 1);
                    context.startActivity(intent);
                }
            }
        });
        liveAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && context instanceof Activity) {
                   context.startActivity(new Intent(context, BackPlayerActivity.class));
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // The game center button is visible only while the stored flag is true. If the flag has
        // never been written, the default of false hides the button.
        if (UserPrefs.getInstance(YZBApplication.getInstance()).getBoolean("key_param_show_full_game", false)) {
            gameCenterButton.setVisibility(View.VISIBLE);
        } else {
            gameCenterButton.setVisibility(View.GONE);
        }
        // Private chat is shown only while the application reports solo mode as active. Both
        // checks run again on every update, so the two buttons follow the latest values.
        if (YZBApplication.getInstance().isSoloActive()) {
            privateLiveButton.setVisibility(View.VISIBLE);
        } else {
            privateLiveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_home_classify;
    }
}
