package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.user.RiceRollContributorEntityArray;

import java.util.List;

/**
 * The honor list screen (HonorListActivity) and its presenter (HonorPresenter): the presenter
 * loads a user's contributor rank and the cost of surpassing a ranked user, and hands the results
 * to the view.
 */
public interface HonorContract {

    interface HonorView extends BaseView {

        /**
         * The rows of the rank, ranked from 1 in list order. Null keeps the rows shown, an empty
         * list clears them.
         */
        void showRankUsers(List<RankUserEntity> users);

        /** The whole rank page, with the current user's own place (index, index_desc). */
        void showContributorRank(RiceRollContributorEntityArray array);

        /** What it costs to pass rankName in the rank, to be offered in the surpass dialog. */
        void showSurpassDialog(SurpassInfoEntity info, String rankName);

        /** Called when a load has finished: the pull to refresh ends and may be used again. */
        void setRefreshEnabled(boolean canRefresh);
    }

    interface Presenter {

        /**
         * Loads the contributor rank of userName from start. rankType is the spike mode: 0 the
         * plain rank, 1 the rank with the rows that may be surpassed marked.
         */
        void loadRank(String userName, String start, int rankType);

        /**
         * Asks what it costs to pass rankName in anchorName's rank of the given type, and shows
         * the answer in the surpass dialog.
         */
        void supportUser(String anchorName, String rankName, int type);
    }
}
