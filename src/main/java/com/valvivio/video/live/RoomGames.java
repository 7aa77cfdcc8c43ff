/*
 * Inflates the room games layout into the given room, wires each tap to a dialog or a request,
 * registers on EventBus and asks PK_INFO for the current PK. A reply that has a pkId, and any
 * later event with a pk_score, go to show, which owns the pk, secondsLeft and myBets state. A
 * handler on the main looper runs tick once a second to count the stage down. Lists opened from a
 * tap are RoomListDialogs whose adapters fill when the reply arrives. release must be called when
 * the room closes. It stops the carousel and the ticker, unregisters, and cancels the requests,
 * all of which are tagged with this object.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.item.PkRuleTextAdapter;
import com.valvivio.video.activity_new.view.grabbench.GrabBenchReadyView;
import com.valvivio.video.activity_new.view.grabbench.GrabBenchStartView;
import com.valvivio.video.adapter.GameListAdapter;
import com.valvivio.video.adapter.GrabBenchAudienceAdapter;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.adapter.PkRollAdapterItem;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.lists.CommentAdapter;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.adapter_new.RedPackEndAdapter;
import com.valvivio.video.adapter_new.UserAnchorTaskAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AnchorTaskEntity;
import com.valvivio.video.bean.chat.IMReceiveEntity;
import com.valvivio.video.bean.guess.GuessCacheEntity;
import com.valvivio.video.bean.pk.PkRollListEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.socket.GrabBenchEntity;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.bean.video.GiftWeeklyEntity;
import com.valvivio.video.live.guess.CountDownView;
import com.valvivio.video.live.guess.GuessBetsDailog;
import com.valvivio.video.live.guess.GuessInvalidDialog;
import com.valvivio.video.live.guess.GuessRulesDialog;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.PkRollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's games: the rank carousel (the anchor's place in the week's gift rank), the PK bar of a live in a PK (the two scores, the seconds left of its
 * stage, the first contributors of each side, the loser's punishment), the guess on either side
 * with its rules and record, the anchor's tasks, the sign-in week, the room's games, the grab
 * bench, the winners of a red pack and the room's comments. The PK comes from the server and then
 * from the room's pk_score events, as do the grab bench, the red pack's winners and the comments.
 */
public class RoomGames {

    private final Activity activity;
    private final String vid;
    private final String anchorName;
    private final View pkBar;
    private final TextView leftScore;
    private final TextView rightScore;
    private final CountDownView countDown;
    private final PkRollView rollView;
    private final PunishProgressView punishView;
    private final TextView myGuess;
    /**
     * Tied to the main looper, so each tick updates the countdown view on the UI thread.
     */
    private final Handler ticker = new Handler(Looper.getMainLooper());
    /**
     * Created once and kept. removeCallbacks only matches this exact Runnable, and a new method
     * reference each time would not match.
     */
    private final Runnable tick = this::tick;
    private final View grabBench;
    private final GrabBenchReadyView grabReady;
    private final GrabBenchStartView grabStart;
    /**
     * Created here rather than from the layout, and attached to the audience list in the
     * constructor.
     */
    private final GrabBenchAudienceAdapter audienceAdapter = new GrabBenchAudienceAdapter();
    /**
     * Shared with commentAdapter, which reads it in place. Comments from events are appended here
     * and never removed.
     */
    private final List<NewComment> roomComments = new ArrayList<>();
    private final CommentAdapter commentAdapter;
    private final RecyclerView comments;
    private final EditText commentInput;
    private final GiftRankViewWrapper rankView;
    /**
     * The last PK shown, null until a PK with a pkId arrives from PK_INFO or from an event. The
     * roll and guess taps read it when tapped.
     */
    private PkScoreEntity pk;
    /**
     * Seconds left in the current stage. show sets it and tick counts it down to 0.
     */
    private long secondsLeft;
    /**
     * Sum of the amounts this user has bet in this room on the current PK. It is reset to 0 when a
     * PK with another pkId arrives.
     */
    private long myBets;

