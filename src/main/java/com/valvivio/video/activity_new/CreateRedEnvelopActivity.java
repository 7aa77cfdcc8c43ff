/*
 * Loads the red packets the server offers for the given chat kind and lists them as single-choice
 * rows. Send returns the chosen one to the caller. initView sets up the list with send disabled,
 * and initData fetches the packs. showRedPacks turns redPacks into display strings in the same
 * order. send maps the checked row position back to its entity in redPacks. A row click enables
 * send, and send checks the choice again before finishing with RESULT_OK.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.f;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.pay.ChatRedPackEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the red packet to send in a chat from the ones the server offers. The chosen
 * {@link ChatRedPackEntity} goes back in the "redBean" extra. The chat kind comes in "chatType".
 */
public class CreateRedEnvelopActivity extends BaseInjectActivity {

    /**
     * Read from the intent, 0 when absent, and sent under this same name as the list request's
     * parameter.
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_RED_BEAN = "redBean";

    /**
     * Kept in step with the adapter rows: row i shows redPacks.get(i), which send depends on.
     */
    private final List<ChatRedPackEntity> redPacks = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private TextView emptyView;
    private View sendButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_red_envelop;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.red_envelop_create_title);
        listView = findViewById(R.id.lv_red_envelop);
        emptyView = findViewById(R.id.tv_red_envelop_empty);
        sendButton = findViewById(R.id.btn_red_envelop_send);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        // Single-choice mode lets getCheckedItemPosition report the picked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> sendButton.setEnabled(true));
        // Send stays disabled until a row is clicked.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(v -> send());
    }

    @Override
    protected void initData() {
        OkGo.<List<ChatRedPackEntity>>get(ApiUrls.CHAT_RED_PACK_LIST)
                .tag(this)
                .params(EXTRA_CHAT_TYPE, getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0))
                .execute(new f<List<ChatRedPackEntity>>() {
                    @Override
                    public void onSuccess(Response<List<ChatRedPackEntity>> response) {
                        if (isFinishing()) {
                            return;
                        }
                        // The list is replaced, not appended. A null body leaves it empty, so the
                        // empty view shows.
                        redPacks.clear();
                        if (response.body() != null) {
                            redPacks.addAll(response.body());
                        }
                        showRedPacks();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    private void showRedPacks() {
        List<String> rows = new ArrayList<>();
        for (ChatRedPackEntity redPack : redPacks) {
            // Each row is built from the red_envelop_row format with the pack's name and value.
            rows.add(getString(R.string.red_envelop_row, redPack.getName(), redPack.getValue()));
        }
        adapter.clear();
        adapter.addAll(rows);
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void send() {
        int position = listView.getCheckedItemPosition();
        // INVALID_POSITION means no row is checked, and the size check keeps get within the list.
        // For example, with three packs and the second row checked, position 1 returns
        // redPacks.get(1).
        if (position == ListView.INVALID_POSITION || position >= redPacks.size()) {
            ToastUtils.show(this, R.string.red_envelop_choose);
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RED_BEAN, redPacks.get(position));
        setResult(RESULT_OK, data);
        finish();
    }
}
