/*
 * Builds a picture picker on a LoaderManager cursor query. loadData starts the loader or re-runs
 * it. onLoadFinished copies the path column on the main thread, builds ChatLocalData items on
 * BackgroundExecutor, and hands them to the adapter on the UI thread. The adapter's single
 * selected position is the state the send button reads. Sending uploads that file through
 * OssUploader, and handleUploadResult turns the server callback into the returned entity.
 * mOssUploadManager is shared by the send click and onDestroy, which cancels a pending upload.
 */
package com.valvivio.video.chat_new.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseRecyclerAdapter;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.chat_new.adapter.ChatSelectMediaRvAdapter;
import com.valvivio.video.chat_new.object.ChatLocalData;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.oss.OssUploadResult;
import com.valvivio.video.oss.OssUploader;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.thread.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists device pictures from MediaStore in a three-column grid and lets the user pick one. On send
 * it uploads the file and returns a ChatMediaEntity under the "ChatMediaEntity" extra with
 * RESULT_OK. The picture counterpart of ChatSelectVideoActivity, on the same layout.
 */
public class ChatSelectImageActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Identifies this screen's loader in LoaderManager; loadData and onDestroy look it up by this
     * id.
     */
    public static final int LOADER_ID = 1637;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ChatSelectMediaRvAdapter mAdapter;
    private final List<ChatLocalData> mDataList = new ArrayList<>();
    /**
     * Set on each send and cancelled in onDestroy so an upload does not outlive the screen; a
     * second send replaces the reference to the first.
     */
    private OssUploader mOssUploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_media_layout);
        mIsCancelRequestAfterDestroy = false;

        mRecyclerView = findViewById(R.id.rv_list);
        mRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.txt_image));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.tv_send).setOnClickListener(clickListener);

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.header_tab_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Three columns, each cell showing one ChatLocalData from mDataList.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatLocalData>() {
            @Override
            public void onItemClick(BaseViewHolder holder, ChatLocalData item, int position) {
                // Selection is single: tapping the already selected cell does nothing, while
                // tapping another moves the mark and redraws every cell.
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The first load runs as soon as the views and adapter exist, because onLoadFinished
        // writes into both.
        loadData();
    }

    /**
     * First load and pull-to-refresh. An existing loader is forced to query again.
     */
    private void loadData() {
        // Dismissed in the UI runnable at the end of onLoadFinished, after the list is replaced.
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // initLoader on an existing loader would only redeliver the old cursor, so a refresh calls
        // forceLoad to query MediaStore again. The first call creates the loader with this
        // activity as its callbacks.
        Loader<Cursor> loader = loaderManager.getLoader(LOADER_ID);
        if (loader != null) {
            loader.forceLoad();
        } else {
            loaderManager.initLoader(LOADER_ID, new Bundle(), this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Newest pictures first.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Only the DATA column is used afterwards. With no selection, every picture under the
        // external content URI is listed.
        return new CursorLoader(mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // The loader owns the cursor and may close or replace it at any time, so its rows are read here.
        final List<String> paths = new ArrayList<>();
        try {
            if (data != null) {
                // A redelivered cursor may sit after its last row, so iteration restarts from
                // before the first.
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    paths.add(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Items are built off the main thread, and only from the copied paths, never from the
        // cursor.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<ChatLocalData> items = new ArrayList<>();
                try {
                    if (data != null) {
                        for (String path : paths) {
                            // Rows without a file path are dropped; the picture is its own thumbnail.
                            if (!TextUtils.isEmpty(path)) {
                                ChatLocalData item = new ChatLocalData();
                                // Type 1 marks a picture item; logo and path name the same file.
                                item.setType(1);
                                item.setLogo(path);
                                item.setPath(path);
                                items.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter and views are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The list is replaced, not appended to: each load yields the full set, so
                        // a refresh shows no duplicates. For example, 40 pictures before and 41
                        // after a refresh give 41 cells, not 81.
                        mDataList.clear();
                        mDataList.addAll(items);
                        mAdapter.setList(mDataList);
                        // Stops the pull-to-refresh spinner, whether the load came from a swipe or
                        // from onCreate.
                        mRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cursor loader so no further query results arrive after destroy.
        Loader<Cursor> loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
        }
        if (mOssUploadManager != null) {
            mOssUploadManager.cancelUpload();
            mOssUploadManager = null;
        }
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_send) {
            // The adapter's selected item is the only selection state. Null means nothing is
            // picked yet, and the toast leaves the screen open.
            final ChatLocalData localData = mAdapter.getSelectedItem();
            if (localData == null) {
                ToastUtils.show(mActivity, R.string.txt_please_select);
                return;
            }
            // Builds the upload for the picked file with the "privateLetter" argument, upload type
            // 1 and progress enabled; the callbacks below drive the loading dialog.
            mOssUploadManager = OssUploader.create(mActivity, "privateLetter").setUploadType(1).setShowProgress(true)
                    .setFile(new File(localData.getPath())).uploadWithCallback(new OssUploader.UploadCallback() {
                        @Override
                        public void showProgress() {
                            showLoadingDialog("", false, true);
                        }

                        @Override
                        public void hideProgress() {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onSuccess(PutObjectResult putObjectResult) {
                            // The success callback can arrive after the user has left; a finishing
                            // screen sets no result.
                            if (!isFinishing()) {
                                handleUploadResult(putObjectResult, localData);
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }
    }

    /**
     * Success needs a server callback body with a non-empty URL; otherwise a toast is shown and
     * the screen stays open for another try.
     */
    private void handleUploadResult(PutObjectResult putObjectResult, ChatLocalData localData) {
        // A null parse result and an empty URL both count as failure.
        OssUploadResult ossUploadResult = JsonUtils.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getUrl())) {
            ChatMediaEntity mediaEntity = new ChatMediaEntity(ossUploadResult);
            // Keeps the local file path in the entity alongside the uploaded URL.
            mediaEntity.setFilePath(localData.getPath());
            Intent intent = new Intent();
            intent.putExtra("ChatMediaEntity", mediaEntity);
            // RESULT_OK with the "ChatMediaEntity" extra is what the opening screen receives.
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(mActivity, getString(R.string.upload_error));
        }
    }
}
