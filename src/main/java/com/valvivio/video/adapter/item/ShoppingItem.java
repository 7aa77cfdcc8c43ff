/*
 * Binds one product row (image, name, price) plus a buy label that opens the product page in
 * WebViewActivity. The constructor fixes the context, the category id added to internal links, and
 * whether the buy label is hidden. bindShopping fills the row and sets the buy click, which picks
 * the URL by the entry's type.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.item2.ViewItem;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AnchorShoppingEntity;
import com.valvivio.video.utils.ImageLoader;

public class ShoppingItem implements ViewItem{

    private Context context;

    private ImageView goodImageIv;
    private TextView goodNameTv;
    private TextView goodPriceTv;
    private TextView buyTv;

    private boolean hideBuyButton;

    private String categoryId = "";

    @Override
    public void onUpdateViews(Object model, int position) {
        bindShopping((AnchorShoppingEntity) model,position);
    }

    public ShoppingItem(Context context,String categoryId,boolean hideBuyButton) {
        this.context = context;
        this.categoryId= categoryId;
        this.hideBuyButton = hideBuyButton;
    }

    @Override
    public void onBindViews(View view) {
        goodImageIv= (ImageView)view.findViewById(R.id.good_iv);
        goodNameTv = (TextView)view.findViewById(R.id.good_tv);
        goodPriceTv = (TextView)view.findViewById(R.id.good_price_tv);
        buyTv = (TextView)view.findViewById(R.id.good_buy_tv);


    }

    public void bindShopping(final AnchorShoppingEntity entity,int position){

        ImageLoader.loadImage(context,goodImageIv,entity.getGood_img(),R.drawable.load_logo_icon_small);
        goodNameTv.setText(entity.getGood_name());
        goodPriceTv.setText(entity.getPrice());

        // The label is only ever hidden, never made visible again. The flag is fixed per instance,
        // so every row this item binds behaves alike.
        if (hideBuyButton){
            buyTv.setVisibility(View.GONE);
        }
        buyTv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // An empty type, or any value other than "1", opens good_url unchanged; only "1"
                // gets the user and category parameters.
                if (TextUtils.isEmpty(entity.getType()) || !entity.getType().equals("1")) {

                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.good_mall));
                    intent.putExtra("extra_key_url", entity.getGood_url());
                    context.startActivity(intent);
                } else {
                    //内部链接拼接 userid 和 cid，原链接已有？时用 & 拼接
                    String url = entity.getGood_url();
                    // good_url and the current user must be non-null here. A path ending in /item
                    // with no '?' becomes /item?userid=<name>&cid=<categoryId>.
                    if (url.contains("?")) {
                        url = url + "&userid=" + YZBApplication.getCurrentUser().getName() + "&cid=" + categoryId;
                    } else {
                        url = url + "?userid=" + YZBApplication.getCurrentUser().getName() + "&cid=" + categoryId;
                    }

                    // Both branches send the same title and extra keys; only the URL differs.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("extra_title", context.getString(R.string.good_mall));
                    intent.putExtra("extra_key_url", url);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_shopping_adapter;
    }
}
