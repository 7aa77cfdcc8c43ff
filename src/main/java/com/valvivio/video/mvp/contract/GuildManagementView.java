package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.StateView;

/**
 * The guild management screen: its members, or the empty state when the guild has none.
 */
public interface GuildManagementView extends StateView {

    void showContent();
}
