/*
 * A search screen that takes a keyword from the edit box, a hot tag or a history tag, saves it in
 * a per-user comma-separated history in UserPrefs, and posts it to the search endpoint. Each way
 * of starting a search calls search(). That method clears old results, rewrites the edit box,
 * records the history and then calls requestSearch(). The response fills three SearchResultAdapter
 * lists, one each for users, lives and videos. Three view states (tags, results and empty) are
 * switched by showSearchTags, showSearchResult and showEmptyResult, and emptying the edit box
 * always returns to the tags state.
 */
package com.valvivio.video.activity_new;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.old.d.c;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.SearchResultAdapter;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.SearchKeywordsEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.LogUtils2;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.StatusBarUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.flowlayout.FlowLayout;
import com.valvivio.video.view.flowlayout.TagAdapter;
import com.valvivio.video.view.flowlayout.TagFlowLayout;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseInjectActivity {

    /**
     * Used as the OkGo request tag for search posts, so a new search can cancel any pending one by
     * this value.
     */
    public static final String TAG = "SearchActivity";

    @BindView(R.id.iv_back)
    AppCompatImageView backBtn;

    /* 搜索框 */
    @BindView(R.id.activity_search_et_layout)
    View searchBarLayout;
    @BindView(R.id.iv_search_clean)
    ImageView mIvSearchClean;
    @BindView(R.id.et_search_content)
    EditText mEtContent;

    /* 搜索标签 */
    @BindView(R.id.ll_history_label)
    LinearLayout mLlSearchTags;
    @BindView(R.id.tv_hot_text)
    TextView mTvHostText;
    @BindView(R.id.fl_his_text)
    FrameLayout mTvHisText;
    @BindView(R.id.tv_history_search)
    TextView mTvhistory;
    @BindView(R.id.tfl_hot)
    TagFlowLayout mTflHot;
    @BindView(R.id.tfl_history)
    TagFlowLayout mTflHistory;

    /* 搜索结果 */
    @BindView(R.id.ll_search_result)
    LinearLayout mLlSearchResult;
    @BindView(R.id.search_result_layout_user)
    AppCompatTextView userLabel;
    @BindView(R.id.tv_search_user_more)
    AppCompatTextView userMore;
    @BindView(R.id.fl_user_more)
    FrameLayout mFlUserMore;
    @BindView(R.id.search_result_layout_live)
    AppCompatTextView liveLabel;
    @BindView(R.id.tv_search_live_more)
    AppCompatTextView liveMore;
    @BindView(R.id.fl_live_more)
    FrameLayout mFlLiveMore;
    @BindView(R.id.search_result_layout_recode)
    AppCompatTextView videoLabel;
    @BindView(R.id.tv_search_video_more)
    AppCompatTextView videoMore;
    @BindView(R.id.fl_video_more)
    FrameLayout mFlVideoMore;
    @BindView(R.id.rv_user_list)
    RecyclerView mRvUserList;
    @BindView(R.id.rv_live_list)
    RecyclerView mRvLiveList;
    @BindView(R.id.rv_video_list)
    RecyclerView mRvVideoList;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;

    /**
     * Gives the first item a wider left margin than the rest; its value is built in initView.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    /**
     * Sent as the "type" parameter of every search post, and set to "0" in initView when the
     * launching intent does not supply it.
     */
    private String searchType;// 搜索类型，默认为0
    /**
     * The UserPrefs key for the history string, formed by appending the current user name to a
     * fixed prefix, so each user has separate history.
     */
    private String historyKey;
    /**
     * Starts as the intent's keyword and is overwritten by saveSearchHistory on each search; the
     * "more" buttons pass it on to SearchResultActivity.
     */
    private String keyword;// 关键词

    private UserPrefs userPrefs;
    private TagAdapter<String> hotTagAdapter;
    private TagAdapter<String> historyTagAdapter;

    /**
     * These two lists are built once in initView and then filled in place by the loaders and by
     * saveSearchHistory, each time followed by notifyDataChanged on the matching tag adapter.
     */
    private List<String> historyKeywords;
    private List<String> hotKeywords;

    private SearchResultAdapter userAdapter;
    private SearchResultAdapter liveAdapter;
    private SearchResultAdapter videoAdapter;

    /**
     * Scratch lists that each search response rebuilds from scratch before handing them to the
     * three adapters.
     */
    private List<Object> userResults = new ArrayList<>();
    private List<Object> liveResults = new ArrayList<>();
    private List<Object> videoResults = new ArrayList<>();

    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.activity_search_layout)
    View rootLayout;

    /**
     * The checks below are separate ifs, not else-ifs, but a view has one id, so one click runs at
     * most one branch.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.iv_search_clean, R.id.tv_search_btn, R.id.iv_clear_his, R.id.tv_search_user_more, R.id.tv_search_live_more, R.id.tv_search_video_more})
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (R.id.iv_back == view.getId()) {
            LogUtils2.onEvent("search_cancel");

            finish();
        }
        if (R.id.iv_search_clean == view.getId()) {
            mEtContent.setText("");
            mIvSearchClean.setVisibility(View.INVISIBLE);
            showSearchTags();
        }
        // The search button does nothing when the box is empty. The IME and tag paths check for
        // emptiness differently.
        if (R.id.tv_search_btn == view.getId() && !TextUtils.isEmpty(mEtContent.getText())) {
            search(mEtContent.getText().toString());
        }
        // Clears both the stored history string and the in-memory list, then refreshes the tag
        // view so the history chips disappear at once.
        if (R.id.iv_clear_his == view.getId()) {
            userPrefs.remove(historyKey);
            historyKeywords.clear();
            historyTagAdapter.notifyDataChanged();
            ToastUtils.show(SearchActivity.this, getString(R.string.clear_history_success), Toast.LENGTH_SHORT);
        }
        // The three "more" branches differ only in the type extra: "1" for users, "2" for lives
        // and "3" for videos.
        if (R.id.tv_search_user_more == view.getId()) {
            Intent intent = new Intent(mActivity, SearchResultActivity.class);
            intent.putExtra("extra_contact_name", keyword);
            intent.putExtra("extra_video_type", "1");
            mActivity.startActivity(intent);

            LogUtils2.onEvent("search_view_more");
        }
        if (R.id.tv_search_live_more == view.getId()) {
            Intent intent = new Intent(mActivity, SearchResultActivity.class);
            intent.putExtra("extra_contact_name", keyword);
            intent.putExtra("extra_video_type", "2");
            mActivity.startActivity(intent);

            LogUtils2.onEvent("search_view_more");
        }
        if (R.id.tv_search_video_more == view.getId()) {
            Intent intent = new Intent(mActivity, SearchResultActivity.class);
            intent.putExtra("extra_contact_name", keyword);
            intent.putExtra("extra_video_type", "3");
            mActivity.startActivity(intent);

            LogUtils2.onEvent("search_view_more");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_list_new;
    }

    /**
     * Reads the extras from getIntent() rather than from the intent parameter; a missing type is
     * defaulted later in initView.
     */
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        searchType = getIntent().getStringExtra("extra_key_type");
        keyword = getIntent().getStringExtra("extra_key_keyword");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Hides the status-bar spacer and paints the status bar black, matching the black theme
        // applied at the end of this method.
        mSpaceStatus.setVisibility(View.GONE);
        StatusBarUtils.setStatusBarColor(this, Color.BLACK);

        userLabel.setTextColor(Color.WHITE);
        userMore.setTextColor(Color.WHITE);
        liveLabel.setTextColor(Color.WHITE);
        liveMore.setTextColor(Color.WHITE);
        videoLabel.setTextColor(Color.WHITE);
        videoMore.setTextColor(Color.WHITE);

        // These lists must exist before the tag adapters below are constructed with them.
        hotKeywords = new ArrayList<>();
        historyKeywords = new ArrayList<>();

        userPrefs = UserPrefs.getInstance(mActivity);
        // The same key is rebuilt in loadSearchHistory, so both places agree on which user's
        // history is read and written.
        historyKey = "key_search_history_keyword" + userPrefs.getUserName();

        if (TextUtils.isEmpty(searchType)) {
            searchType = "0";
        }

        itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets depend on adapter position. For example, if c.a(5) returned 10, position
                // 0 would get a left inset of 30 and every later item 10.
                int index = parent.getChildAdapterPosition(view);
                int interval = c.a(5);
                if (index == 0) {
                    outRect.left = interval * 3;
                } else {
                    outRect.left = interval;
                }
            }
        };

        // Hot and history tags inflate the same item layout, styled as single-line white text that
        // is ellipsized in the middle and has no background.
        hotTagAdapter = new TagAdapter<String>(hotKeywords) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search_tag_hot_layout_easylive, null);

                TextView tv = (TextView) view.findViewById(R.id.tv_tag_name);

                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tv.setText(s);
                tv.setBackgroundResource(0);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                return view;
            }
        };

        mTflHot.setAdapter(hotTagAdapter);
        // Each tag click starts a search with that tag's text and returns true to mark the click
        // as handled.
        mTflHot.setMaxSelectCount(1);
        mTflHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search(hotTagAdapter.getItem(position));
                return true;
            }
        });

        historyTagAdapter = new TagAdapter<String>(historyKeywords) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {

                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_search_tag_hot_layout_easylive, null);

                TextView tv = (TextView) view.findViewById(R.id.tv_tag_name);

                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tv.setText(s);
                tv.setBackgroundResource(0);
                view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                return view;
            }
        };

        mTflHistory.setAdapter(historyTagAdapter);
        mTflHistory.setMaxSelectCount(1);
        mTflHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                search(historyTagAdapter.getItem(position));
                return true;
            }
        });

        // The empty layout is set up once here; showEmptyResult only toggles it on.
        mEmptyLayout.setEmptyInfo(R.drawable.ic_no_author, getString(R.string.empty_title));

        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        userAdapter = new SearchResultAdapter(mActivity);
        mRvUserList.setAdapter(userAdapter);

        // User results scroll vertically, while lives and videos scroll horizontally.
        mRvLiveList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        liveAdapter = new SearchResultAdapter(mActivity);
        mRvLiveList.setAdapter(liveAdapter);

        mRvVideoList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new SearchResultAdapter(mActivity);
        mRvVideoList.setAdapter(videoAdapter);

        // Attached only to the live and video adapters. It opens playback only for
        // SearchVideoEntity items whose vid is non-empty, passing along the item's permission;
        // other items are ignored.
        BaseRecyclerAdapter.OnItemClickListener<Object> listener = new BaseRecyclerAdapter.OnItemClickListener<Object>() {

            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {

                if (data instanceof SearchVideoEntity) {
                    SearchVideoEntity entity = (SearchVideoEntity) data;

                    if (!TextUtils.isEmpty(entity.getVid())) {
                        ShareUtils.watchVideo(mActivity, entity.getVid(), entity.getPermission());
                    }
                }

            }
        };

        liveAdapter.setOnItemClickListener(listener);
        videoAdapter.setOnItemClickListener(listener);

        // Listeners are installed before the loaders run. Setting the initial keyword inside
        // initListeners fires afterTextChanged, which shows the clean icon.
        initListeners();

        // 获取热词
        loadHotKeywords();
        // 加载本地历史记录
        loadSearchHistory();
        // 显示搜索标签
        showSearchTags();

        // Forces the dark theme: the back icon is tinted white, and the tag areas and text colours
        // are set against a black background.
        rootLayout.setBackgroundColor(Color.BLACK);
        Drawable drawable = backBtn.getDrawable();
        backBtn.setImageDrawable(ShareUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.WHITE)));
        searchBarLayout.setBackgroundResource(R.drawable.shape_new_search_bg_footheels);
        mTflHot.setBackgroundColor(0xff000000);
        mTflHistory.setBackgroundColor(0xff000000);
        mEtContent.setTextColor(Color.WHITE);
        mEtContent.setHintTextColor(Color.WHITE);
    }

    /**
     * Wires IME actions and text changes on the search box, focuses it, and pre-fills any keyword
     * from the intent without starting a search.
     */
    private void initListeners() {
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mEtContent.getText().toString());
                    return true;
                }
                return false;
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty. Emptying the box hides the clean icon and
                // switches back to the tags view, discarding the visible results.
                String content = (s == null) ? "" : s.toString();
                if (content.length() <= 0) {
                    showSearchTags();

                    mIvSearchClean.setVisibility(View.INVISIBLE);
                } else {
                    mIvSearchClean.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Send, Done or a hardware Enter key-down hides the keyboard and searches,
                // but only for non-empty text. It returns false, so the editor's default action
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);

                    String content = mEtContent.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        search(content);
                    }

                    return false;
                }

                return false;
            }
        });

        // Focus is requested before the pre-fill, so the cursor lands in the box when the screen
        // opens.
        mEtContent.requestFocus();

        if (!TextUtils.isEmpty(keyword)) {
            mEtContent.setText(keyword);
        }
    }

    // 显示搜索结果
    private void showSearchResult() {
        // Each section's header and list are shown only when its adapter holds at least one item,
        // so a search with only videos shows just the video row.
        mLlSearchTags.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.VISIBLE);
        mEmptyLayout.hide();

        if (userAdapter.getItemCount() > 0) {
            mFlUserMore.setVisibility(View.VISIBLE);
            mRvUserList.setVisibility(View.VISIBLE);
        } else {
            mFlUserMore.setVisibility(View.GONE);
            mRvUserList.setVisibility(View.GONE);
        }

        if (liveAdapter.getItemCount() > 0) {
            mFlLiveMore.setVisibility(View.VISIBLE);
            mRvLiveList.setVisibility(View.VISIBLE);
        } else {
            mFlLiveMore.setVisibility(View.GONE);
            mRvLiveList.setVisibility(View.GONE);
        }

        if (videoAdapter.getItemCount() > 0) {
            mFlVideoMore.setVisibility(View.VISIBLE);
            mRvVideoList.setVisibility(View.VISIBLE);
        } else {
            mFlVideoMore.setVisibility(View.GONE);
            mRvVideoList.setVisibility(View.GONE);
        }
    }

    // 显示搜索标签
    private void showSearchTags() {
        // Besides hiding the results container, this also hides every section, so a later
        // showSearchResult recomputes each one from the adapters.
        mLlSearchTags.setVisibility(View.VISIBLE);
        mLlSearchResult.setVisibility(View.GONE);
        mEmptyLayout.hide();
        mFlUserMore.setVisibility(View.GONE);
        mRvUserList.setVisibility(View.GONE);
        mFlLiveMore.setVisibility(View.GONE);
        mRvLiveList.setVisibility(View.GONE);
        mFlVideoMore.setVisibility(View.GONE);
        mRvVideoList.setVisibility(View.GONE);
    }

    // 显示无搜索结果
    private void showEmptyResult() {
        // Both the tag and result containers are hidden, leaving only the empty layout visible.
        mLlSearchTags.setVisibility(View.GONE);
        mLlSearchResult.setVisibility(View.GONE);
        mEmptyLayout.showEmpty();
    }

    /**
     * The null checks let this run before initView has created the adapters.
     */
    private void clearResultAdapters() {
        if (userAdapter != null)
            userAdapter.removeAll();
        if (liveAdapter != null)
            liveAdapter.removeAll();
        if (videoAdapter != null)
            videoAdapter.removeAll();
    }

    /**
     * Hot keywords are fetched once per screen, tagged with the activity. The hot label and tags
     * become visible only when the server returns a non-empty list; otherwise they keep their
     * layout defaults.
     */
    private void loadHotKeywords() {
        OkGo.<SearchKeywordsEntity>get(ApiUrls.SEARCH_KEYWORDS)
                .tag(this)
                .execute(new g<SearchKeywordsEntity>() {

                    @Override
                    public void onSuccess(Response<SearchKeywordsEntity> response) {

                        SearchKeywordsEntity entity = response.body();

                        // Skips the UI update once the activity is finishing, or when the body
                        // could not be parsed.
                        if (isFinishing() || entity == null)
                            return;

                        List<String> keywords = entity.getKeywords();
                        if (keywords != null && keywords.size() > 0) {

                            mTvHostText.setVisibility(View.VISIBLE);
                            mTflHot.setVisibility(View.VISIBLE);

                            hotKeywords.clear();
                            hotKeywords.addAll(keywords);
                            hotTagAdapter.notifyDataChanged();
                        }

                    }
                });
    }

    /**
     * Rebuilds the history list from the stored string. Java's split drops trailing empty strings,
     * so a stored "b,a," yields the two tags "b" and "a".
     */
    private void loadSearchHistory() {
        historyKeywords.clear();

        historyKey = "key_search_history_keyword" + userPrefs.getUserName();
        String historyWord = userPrefs.getString(historyKey);
        if (!TextUtils.isEmpty(historyWord)) {
            Collections.addAll(historyKeywords, historyWord.split(","));
        }

        historyTagAdapter.notifyDataChanged();
    }

    /**
     * The order matters. The box is set first because saveSearchHistory reads the keyword back
     * from it, and old results are cleared before the new request starts.
     */
    private void search(String keyword) {
        // Old results are cleared so stale rows do not show while the new request is in flight.
        clearResultAdapters();
        // 重置搜索框
        mEtContent.setText(keyword);

        // 将光标定位到文字末端
        Editable editable = mEtContent.getText();
        // Setting the text puts the cursor at the start, so it is moved to the end for further
        // typing.
        Selection.setSelection(editable, editable.length());

        hideInputMethod(mEtContent);

        // 保存搜索记录
        saveSearchHistory();

        // 隐藏输入键盘
        hideInputMethod();

        // 搜索内容
        requestSearch(keyword);
    }

    /**
     * Posts the first page of results, 20 items starting at offset 0, using the current
     * searchType. A loading dialog is shown in onStart and dismissed in onFinish.
     */
    private void requestSearch(String keyword) {

        // Cancels any earlier search still in flight, so a slow earlier response cannot overwrite
        // the results of this keyword.
        OkGo.getInstance().cancelTag(TAG);

        OkGo.<SearchInfoEntity>post(ApiUrls.SEARCH_INFO)
                .tag(TAG)
                .params("type", searchType)
                .params("keyWord", keyword)
                .params("start", 0)
                .params("count", 20)
                .executeLotus(new f<SearchInfoEntity>() {

                    @Override
                    public void onStart(Request<SearchInfoEntity, ? extends Request> request) {
                        super.onStart(request);
                        showLoadingDialog(R.string.loading_data, false, false);
                    }

                    @Override
                    public void onSuccess(Response<SearchInfoEntity> response) {

                        SearchInfoEntity entity = response.body();

                        // The same finishing and null-body guard as the hot-keyword call. On this
                        // path the result views stay as they were.
                        if (isFinishing() || entity == null)
                            return;

                        userResults.clear();
                        liveResults.clear();
                        videoResults.clear();
                        List<?> users = entity.getUsers();
                        List<SearchVideoEntity> lives = entity.getLives();
                        List<SearchVideoEntity> videos = entity.getVideos();

                        // The break comes after the add, so up to four users are kept. With ten
                        // users, indices 0 to 3 are added and the loop stops at i = 3.
                        if (users != null && users.size() > 0) {
                            for (int i = 0; i < users.size(); i++) {
                                userResults.add(users.get(i));
                                if (i >= 3) {
                                    break;
                                }
                            }
                        }

                        // Lives and videos are copied in full; a null list just leaves that
                        // section empty.
                        if (lives != null) {
                            liveResults.addAll(lives);
                        }

                        if (videos != null) {
                            videoResults.addAll(videos);
                        }

                        userAdapter.setList(userResults);
                        liveAdapter.setList(liveResults);
                        videoAdapter.setList(videoResults);

                        // Any non-empty section selects the results view. Only when all three are
                        // empty is the empty layout shown.
                        if (userAdapter.getItemCount() > 0 || liveAdapter.getItemCount() > 0 || videoAdapter.getItemCount() > 0) {
                            showSearchResult();
                        } else {
                            showEmptyResult();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish dismisses the dialog shown in onStart.
                        dismissLoadingDialog();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /**
     * Records the box's current text as the most recent history entry, both in UserPrefs and at
     * the head of the in-memory tag list. An empty box saves nothing.
     */
    private void saveSearchHistory() {
        String keyword = mEtContent.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // Updates the field that the "more" buttons send to SearchResultActivity.
        this.keyword = keyword;

        String history = userPrefs.getString(historyKey);
        if (!TextUtils.isEmpty(history)) {
            // The contains test is only a quick pre-check. The comma-wrapped replace removes only
            // a whole entry: with history "b,a," and keyword "a", ",b,a," becomes ",b,", then
            // "b,".
            if (history.contains(keyword)) {
                // 只移除完整匹配的历史项
                history = ("," + history).replace("," + keyword + ",", ",").substring(1);
                historyKeywords.remove(keyword);
            }
        }

        // Prepending with a trailing comma keeps entries comma-terminated; continuing the example,
        // "b," becomes "a,b,".
        history = keyword + "," + history;

        userPrefs.putString(historyKey, history);

        // The keyword is put at the head of the list so the newest search shows first, matching
        // the order of the stored string.
        historyKeywords.add(0, keyword);
        historyTagAdapter.notifyDataChanged();
    }
}
