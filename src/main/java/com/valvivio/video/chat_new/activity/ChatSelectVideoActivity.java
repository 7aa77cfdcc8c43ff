/*
 * Lists the device's videos from the media store in a three-column grid, lets the user pick one,
 * uploads it through OssUploader and returns the upload result to the caller. loadData starts or
 * re-runs a cursor loader under LOADER_ID. onLoadFinished hands the cursor to a background
 * executor that builds ChatLocalData items, with one thumbnail lookup per video, then posts the
 * list to the adapter on the UI thread. The selection lives in the adapter's selected position,
 * and the send button reads it, rejects clips longer than MAX_VIDEO_DURATION and, once the upload
 * succeeds, finishes with RESULT_OK and a ChatMediaEntity extra. onDestroy stops the loader and
 * cancels any upload in flight.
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

import butterknife.BindView;
import butterknife.OnClick;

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

public class ChatSelectVideoActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Loader id used by both loadData and onDestroy, so they address the same loader in this
     * activity's LoaderManager.
     */
    public static final int LOADER_ID = 1638;
    /**
     * Upper limit in milliseconds, compared with the media store DURATION column: a 60000 ms clip
     * is accepted, a 60001 ms clip is rejected.
     */
    public static final int MAX_VIDEO_DURATION = 60000;
    private ChatSelectMediaRvAdapter mAdapter;
    private List<ChatLocalData> mDataList;
    /**
     * Set by the send button and kept so onDestroy can cancel the upload; null until the first
     * send and cleared after cancellation.
     */
    private OssUploader mOssUploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_select_media_layout);
        mTvTitle.setText(getString(R.string.txt_video));
        mIsCancelRequestAfterDestroy = false;

        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, R.color.header_tab_color));
        // Pull-to-refresh re-runs the same query through loadData; the spinner is stopped at the
        // end of onLoadFinished.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mDataList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mAdapter = new ChatSelectMediaRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatLocalData>() {

            @Override
            public void onItemClick(BaseViewHolder holder, ChatLocalData item, int position) {
                // Clicking the item already selected does nothing, so a selection cannot be
                // toggled off; another item replaces it, and the whole list is redrawn so the old
                // item loses its mark.
                if (mAdapter.getSelectedPos() != position) {
                    mAdapter.setSelectedPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        loadData();
    }

    /**
     * Shows the loading dialog, then either reloads the existing loader or creates it on first
     * use; both paths end in onLoadFinished, which dismisses the dialog.
     */
    private void loadData() {
        showLoadingDialog("", false, false);
        LoaderManager loaderManager = LoaderManager.getInstance(this);
        Loader loader = loaderManager.getLoader(LOADER_ID);
        // On refresh the loader already exists in this LoaderManager, and forceLoad makes it query
        // again.
        if (loader != null) {
            loader.forceLoad();
        } else {
            Bundle arg = new Bundle();
            arg.putString("key", "value");
            loaderManager.initLoader(LOADER_ID, arg, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads only id, file path and duration; with no selection and no sort order, every video
        // under the external content URI comes back in the provider's default order.
        String[] project = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        return new CursorLoader(mActivity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, project, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // Each row triggers its own thumbnail query through the content resolver, so the whole
        // scan runs on BackgroundExecutor instead of the UI thread.
        Runnable runnable = new Runnable() {
           @Override
           public void run() {
               // A null cursor leaves the current list untouched and only hides the dialog and the
               // refresh spinner.
               if (null == data) {
                   dismissLoadingDialog();
                   runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           mRefreshLayout.setRefreshing(false);
                       }
                   });
                   return;
               }
               // The list is rebuilt from scratch on every load, so a refresh does not duplicate
               // entries.
               mDataList.clear();
               try {
                   while (data.moveToNext()) {//循环视频路径
                       int videoID = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                       int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                       String imgPath = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                       //缩略图获取
                       String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
                       // Finds the thumbnail row whose VIDEO_ID matches this video; if there is
                       // none, thumbPath stays null and the item is still added with a null logo.
                       Cursor thumbCursor = mActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=? ", new String[]{videoID + ""}, null);
                       String thumbPath = null;
                       if (null != thumbCursor) {
                           if (thumbCursor.moveToNext()) {
                               thumbPath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                           }
                           // The thumbnail cursor is closed on every iteration because a new one
                           // is opened for each video.
                           thumbCursor.close();
                       }
                       // Rows without a file path are dropped, since the path is what the send
                       // button later uploads.
                       if (!TextUtils.isEmpty(imgPath)) {
                           ChatLocalData item = new ChatLocalData();
                           item.setType(2);
                           item.setLogo(thumbPath);
                           item.setDuration(duration);
                           item.setPath(imgPath);
                           mDataList.add(item);
                       }
                   }
               } catch (Exception e) {
                   // An exception ends the scan early, but the items gathered so far are still
                   // published, because the UI update below sits outside the try.
                   e.printStackTrace();
               } finally {
                   dismissLoadingDialog();
               }
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // Adapter and refresh layout are only touched on the UI thread; the adapter
                       // receives mDataList itself, which the next load clears and refills.
                       mAdapter.setList(mDataList);
                       mRefreshLayout.setRefreshing(false);
                   }
               });
           }
       };
        BackgroundExecutor.getInstance().execute(runnable);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected boolean allowButterKnife() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loader loader = LoaderManager.getInstance(this).getLoader(LOADER_ID);
        // Stops the loader only if it is running; the upload is cancelled as well, and its
        // reference cleared.
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
        }
        if (mOssUploadManager != null) {
            mOssUploadManager.cancelUpload();
            mOssUploadManager = null;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClick(View view) {
        // The two id checks are independent, and a clicked view matches at most one of them.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
        if (view.getId() == R.id.tv_send) {
            final ChatLocalData localData = mAdapter.getSelectedItem();
            // With nothing selected, the user gets a prompt and no upload starts.
            if (localData == null) {
                ToastUtils.show(mActivity, R.string.txt_please_select);
                return;
            }
            if (localData.getDuration() <= MAX_VIDEO_DURATION) {
                // The uploader built for the selected file is stored so onDestroy can cancel it;
                // its progress callbacks are mapped onto the activity's loading dialog.
                mOssUploadManager = OssUploader.create(mActivity, "privateLetter").setUploadType(2).setShowProgress(true).setFile(new File(localData.getPath())).uploadWithCallback(new OssUploader.UploadCallback() {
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
                        // A result that arrives after the activity has begun finishing is ignored,
                        // so setResult and finish never run twice.
                        if (!isFinishing()) {
                            handleUploadResult(putObjectResult, localData);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                ToastUtils.show(mActivity, R.string.chat_video_length);
            }
        }
    }

    /**
     * Parses the server callback body as JSON into OssUploadResult. Only a non-null result with a
     * non-empty URL counts as success, which returns a ChatMediaEntity carrying the local path
     * under the key "ChatMediaEntity". Any other outcome shows an error toast and leaves the
     * activity open, so the user can send again.
     */
    private void handleUploadResult(PutObjectResult putObjectResult, ChatLocalData localData) {
        OssUploadResult ossUploadResult = JsonUtils.fromJson(putObjectResult.getServerCallbackReturnBody(), OssUploadResult.class);
        if (ossUploadResult != null && !TextUtils.isEmpty(ossUploadResult.getUrl())) {
            ChatMediaEntity mediaEntity = new ChatMediaEntity(ossUploadResult);
            mediaEntity.setFilePath(localData.getPath());
            Intent intent = new Intent();
            intent.putExtra("ChatMediaEntity", mediaEntity);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(mActivity, getString(R.string.upload_error));
        }
    }

}
