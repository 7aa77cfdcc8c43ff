package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseView;
import com.valvivio.video.bean.AlternativeAvatarBean;

import java.util.List;

/**
 * The avatar choice screen (ChangeAvatarActivity) and its presenter (AvatarPresenter): the
 * presenter loads the preset avatars a batch at a time and hands each batch to the view.
 */
public interface ChangeAvatarContract {

    interface AvatarView extends BaseView {

        /** The batch to choose from, in place of the one shown. */
        void showAvatars(List<AlternativeAvatarBean> list);

        /**
         * Where the next batch starts: true, from the first avatar again (the shown batch was the
         * last one); false, after the shown batch.
         */
        void setLoadMoreEnabled(boolean isRefresh);
    }

    interface Presenter {

        /** Loads the batch of preset avatars that starts at offset. */
        void loadAvatars(int offset);
    }
}
