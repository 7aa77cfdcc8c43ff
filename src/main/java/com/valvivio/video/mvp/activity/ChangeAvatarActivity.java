/*
 * Lets the user pick a new avatar, either from a grid of preset images that the presenter loads
 * page by page, or from a photo that is taken or picked and then cropped. The choice is held in
 * two fields: selectedIndex, which is a preset position or -1 for none, and avatarFile, the
 * cropped photo. refreshAvatarPreview turns that state into the preview image, the hint visibility
 * and whether the finish button is enabled. A photo goes through onActivityResult in two steps,
 * first pick or shoot, then crop. Finish returns the chosen id and the URL or file path to the
 * caller.
 */
package com.valvivio.video.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.AlternativeAvatarAdapter;
import com.valvivio.video.base.mvp.MVPBaseActivity;
import com.valvivio.video.bean.AlternativeAvatarBean;
import com.valvivio.video.mvp.contract.ChangeAvatarContract.AvatarView;
import com.valvivio.video.mvp.presenter.AvatarPresenter;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.ImageLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChangeAvatarActivity extends MVPBaseActivity<AvatarView, AvatarPresenter> implements AvatarView {

    private ImageView avatarView;

    /**
     * Cropped photo returned by ShareUtils.startCropPhoto; it is deleted whenever a preset is
     * chosen, so a preset and a photo are not both active.
     */
    private File avatarFile;

    /**
     * Id and URL of the chosen preset, copied from avatarList on selection; they only count while
     * selectedIndex is not -1.
     */
    private int avatarId;

    private String avatarUrl;

    private RecyclerView recyclerView;

    private List<AlternativeAvatarBean> avatarList;

    private AlternativeAvatarAdapter adapter;

    private Button finishButton;

    //偏移量
    private int pageOffset = 0;

    //当前所选头像的下标
    private int selectedIndex = -1;

    private TextView uploadText;

    private TextView clickChangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_change_avatar);

        findViews();
        initRecycler();
    }

    public void initStatusBar() {
        setStatusBarColor(R.color.white);
        setLightStatusBar();
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(ChangeAvatarActivity.this, color));
        }
    }

    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    /**
     * Must run after findViews, since it uses recyclerView and avatarView; it builds a five-column
     * grid over avatarList, shows the stored avatar, then requests the page at pageOffset.
     */
    private void initRecycler(){
        avatarList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this,5));
        adapter = new AlternativeAvatarAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setData(avatarList);
        adapter.setOnItemSelectedListener(new AlternativeAvatarAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                selectedIndex = position;
                // Picking a preset discards any cropped photo, so neither the preview nor finish
                // can fall back to it.
                if(avatarFile != null && avatarFile.exists()) {
                    avatarFile.delete();
                }
                // For position -1 the old id and URL stay, but refreshAvatarPreview and finish
                // then ignore them.
                if (selectedIndex != -1) {
                    avatarUrl = avatarList.get(selectedIndex).getUrl();
                    avatarId = avatarList.get(selectedIndex).getId();
                }
                refreshAvatarPreview();
            }
        });
        ImageLoader.loadImage(this, avatarView, UserPrefs.getInstance(this).getString("userImage"));
        presenter.loadAvatars(pageOffset);
    }

    /**
     * Priority is preset first, then the cropped file, then the gray placeholder; only the
     * placeholder case disables finish and shows the upload hint.
     */
    private void refreshAvatarPreview() {
        if (selectedIndex != -1) {
            finishButton.setEnabled(true);
            Glide.with(this).load(avatarUrl).into(avatarView);
            clickChangeText.setVisibility(View.VISIBLE);
            uploadText.setVisibility(View.GONE);
        } else if (avatarFile != null && avatarFile.exists()) {
            Glide.with(this).load(avatarFile).into(avatarView);
            clickChangeText.setVisibility(View.VISIBLE);
            finishButton.setEnabled(true);
            uploadText.setVisibility(View.GONE);
        } else {
            avatarView.setImageResource(R.drawable.shape_gray_bg);
            clickChangeText.setVisibility(View.GONE);
            finishButton.setEnabled(false);
            uploadText.setVisibility(View.VISIBLE);
        }
    }

    private void findViews(){
        uploadText = findViewById(R.id.upload);
        avatarView = findViewById(com.scmagic.footish.R.id.image);
        TextView anotherBatchView = findViewById(R.id.for_another_batch);
        recyclerView =findViewById(com.scmagic.footish.R.id.recycler_view);
        finishButton = findViewById(R.id.finish);
        clickChangeText = findViewById(R.id.click_change);
        uploadText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        anotherBatchView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The 1 and 0 passed here match the request codes that onActivityResult handles as the
        // camera case (faceImage.jpg on external storage) and the gallery case (intent data).
        if (view.getId() == R.id.upload || view.getId() == com.scmagic.footish.R.id.image) {
            ShareUtils.getSelectPhotoDialog(ChangeAvatarActivity.this, "faceImage.jpg", 1, 0).show();
        }else if (view.getId() == R.id.for_another_batch){
            // Requests the page at the current pageOffset; showAvatars then clears the adapter's
            // selection.
            presenter.loadAvatars(pageOffset);
            refreshAvatarPreview();
        } else if (view.getId() == R.id.finish) {
            // With no preset chosen, finish does nothing unless a cropped file exists; the caller
            // then gets avatarId -1 and the file's absolute path as avatarUrl.
            if (selectedIndex == -1) {
                if (avatarFile!= null && avatarFile.exists()) {
                    Intent intent = new Intent();
                    intent.putExtra("avatarId", -1);
                    intent.putExtra("avatarUrl", avatarFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("avatarId", avatarId);
                intent.putExtra("avatarUrl", avatarUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds avatarFile from the path saved under user_Image in the camera case, because a
        // plain field is empty after the activity is recreated.
        avatarFile = new File(UserPrefs.getInstance(this).getString("user_Image"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The intent may be null on RESULT_CANCELED, so return before reading it.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case 0:
                // Gallery pick: crops the returned Uri to 320x320 under request code 2, whose
                // result case 2 handles.
                Uri selectedImageUri = intent.getData();
                avatarFile = ShareUtils.startCropPhoto(this,
                        selectedImageUri, 320, 320, 2);
                break;
            case 1:
                // Camera shot: the photo is read back from faceImage.jpg in external storage, and
                // the crop output path is saved so onRestoreInstanceState can recover it.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    avatarFile = ShareUtils
                            .startCropPhoto(this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")), 320, 320, 2);
                    UserPrefs.getInstance(this).putString("user_Image", avatarFile.getAbsolutePath());
                } else {
                    ToastUtils.showToast(ChangeAvatarActivity.this, getResources().getString(R.string.msg_alert_no_sd_card));
                    return;
                }
                break;
            case 2:
                // Crop done: shows the cropped file, or the stored avatar if no file was produced.
                if (avatarFile!= null && avatarFile.exists()) {
                    Glide.with(this).load(avatarFile).into(avatarView);
                } else {
                    ImageLoader.loadImage(this, avatarView, UserPrefs.getInstance(this).getString("userImage"));
                }
                // Clearing the preset selection lets refreshAvatarPreview choose the cropped file.
                selectedIndex = -1;
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
                refreshAvatarPreview();
                break;
        }
    }

    @Override
    public void showAvatars(List<AlternativeAvatarBean> list) {
        // The list is refilled in place because the adapter was given this list and the selection
        // listener indexes it by adapter position.
        avatarList.clear();
        avatarList.addAll(list);
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreEnabled(boolean isRefresh) {
        // Each false call moves pageOffset on by 10, so from 0, two such calls make the next
        // loadAvatars use offset 20; true resets it to 0.
        if (isRefresh) {
            pageOffset = 0;
        }else {
            pageOffset += 10;
        }
    }
}
