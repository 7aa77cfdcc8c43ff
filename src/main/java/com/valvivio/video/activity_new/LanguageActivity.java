/*
 * Shows a screen for choosing the app language: a list of nine languages in which only the chosen
 * one shows a check mark. The pending choice lives in selectedLanguage and is copied into the
 * adapter's selectedId, which decides the check mark. It starts from the saved value. Tapping a
 * row changes only that pending value and redraws the list. Nothing is stored until the title-bar
 * Complete button saves the choice and restarts the main screen in a fresh task; the back button
 * leaves without saving.
 */
package com.valvivio.video.activity_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.mvp.activity.FootheelsMainActivity;
import com.valvivio.video.utils.DimenUtils;
import com.valvivio.video.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description：语言设置
 */
public class LanguageActivity extends BaseInjectActivity {

    @BindView(R.id.v_status_space)
    View mViewStatus;

    @BindView(R.id.tv_common_title)
    TextView mTvTitle;
    @BindView(R.id.tv_title_fun)
    TextView mTvFunc;
    @BindView(R.id.recyclerview)
    RecyclerView mRvList;
    /**
     * Created in initView and reused by the item click listener to move the check mark.
     */
    private LanguageAdapter languageAdapter;
    /**
     * The language id chosen on screen but not yet saved; it is written out only by saveLanguage.
     */
    private int selectedLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_setting;
    }


    @Override
    protected void initView() {
        mIsCancelRequestAfterDestroy = false;
        setStatusHeight(mViewStatus);
        // The check mark starts on the saved language, so reopening the screen shows the current
        // setting.
        selectedLanguage = getSavedLanguage();
        mTvTitle.setText(getString(R.string.language_setting));
        mTvFunc.setText(getString(R.string.complete));
        mTvFunc.setVisibility(View.VISIBLE);
        mTvFunc.setTextColor(ContextCompat.getColor(mActivity, R.color.color_primary_5_3_0));
        languageAdapter = new LanguageAdapter(mActivity);
        // Set before the list is filled; the adapter keeps the id and applies it once rows are
        // bound.
        languageAdapter.setSelectedLanguage(selectedLanguage);
        languageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object o, int position) {
                LanguageItem item = (LanguageItem) o;
                // A tap only changes the in-memory choice; saving waits for the Complete button.
                if (item != null){
                    selectedLanguage = item.getId();
                    // The whole list is redrawn so the previously checked row loses its mark.
                    languageAdapter.setSelectedLanguage(selectedLanguage) ;
                }
            }
        });
        // Adds a 10 dp gap above the row at adapter position 0 only. For example, the third row
        // (position 2) keeps the default zero offsets from super.
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0){
                    outRect.top = DimenUtils.dp2px(mActivity, 10);
                }
            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(languageAdapter);
        // The ids 0 to 8 are the values passed to and read from LocaleUtils. The check mark
        // compares the saved value with these ids, not with list positions, so each id must stay
        // paired with its label.
        List<LanguageItem> languageItemList = new ArrayList<>();
        languageItemList.add(new LanguageItem(0, getString(R.string.language_simple_chinese)));
        languageItemList.add(new LanguageItem(1, getString(R.string.language_tradition_chinese)));
        languageItemList.add(new LanguageItem(2, getString(R.string.language_english)));
        languageItemList.add(new LanguageItem(3, getString(R.string.language_japanese)));
        languageItemList.add(new LanguageItem(4, getString(R.string.language_korea)));
        languageItemList.add(new LanguageItem(5, getString(R.string.language_french)));
        languageItemList.add(new LanguageItem(6, getString(R.string.language_german)));
        languageItemList.add(new LanguageItem(7, getString(R.string.language_tailand)));
        languageItemList.add(new LanguageItem(8, getString(R.string.language_vitnan)));
        languageAdapter.setList(languageItemList);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_common_back, R.id.tv_title_fun})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // Closing here skips saveLanguage, so any change made on this screen is dropped.
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_title_fun:
                // The choice is saved before the main screen is started.
                saveLanguage();
                Intent intent = new Intent(mActivity, FootheelsMainActivity.class);
                // NEW_TASK with CLEAR_TASK discards the current task, including this activity, so
                // the main screen starts as a fresh root without an explicit finish.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
    // 获取保存语言
    private int getSavedLanguage(){
        return LocaleUtils.getLanguageType(YZBApplication.getInstance());
    }
    // 保存语言
    private void saveLanguage(){
        LocaleUtils.saveLanguageType(YZBApplication.getInstance(), selectedLanguage);
    }

    /**
     * One selectable row: the id that is saved and compared, plus the label shown.
     */
    private static class LanguageItem {
        private int id;
        private String name;

        public LanguageItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Lists LanguageItem rows and shows the selection mark only on the row whose id equals
     * selectedId.
     */
    private static class LanguageAdapter extends BaseRecyclerAdapter<LanguageItem>{

        /**
         * -1 matches none of the ids 0 to 8, so no row is checked until setSelectedLanguage runs.
         */
        private int selectedId = -1;

        public LanguageAdapter(Context context) {
            super(context);
        }

        @Override
        protected ItemViewDelegate<LanguageItem> getAdaperItem(int i) {
            return new ItemViewDelegate<LanguageItem>() {

                @Override
                public int getLayoutRes() {
                    return R.layout.item_language_select;
                }

                @Override
                public void onBindView(BaseViewHolder holderBase) {

                }

                @Override
                public void onBindData(BaseViewHolder holder, LanguageItem baseBean, int position) {
                    LanguageAdapter.this.bindItem(holder, baseBean, position);
                }
            };
        }

        /**
         * Visibility is set in both branches because recycled rows may still show the mark from an
         * earlier item.
         */
        public void bindItem(BaseViewHolder<LanguageItem> holder, LanguageItem item, int position) {
            holder.setText(R.id.tv_language_name, item.getName());
            // A saved value outside 0 to 8 matches no row, so the list then shows no check mark.
            if (selectedId == item.getId()) {
                holder.setVisibility(R.id.iv_sel, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_sel, View.GONE);
            }
        }

        /**
         * notifyDataSetChanged rebinds every row, which is what moves the mark from the old row to
         * the new one.
         */
        public void setSelectedLanguage(int id) {
            this.selectedId = id;
            notifyDataSetChanged();
        }
    }
}
