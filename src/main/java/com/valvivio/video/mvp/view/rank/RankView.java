package com.valvivio.video.mvp.view.rank;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.NewRankListUserEntityArray;

/** Shows a rank list of one type (weekall, monthall, yearall, all). */
public interface RankView extends BaseView {
    void showRankList(String type, NewRankListUserEntityArray arrayList);
}
