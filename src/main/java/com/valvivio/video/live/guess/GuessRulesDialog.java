/*
 * Shows the guess rules in a RecyclerView list. The constructor sets up the list and reads a
 * cached GuardianlevelDesc stored under "key_guess_rule". show uses the cached rules when present;
 * otherwise it requests them, caches a response whose content is non-null, fills the adapter and
 * only then shows the dialog. rules is set only in the constructor, so rules cached by a request
 * are picked up by dialogs created later.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.b.g;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.item.PkRuleAdapter;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.base.BaseDialog;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.net.ApiUrls;

import java.util.List;

public class GuessRulesDialog extends BaseDialog {
    @BindView(R.id.rule_list)
    RecyclerView mRvRules;
    private PkRuleAdapter adapter;
    private UserPrefs cache;
    private List<Content> rules;

    public GuessRulesDialog(Context context) {
        super(context);
        cache = UserPrefs.getInstance(context);
        adapter = new PkRuleAdapter(context);
        mRvRules.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRules.setAdapter(adapter);
        // A cached object gives the rules used by show; without one, rules stays null and show
        // requests them.
        GuardianlevelDesc desc = cache.getObject("key_guess_rule", GuardianlevelDesc.class);
        if(desc != null) {
            rules = desc.getContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guess_rules;
    }

    /**
     * Ignores the given size and passes WRAP_CONTENT for both sides, so the dialog sizes to its
     * content.
     */
    @Override
    protected void setSize(int width, int height) {
        super.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        if(rules != null) {
            adapter.setList(rules);
            super.show();
        } else {
            OkGo.<GuardianlevelDesc>get(ApiUrls.GUESS_RULE_URL)
                    .tag(this)
                    .execute(new g<GuardianlevelDesc>() {
                        @Override
                        public void onSuccess(Response<GuardianlevelDesc> response) {
                            GuardianlevelDesc desc = response.c();
                            // A null response or null content leaves the dialog hidden and the
                            // cache unchanged.
                            if(desc != null && desc.getContent() != null) {
                                cache.putObject("key_guess_rule", desc);
                                adapter.setList(desc.getContent());
                                // Calls BaseDialog's show directly, because this class's show
                                // would request the rules again while rules is still null.
                                GuessRulesDialog.super.show();
                            }
                        }
                    });
        }
    }
}
