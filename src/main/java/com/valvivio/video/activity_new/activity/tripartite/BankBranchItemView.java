/*
 * Renders one bank branch entry into two text views. onBindViews looks them up in the
 * item_bank_list layout, and each onUpdateViews hands the entity to bindData, which fills them.
 * The view fields are set only in onBindViews, so it must run before any update.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.bean.third_cash_out.BankBranchInfoEntity;

public class BankBranchItemView implements ViewItem<BankBranchInfoEntity> {

    private Context context;
    private TextView typeText;
    private TextView numText;



    public BankBranchItemView(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_bank_list;
    }

    @Override
    public void onBindViews(View root) {
        typeText= (TextView) root.findViewById(R.id.bank_type_tv);
        numText = (TextView) root.findViewById(R.id.bank_num_tv);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(BankBranchInfoEntity model, int position) {
        bindData(model,position);
    }

    /**
     * Shows the branch name when it is non-empty, otherwise the bank name; either way the second
     * view gets the same label and the entity number joined as "label:number". When both names are
     * empty, neither view is changed and both keep whatever text they held before.
     */
    public void bindData(BankBranchInfoEntity entity,int position) {
        if (!TextUtils.isEmpty(entity.getBranchname())) {
            typeText.setText(entity.getBranchname());
            String s = context.getResources().getString(R.string.blank_type_code);
            numText.setText(s + ":" + entity.getNumber());
        } else if (!TextUtils.isEmpty(entity.getBankname())) {
            typeText.setText(entity.getBankname());
            String s = context.getResources().getString(R.string.blank_type_code);
            numText.setText(s + ":" + entity.getNumber());
        }


    }


}
