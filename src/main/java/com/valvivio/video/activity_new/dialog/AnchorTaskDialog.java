/*
 * Bottom-anchored dialog listing anchor tasks, a coin balance and an entry to a mall page. Each
 * show() fetches the task list. A successful response refills the shared taskList, pushes it to
 * the adapter, and updates the balance text and mallUrl. onFinish then chooses between the list,
 * the "no data" text and the "all tasks done" text. Claiming a task through the adapter requests
 * the award; on success it shows a RewardDialog and fetches the list again. protectedFlag carries
 * "the last load failed" from the error callbacks into onFinish, which resets it.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.adapter_new.AnchorTaskAdapter;
import com.valvivio.video.bean.AnchorAwardEntity;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorTaskDialog extends Dialog implements View.OnClickListener {

    /**
     * This context is used for the adapter, toasts and strings, and as the tag on both requests.
     */
    private Context context;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AppCompatTextView emptyText;
    private LinearLayout mallLayout;
    private AppCompatTextView yuanbaoAssets;
    private AnchorTaskAdapter taskAdapter;
    /**
     * One list instance is shared with the adapter and is cleared and refilled in place on each
     * successful load.
     */
    private List<AnchorTaskEntity.TaskList> taskList = new ArrayList<>();
    /**
     * Set by either error callback of loadTasks and read in onFinish to choose the empty message.
     */
    protected boolean protectedFlag;
    /**
     * Passed on to the mall dialog together with mallUrl.
     */
    private String source;
    /**
     * Filled from the last successful task response. Mall taps are ignored while it is empty.
     */
    private String mallUrl;
    /**
     * Created on the first successful claim and reused for later ones.
     */
    private RewardDialog rewardDialog;
    /**
     * Created on the first mall tap that has a URL, then reused.
     */
    private GameScoreShopDialog mallNavigator;

    public AnchorTaskDialog(Context context, String source) {
        super(context, R.style.NoTitle_Dialog);
        this.context = context;
        this.source = source;
        initView();
    }

    /**
     * Runs from the constructor, so every view exists before show() or setYuanbaoCount can run.
     */
    private void initView() {
        setContentView(R.layout.dialog_anchor_task_layout);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            // Full width, content height, pinned to the bottom edge of the screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        yuanbaoAssets = (AppCompatTextView) findViewById(R.id.tv_yuanbao_assets);
        mallLayout = (LinearLayout) findViewById(R.id.yuanbao_mall_ll);
        recyclerView = (RecyclerView) findViewById(com.scmagic.footish.R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(com.scmagic.footish.R.id.smart_refresh_layout);
        emptyText = (AppCompatTextView) findViewById(R.id.empty_text);

        refreshLayout.a(false);
        refreshLayout.d(false);
        refreshLayout.b(false);

        taskAdapter = new AnchorTaskAdapter(context, taskList);
        // The adapter reports a task type and a reward count. The type becomes the award request's
        // "type" parameter, and the count only fills the reward message.
        taskAdapter.setTaskListener(new AnchorTaskAdapter.TaskRewardListener() {
            @Override
            public void onTaskAction(int type, int count) {
                claimAward(type, count);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets the same bottom offset, the value returned for 5.0F, which leaves
                // a gap between rows.
                outRect.bottom = com.scwang.smartrefresh.layout.old.d.c.a(5.0F);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(taskAdapter);

        mallLayout.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Because loading runs on every show, reopening the dialog always re-fetches the tasks.
        loadTasks();
    }

    private void loadTasks() {
        OkGo.<AnchorTaskEntity>b(ApiUrls.ANCHOR_TASK_LIST).tag(context).executeLotus(new f<AnchorTaskEntity>() {

            @Override
            public void onSuccess(Response<AnchorTaskEntity> response) {
                AnchorTaskEntity anchorTaskEntity = response.c();
                // A result that arrives after the dialog was closed is ignored. A null task list
                // keeps the previous items, but the balance and the mall URL are still updated.
                if (anchorTaskEntity != null && isShowing()) {
                    if (anchorTaskEntity.getTaskList() != null) {
                        taskList.clear();
                        taskList.addAll(anchorTaskEntity.getTaskList());

                    }
                    taskAdapter.setTasks(taskList);
                    yuanbaoAssets.setText(anchorTaskEntity.getGcoin() + "");
                    mallUrl = anchorTaskEntity.getAnchorMallUrl();
                }
            }

            @Override
            public void onError(Response<AnchorTaskEntity> response) {
                super.onError(response);
                protectedFlag = true;
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                protectedFlag = true;
                ToastUtils.show(context, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.g();
                // For example, a failed load with no items shows the no-data text, and a
                // successful load with zero tasks shows the tasks-done tip. A failed reload that
                // keeps earlier items leaves the list visible.
                if (taskList.size() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    if (protectedFlag) {
                        showEmptyState();
                    } else {
                        showTasksDoneState();
                    }
                }
                // The flag is cleared so the next load counts as a success until an error callback
                // sets it again.
                protectedFlag = false;

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yuanbao_mall_ll:
                if (TextUtils.isEmpty(mallUrl)) {
                    return;
                }
                if (mallNavigator == null) {
                    mallNavigator = new GameScoreShopDialog(context);
                }
                mallNavigator.open(mallUrl, source);
                break;
        }
    }

    /**
     * A missing result, or one whose data is false, changes nothing. On success, count is
     * formatted into receive_reward, and the tasks are reloaded so the claimed task's new state
     * appears.
     */
    private void claimAward(int taskId, int count) {
        OkGo.<AnchorAwardEntity>b(ApiUrls.ANCHOR_TASK_AWARD).tag(context)
                .params("type", taskId)
                .executeLotus(new f<AnchorAwardEntity>() {

            @Override
            public void onSuccess(Response<AnchorAwardEntity> response) {
                AnchorAwardEntity anchorAwardEntity = response.c();
                if (anchorAwardEntity != null && anchorAwardEntity.getData()) {
                    if (rewardDialog == null) {
                        rewardDialog = new RewardDialog(context);
                    }
                    rewardDialog.showReward(String.format(context.getString(R.string.receive_reward), count));
                    loadTasks();
                }
            }

            @Override
            public void onLotusError(int errorCode, String errorMsg) {
                super.onLotusError(errorCode, errorMsg);
                ToastUtils.show(context, errorMsg);
            }
        });
    }

    /**
     * The list is hidden and the shared emptyText shows the no-data message. This state is used
     * after a failed load.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.empty_no_data_title));
    }

    /**
     * The same hiding as showEmptyState, but with the tasks-done tip. This state is used after a
     * successful load that returned no tasks.
     */
    private void showTasksDoneState() {
        recyclerView.setVisibility(View.GONE);
        emptyText.setText(context.getString(R.string.task_done_tips));
    }

    /**
     * 刷新元宝余额
     * @param yuanbao 元宝总数
     */
    public void setYuanbaoCount(int yuanbao) {
        // Concatenating with "" hands setText a string; a bare int would be read as a string
        // resource id.
        yuanbaoAssets.setText("" + yuanbao);
    }

}
