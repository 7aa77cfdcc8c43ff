/*
 * Renders a PK rule entry into one list row; the entry is a Content with a title and a list of
 * description lines. The list framework calls onBindView to wrap a row in a ViewHolder, then
 * onBindData with the item. bindContent fills the views of the holder last stored by onBindView,
 * so that order must hold.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter.base.ItemViewDelegate;
import com.valvivio.video.bean.guard.Content;

public class PkRuleAdapterItem implements ItemViewDelegate {


    private Context context;


    /**
     * Replaced on every onBindView and used by every later bindContent call.
     */
    ViewHolder holder = null;


    @Override
    public void onBindData(BaseViewHolder holder, Object item, int position) {
        // The item must be a Content, or this cast throws ClassCastException.
        bindContent(holder, (Content) item, position);

    }

    public PkRuleAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        this.holder = new ViewHolder(holder.itemView);

    }


    public void bindContent(BaseViewHolder<Content> holder, Content contentBean, final int position) {

        // A null item leaves the title as it was and, below, hides the description.
        if (contentBean != null) {
            this.holder.introTitle.setText(contentBean.getTitle());
            if (TextUtils.isEmpty(contentBean.getTitle())) {
                this.holder.introTitle.setVisibility(View.GONE);
            } else {
                this.holder.introTitle.setVisibility(View.VISIBLE);
            }
        }
        // Joins the lines with a newline between them and none after the last, so ["a", "b"]
        // becomes "a" newline "b".
        String description = "";
        if (contentBean != null && contentBean.getDesc() != null) {
            for (int i = 0; i < contentBean.getDesc().size(); i++) {
                description += contentBean.getDesc().get(i);
                if (i < contentBean.getDesc().size() - 1) {
                    description += "\n";
                }
            }
        }
        // An empty result hides the description; it comes from a null item, a null or empty list,
        // or lines that are all empty.
        if (TextUtils.isEmpty(description) && !"  ".equals(description)) {
            this.holder.introDesc.setVisibility(View.GONE);
        } else {
            this.holder.introDesc.setVisibility(View.VISIBLE);
            this.holder.introDesc.setText(description);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pk_rule_layout;
    }

    static class ViewHolder {
        @BindView(R.id.intro_title)
        TextView introTitle;
        @BindView(R.id.intro_desc)
        TextView introDesc;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
