/*
 * Supplies rows for a bank branch list: whatever item getItemView is given, it returns a new
 * BankBranchItemView built with the context passed to the constructor.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.content.Context;

import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.adapter.item2.base.BaseListAdapter;
import com.valvivio.video.bean.third_cash_out.BankBranchInfoEntity;

import java.util.List;

public class BankBranchAdapter extends BaseListAdapter<BankBranchInfoEntity> {


    /**
     * Kept only so each new row can read string resources.
     */
    private Context context;

    public BankBranchAdapter(Context context, List<BankBranchInfoEntity> list) {
        super(list);
        this.context=context;
    }

    @Override
    public ViewItem<BankBranchInfoEntity> getItemView(Object o) {
        return new BankBranchItemView(context);
    }




}