    public RoomGames(Activity activity, ViewGroup room, String vid, String anchorName) {
        this.activity = activity;
        this.vid = vid;
        this.anchorName = anchorName;
        commentAdapter = new CommentAdapter(activity, roomComments);
        // attachToRoot is true, so the inflated views become children of room and the
        // room.findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.live_room_games, room, true);
        pkBar = room.findViewById(R.id.ll_pk_bar);
        leftScore = room.findViewById(R.id.tv_pk_left_score);
        rightScore = room.findViewById(R.id.tv_pk_right_score);
        countDown = room.findViewById(R.id.cd_pk_time);
        rollView = room.findViewById(R.id.pk_roll_view);
        punishView = room.findViewById(R.id.pk_punish_progress);
        myGuess = room.findViewById(R.id.tv_my_guess);
        room.findViewById(R.id.tv_guess_left).setOnClickListener(v -> openGuess(true));
        room.findViewById(R.id.tv_guess_right).setOnClickListener(v -> openGuess(false));
        room.findViewById(R.id.tv_guess_rule).setOnClickListener(v -> new GuessRulesDialog(activity).show());
        // The lambdas read pk when tapped, so they always use the most recent PK, not the one
        // present at construction.
        rollView.setLeftClick(v -> openRoll(pk.getLeftName()));
        rollView.setRightClick(v -> openRoll(pk.getRightName()));
        room.findViewById(R.id.tv_room_tasks).setOnClickListener(v -> openTasks());
        countDown.setOnClickListener(v -> openPkRules());
        room.findViewById(R.id.tv_room_sign).setOnClickListener(v -> new LiveSignInDialog(activity).show());
        room.findViewById(R.id.tv_room_games).setOnClickListener(v -> openGames());
        grabBench = room.findViewById(R.id.ll_grab_bench);
        grabReady = new GrabBenchReadyView(activity);
        grabStart = new GrabBenchStartView(activity);
        RecyclerView audience = room.findViewById(R.id.rv_grab_audience);
        audience.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        audience.setAdapter(audienceAdapter);
        room.findViewById(R.id.tv_grab_seat).setOnClickListener(v -> grabSeat());
        comments = room.findViewById(R.id.rv_room_comments);
        comments.setLayoutManager(new LinearLayoutManager(activity));
        comments.setAdapter(commentAdapter);
        commentInput = room.findViewById(R.id.et_room_comment);
        room.findViewById(R.id.tv_room_comment_send).setOnClickListener(v -> sendComment());
        rankView = room.findViewById(R.id.gift_rank_view);
        rankView.setCallback(new GiftRankViewWrapper.RankActionListener() {
            @Override
            public void onAwardClick() {
                // The award click taps the room's gift button, which is found through the activity
                // rather than inside room.
                activity.findViewById(R.id.tv_live_gift).performClick();
            }

            @Override
            public void onRankRefresh() {
                loadWeeklyRank();
            }

            @Override
            public void onAnniversaryRefresh() {
            }

            @Override
            public void onFansTaskClick() {
            }
        });
        // The anniversary is bound to null and the fans task hidden, matching the two empty
        // callbacks above.
        rankView.bindAnniversary(null);
        rankView.setHideFansTask(true);
        loadWeeklyRank();
        rankView.startAutoScroll();
        EventBus.getDefault().register(this);
        OkGo.<PkScoreEntity>post(ApiUrls.PK_INFO).tag(this)
                .params("vid", vid)
                .executeLotus(new f<PkScoreEntity>() {
                    @Override
                    public void onSuccess(Response<PkScoreEntity> response) {
                        // A reply without a pkId means no PK is running, so show is not called and
                        // the bar stays as the layout left it.
                        if (response.body() != null && response.body().getPkId() != null) {
                            show(response.body());
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(IMReceiveEntity event) {
        // One event can carry several parts. Each non-null part is handled on its own, in this
        // order.
        if (event.getPk_score() != null) {
            show(event.getPk_score());
        }
        if (event.getRed_pack_end() != null) {
            new RoomListDialog(activity, R.string.red_pack_winners, new RedPackEndAdapter(event.getRed_pack_end())).show();
            // A finished red pack may have changed the user's balance, so the assets are reloaded
            // along with showing the winners.
            AppConfigLoader.loadMyAsset(activity);
        }
        if (event.getGrab_bench() != null) {
            showGrabBench(event.getGrab_bench());
        }
        if (event.getNew_comment() != null) {
            roomComments.addAll(event.getNew_comment());
            commentAdapter.refreshData();
            // Scrolls to the last comment. For example, 5 held comments plus 2 new ones scroll to
            // position 6.
            comments.scrollToPosition(roomComments.size() - 1);
        }
    }

    private void sendComment() {
        String content = commentInput.getText().toString().trim();
        // Text that is empty or only whitespace is not sent, and the trimmed text is what gets
        // posted.
        if (content.isEmpty()) {
            return;
        }
        OkGo.<Object>post(ApiUrls.LIVE_COMMENT_SEND).tag(this)
                .params("vid", vid)
                .params("content", content)
                .executeLotus(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                        // The input is cleared only on success, so the text stays for another try
                        // if the send fails.
                        commentInput.setText("");
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /** The bench's countdown while it gets ready, then its seats. */
    private void showGrabBench(GrabBenchEntity bench) {
        // Only status 1 (getting ready) and status 2 (seats) show the bench. Any other status
        // hides it, but the audience list below is still updated.
        grabBench.setVisibility(bench.status == 1 || bench.status == 2 ? View.VISIBLE : View.GONE);
        ViewGroup frame = activity.findViewById(R.id.fl_grab_bench);
        // Cleared first so the frame holds at most one of the two views. The same ready and start
        // views are reused for every event.
        frame.removeAllViews();
        if (bench.status == 1) {
            grabReady.setTime(activity.getString(R.string.grab_bench_starts, bench.countdown));
            frame.addView(grabReady);
        } else if (bench.status == 2) {
            grabStart.setInfo(bench.anchors);
            frame.addView(grabStart);
        }
        audienceAdapter.setAudiences(bench.audiences);
        audienceAdapter.notifyDataSetChanged();
    }

    private void grabSeat() {
        OkGo.<Object>post(ApiUrls.GRAB_BENCH_GRAB).tag(this)
                .params("vid", vid)
                .executeLotus(new f<Object>() {
                    @Override
                    public void onSuccess(Response<Object> response) {
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /** The room's games; a tapped one opens its page. */
    private void openGames() {
        // The dialog opens with an empty list at once, and the games appear when the reply is
        // added to this same list.
        final List<GameInPlayerEntity> games = new ArrayList<>();
        final GameListAdapter adapter = new GameListAdapter(activity, games);
        adapter.setOnGameClickListener(game -> activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_KEY_URL, game.getUrl())
                .putExtra(WebViewActivity.EXTRA_TITLE, game.getName())));
        new RoomListDialog(activity, R.string.live_games, adapter).show();
        OkGo.<List<GameInPlayerEntity>>post(ApiUrls.LIVE_GAME_LIST).tag(this)
                .executeLotus(new f<List<GameInPlayerEntity>>() {
                    @Override
                    public void onSuccess(Response<List<GameInPlayerEntity>> response) {
                        games.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void show(PkScoreEntity pk) {
        // Two PKs count as the same when their pkIds match. A PK with a different id clears the
        // bets total and hides the user's guess text.
        boolean samePk = this.pk != null && this.pk.getPkId().equals(pk.getPkId());
        if (this.pk != null && !samePk) {
            myBets = 0;
            myGuess.setVisibility(View.GONE);
        }
        boolean fighting = pk.getStatus() == PkScoreEntity.FIGHTING;
        // a PK that ends or is made void has paid its bets: the kept balance follows the server
        if (samePk && this.pk.getStatus() == PkScoreEntity.FIGHTING && !fighting && betOn(pk.getPkId())) {
            AppConfigLoader.loadMyAsset(activity);
        }
        this.pk = pk;
        // Any pending tick is dropped before the countdown restarts. Otherwise two chains would
        // run and count down twice a second.
        ticker.removeCallbacks(tick);
        boolean punish = pk.getStatus() == PkScoreEntity.PUNISH;
        // The bar shows only during FIGHTING or PUNISH. Any other status hides it.
        pkBar.setVisibility(fighting || punish ? View.VISIBLE : View.GONE);
        if (pk.getStatus() == PkScoreEntity.INVALID && betOn(pk.getPkId())) {
            new GuessInvalidDialog(activity).show();
        }
        // Other statuses stop here, with the ticker already stopped and the bar hidden.
        if (!fighting && !punish) {
            return;
        }
        leftScore.setText(String.valueOf(pk.getLeftScore()));
        rightScore.setText(String.valueOf(pk.getRightScore()));
        rollView.setLeftUrl(pk.getLeftUsers());
        rollView.setRightUrl(pk.getRightUsers());
        // The guess row is shown only while fighting, and the punishment bar only while punishing.
        activity.findViewById(R.id.ll_pk_guess).setVisibility(fighting ? View.VISIBLE : View.GONE);
        punishView.setVisibility(punish ? View.VISIBLE : View.GONE);
        if (punish) {
            punishView.setScore(pk.getPunish());
            // setProgressBackground is applied only when isLeftPunished is false.
            if (!pk.isLeftPunished()) {
                punishView.setProgressBackground();
            }
        }
        countDown.setTitle(activity.getString(fighting ? R.string.pk_fighting : R.string.pk_punish));
        secondsLeft = pk.getCountdown();
        // Ticking at once shows the first value without waiting a second.
        tick();
    }

    /**
     * Shows the current value, then counts down and reposts while above 0. A countdown of 3 shows
     * 3, 2, 1 and 0 a second apart, then stops at 0 without reposting.
     */
    private void tick() {
        countDown.setTime(secondsLeft);
        if (secondsLeft > 0) {
            secondsLeft--;
            ticker.postDelayed(tick, 1000);
        }
    }

    /**
     * Reads the cached bets from UserPrefs under this key and asks hasPk with the pk id, the
     * current user's name and the current time. No cache means no bet.
     */
    private boolean betOn(String pkId) {
        GuessCacheEntity bets = UserPrefs.getInstance(activity).getObject("key_guess_bets_objects", GuessCacheEntity.class);
        return bets != null && bets.hasPk(pkId, YZBApplication.getCurrentUser().getName(), System.currentTimeMillis());
    }

    private void openGuess(boolean left) {
        GuessBetsDailog bets = new GuessBetsDailog(activity);
        if (left) {
            // The left and right buttons differ only in which side's name, nickname and logo are
            // passed with the pkId.
            bets.setGuessInfo(pk.getPkId(), pk.getLeftName(), pk.getLeftNickname(), pk.getLeftLogo());
        } else {
            bets.setGuessInfo(pk.getPkId(), pk.getRightName(), pk.getRightNickname(), pk.getRightLogo());
        }
        bets.setNumberListener(amount -> {
            // Each placed amount adds to the total. For example, 100 and then 50 shows 150.
            myBets += amount;
            myGuess.setText(activity.getString(R.string.guess_my_bets, myBets));
            myGuess.setVisibility(View.VISIBLE);
        });
        bets.show();
    }

    /** The anchor's place in the week's gift rank, on the carousel. */
    private void loadWeeklyRank() {
        OkGo.<GiftWeeklyEntity>post(ApiUrls.WEEKLY_GIFT_RANK).tag(this)
                .params("name", anchorName)
                .executeLotus(new f<GiftWeeklyEntity>() {
                    @Override
                    public void onSuccess(Response<GiftWeeklyEntity> response) {
                        GiftWeeklyEntity rank = response.body();
                        // The third argument is true only for a reply whose currentRank is above
                        // 0. A null body is passed on as null with false.
                        rankView.bindWeeklyRank(rank, false, rank != null && rank.getCurrentRank() > 0, true);
                    }
                });
    }

    /** The contributors of the side of the anchor, most first. */
    private void openRoll(String name) {
        final List<PkRollListEntity> rows = new ArrayList<>();
        final BaseListAdapter<PkRollListEntity> adapter = new BaseListAdapter<PkRollListEntity>(rows) {
            @Override
            public ViewItem<PkRollListEntity> getItemView(Object type) {
                return new PkRollAdapterItem(activity);
            }
        };
        new RoomListDialog(activity, R.string.pk_contributors, adapter).show();
        // Sent with the current PK's id and the name of the side that was tapped, so each side
        // lists its own contributors.
        OkGo.<List<PkRollListEntity>>post(ApiUrls.PK_ROLL_LIST).tag(this)
                .params("pkId", pk.getPkId())
                .params("name", name)
                .executeLotus(new f<List<PkRollListEntity>>() {
                    @Override
                    public void onSuccess(Response<List<PkRollListEntity>> response) {
                        // Rows are added to the list the adapter was built on, and the dialog is
                        // already open by then.
                        rows.addAll(response.body());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void openPkRules() {
        final PkRuleTextAdapter adapter = new PkRuleTextAdapter();
        new RoomListDialog(activity, R.string.pk_rules, adapter).show();
        OkGo.<List<String>>post(ApiUrls.PK_RULE).tag(this)
                .executeLotus(new f<List<String>>() {
                    @Override
                    public void onSuccess(Response<List<String>> response) {
                        // The rule lines from the reply are set on the adapter, then it is
                        // notified to redraw.
                        adapter.setItems(response.body());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /** The anchor's tasks, each with whether it is done. */
    private void openTasks() {
        // The adapter starts with no tasks, and setTasks fills it once the reply arrives.
        final UserAnchorTaskAdapter adapter = new UserAnchorTaskAdapter(activity, null);
        new RoomListDialog(activity, R.string.anchor_tasks, adapter).show();
        OkGo.<AnchorTaskEntity>post(ApiUrls.ANCHOR_TASK_LIST).tag(this)
                .params("name", anchorName)
                .executeLotus(new f<AnchorTaskEntity>() {
                    @Override
                    public void onSuccess(Response<AnchorTaskEntity> response) {
                        adapter.setTasks(response.body().getTaskList());
                    }
                });
    }

    /**
     * Must be called when the room closes. Until then the EventBus registration and the handler
     * keep this object and its views alive.
     */
    public void release() {
        rankView.release();
        ticker.removeCallbacks(tick);
        EventBus.getDefault().unregister(this);
        OkGo.getInstance().cancelTag(this);
    }
}
