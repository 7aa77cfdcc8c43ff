/*
 * Builds the guard screen for one anchor. The anchor's id comes from extra_user_id and is sent
 * with the image, default-image and option requests. initView wires four lists: horizontal guard
 * options, horizontal guard images, five fixed privilege rows and the intro. initData fetches
 * privileges first; its handler saves each level to prefs, fills the intro, and only then calls
 * loadOptions, while loadImages runs alongside. The highest unexpired option level is passed to
 * the privilege adapter through setLevel. Tapping an image makes it the default on the server and
 * then reloads the images.
 */
package com.valvivio.video.activity_new;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.item.GuardImageAdapter;
import com.valvivio.video.adapter.GuardIntroAdapter;
import com.valvivio.video.adapter.GuardOptionAdapter;
import com.valvivio.video.adapter.GuardPrivilegeAdapter;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.bean.guard.GuardPrivilegesEntity;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.net.ApiClient;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.DialogUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Guarding the anchor named in extra_user_id: the caller's guards over the anchor, the guard images
 * (an owned one can be made the shown one), the privileges that the highest guard gives, and the intro.
 */
public class GuardActivity extends BaseInjectActivity {

    /**
     * GuardListActivity declares the same key string, so one extra name serves both screens.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";

    /**
     * Both lists are handed to their adapters in initView and refilled in place here, with a
     * notify call after each refill.
     */
    private final List<GuardOptionsEntity.GuardOption> options = new ArrayList<>();
    private final List<Content> intro = new ArrayList<>();
    private GuardOptionAdapter optionAdapter;
    private GuardPrivilegeAdapter privilegeAdapter;
    private GuardIntroAdapter introAdapter;
    private GuardImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guard;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.guard_title);
        RecyclerView optionList = findViewById(R.id.guard_options_list);
        optionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        optionAdapter = new GuardOptionAdapter(this, options);
        optionList.setAdapter(optionAdapter);
        RecyclerView imageList = findViewById(R.id.guard_images_list);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A tapped image's id is sent as the new default for this anchor. On success the whole
        // image list is fetched again so the display matches the server; on failure the list stays
        // as it is.
        imageAdapter = new GuardImageAdapter(this, imageId -> ApiClient.setDefaultGuardImage(this,
                getIntent().getStringExtra(EXTRA_USER_ID), imageId, new f<String>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        loadImages();
                    }
                }));
        imageList.setAdapter(imageAdapter);
        RecyclerView privilegeList = findViewById(R.id.guard_privileges_list);
        privilegeList.setLayoutManager(new LinearLayoutManager(this));
        // The five privilege rows and their order are fixed here. Only the level passed later
        // through setLevel comes from the server.
        privilegeAdapter = new GuardPrivilegeAdapter(this, Arrays.asList(
                new GuardPrivilegeEntity(R.drawable.shape_guard_comment_bg, R.string.guard_privilege_comment_bg),
                new GuardPrivilegeEntity(R.drawable.ic_guard, R.string.guard_privilege_logo_tag),
                new GuardPrivilegeEntity(R.drawable.icon_guard_small_2, R.string.guard_privilege_gift_extra_exp),
                new GuardPrivilegeEntity(R.drawable.icon_guard_small_3, R.string.guard_privilege_special_gift),
                new GuardPrivilegeEntity(R.drawable.icon_live_set_manager, R.string.guard_privilege_set_manager)), true);
        privilegeList.setAdapter(privilegeAdapter);
        introAdapter = new GuardIntroAdapter(this, intro);
        ((ListView) findViewById(R.id.guard_intro_list)).setAdapter(introAdapter);
    }

    @Override
    protected void initData() {
        ApiClient.getGuardPrivileges(this, new f<GuardPrivilegesEntity>() {
            @Override
            public void onSuccess(Response<GuardPrivilegesEntity> response) {
                // A null body ends this handler early, which also skips loadOptions, so the
                // options and level stay empty.
                GuardPrivilegesEntity body = response.body();
                if (body == null) {
                    return;
                }
                UserPrefs prefs = UserPrefs.getInstance(GuardActivity.this);
                // Each entry of the level map is stored as an int pref under the prefix plus the
                // map key. Later loads overwrite the same keys.
                for (Map.Entry<String, Integer> privilege : body.getLevels().entrySet()) {
                    prefs.put(DialogUtils2.KEY_GUARD_PRIVILEGE_PREFIX + privilege.getKey(), privilege.getValue());
                }
                // Clearing first replaces the intro rather than appending to what an earlier load
                // left.
                intro.clear();
                intro.addAll(body.getIntro());
                introAdapter.notifyDataSetChanged();
                // Called here rather than in initData, so options are requested only after the
                // levels are saved and the intro is filled.
                loadOptions();
            }
        });
        loadImages();
    }

    private void loadImages() {
        ApiClient.getGuardImages(this, getIntent().getStringExtra(EXTRA_USER_ID), new f<List<Images>>() {
            @Override
            public void onSuccess(Response<List<Images>> response) {
                if (response.body() != null) {
                    imageAdapter.setList(response.body());
                }
            }
        });
    }

    private void loadOptions() {
        ApiClient.getGuardOptions(this, getIntent().getStringExtra(EXTRA_USER_ID), new f<GuardOptionsEntity>() {
            @Override
            public void onSuccess(Response<GuardOptionsEntity> response) {
                GuardOptionsEntity body = response.body();
                // A null body or list leaves the current options and level untouched.
                if (body == null || body.getList() == null) {
                    return;
                }
                options.clear();
                options.addAll(body.getList());
                // The level is the highest guardian_level among options not flagged expired. For
                // example, levels 1 active, 3 expired and 2 active give 2. An empty list, or one
                // where every option is expired, gives 0.
                int level = 0;
                for (GuardOptionsEntity.GuardOption option : options) {
                    level = option.isIs_expire() ? level : Math.max(level, option.getGuardian_level());
                }
                // The level is set before the notify calls, so the redrawn rows use it.
                privilegeAdapter.setLevel(level);
                optionAdapter.notifyDataSetChanged();
                privilegeAdapter.notifyDataSetChanged();
            }
        });
    }
}
