/*
 * Splits gifts into pages of eight and shows each page as a GridView in a ViewPager, with its own
 * GiftAdapter. Taps run the same noble, guard and fans-group checks as the grid adapter, using
 * data from GiftPagerView, and a check that shows a dialog keeps the gift unchecked. Checked flags
 * are cleared across all pages before the tapped gift is set, and then the pager is notified.
 * Because getItemPosition always returns POSITION_NONE, every page is rebuilt and shows the new
 * state. setListener must run before pages are created, because each page's GiftAdapter receives
 * the listener when it is built.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ccvideo.R;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.serverparam.GoodsEntity;
import com.valvivio.video.utils.DialogUtils2;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    private GiftAdapter.OnGiftCheckedListener listener;
    private List<ArrayList<GoodsEntity>> pages;
    /**
     * Set by paginate to the number of pages, and left unchanged when goods is null.
     */
    private int pageCount;
    /**
     * Only stored and returned here; callers keep it in step with the pager.
     */
    private int currentPage;
    private Context context;
    private GiftPagerView pager;
    private Dialog dialog;
    private GuardOptionsEntity guardOptions;
    private int sourceType;

    private List<FansOptionsEntity.FansCostEntity> fansOptions;

    public GiftPagerAdapter(Context context, GiftPagerView pager, int sourceType) {
        this.context = context;
        pages = new ArrayList<ArrayList<GoodsEntity>>();
        this.pager = pager;
        this.sourceType = sourceType;
    }

    public void setGoods(List<GoodsEntity> goods) {
        paginate(goods);
        notifyDataSetChanged();
    }

    public void setListener(GiftAdapter.OnGiftCheckedListener listener) {
        this.listener = listener;
    }

    //每页8个礼物
    private void paginate(List<GoodsEntity> goods) {
        pages.clear();

        if (goods == null) {
            return;
        }

        int size = goods.size();
        int rest = size % 8;
        int page = size / 8;
        if (rest > 0) { page += 1; }

        for (int i = 0; i < page; i++) {
            pages.add(new ArrayList<GoodsEntity>());
        }

        for (int i = 0, j = 1; i < goods.size(); i++) {
            if (i > j * 8 - 1) {
                j++;
            }
            pages.get(j - 1).add(goods.get(i));
        }

        pageCount = page;
    }
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; the view is added to the container below and removed again in
        // destroyItem.
        View pageView = LayoutInflater.from(context).inflate(R.layout.item_gift_content, null);
        GridView gridView = (GridView) pageView.findViewById(R.id.gift_content_gv);
        // Each page gets its own adapter, and clicks are handled here rather than inside
        // GiftAdapter.
        final GiftAdapter adapter = new GiftAdapter(context, listener,sourceType);
        gridView.setAdapter(adapter);
        adapter.setGifts(pages.get(position));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                final boolean[] isMyBackpack = {false};
                // position is the page and position1 is the cell within that page.
                final GoodsEntity entity = pages.get(position).get(position1);
                if (entity.isChecked()) {
                    return;
                }
                final int nobleLevel = UserPrefs.getInstance(context).getInt("NOBLE_LEVEL", 0);
                //判断贵族
                if (entity.getType() == 7 && !(nobleLevel >= entity.getNoble_level())) {
                    // Same noble check as the grid: a stored level below the gift's noble_level
                    // shows a dialog and blocks the check.
                    dialog = DialogUtils2.showNobleDialog((Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pager.showNoblePage(entity.getNoble_level());
                            dialog.dismiss();
                        }
                    }, sourceType);
                    isMyBackpack[0] = true;
                }
                guardOptions = pager.getmGuardOptions();
                //守护礼物判断
                if (guardOptions != null && entity.getType() == 8) {
                    //判断守护是否过期
                    boolean isExpire = true;
                    for (int q = 0; q < guardOptions.getList().size(); q++) {
                        if (!guardOptions.getList().get(q).isIs_expire()) {
                            isExpire = false;
                            break;
                        }
                    }
                    // Stops at the first option that shows a dialog: an upgrade dialog if the
                    // gift's guardian level is above the option's, otherwise a tips dialog, but
                    // only when all options are expired.
                    for (int p = 0; p < guardOptions.getList().size(); p++) {
                        if (entity.getGuardian_level() > guardOptions.getList().get(p).getGuardian_level()) {
                            DialogUtils2.showGuardDialog((Activity) context, entity.getGuardian_type(), entity.getGuardian_level(), "");
                        } else {
                            if (!isExpire) {
                                continue;
                            }
                            DialogUtils2.showGuardDialog((Activity) context, 0, 0, guardOptions.getList().get(p).getPresent_tips());
                        }
                        isMyBackpack[0] = true;
                        break;
                    }

                }
                //粉丝团判断
                fansOptions = pager.getFansOptions();
                if (fansOptions!=null&&fansOptions.size() > 0&&entity.getType() == 12
                        &&!TextUtils.isEmpty(pager.getAnchorNick())) {
                    // The fans-group dialog appears once when every entry has expireAt 0, and the
                    // tap is then blocked.
                    boolean isExpire = true;
                    for (int i=0;i<fansOptions.size();i++) {
                        if (fansOptions.get(i).getExpireAt() != 0) {
                            isExpire = false;
                            break;
                        }
                    }
                    for (int i=0;i<fansOptions.size();i++) {
                        if (isExpire) {
                            DialogUtils2.showFansGroupDialog((Activity) context, pager.getAnchorNick());
                            isMyBackpack[0] = true;
                            break;
                        }
                    }
                }

                // Clears flags on every page, not just this one, so only one gift across the pager
                // can be checked.
                for (int i = 0; i < pages.size(); i++) {
                    for (int j = 0; j < pages.get(i).size(); j++) {
                        if (pages.get(i).get(j).isChecked()) {
                            pages.get(i).get(j).setChecked(false);
                        }
                    }
                }

                if (!isMyBackpack[0]) {
                    pages.get(position).get(position1).setChecked(true);
                }
                // Reported even when a dialog blocked the check.
                listener.onGiftChecked(pages.get(position).get(position1));
                // Makes all pages be recreated through POSITION_NONE, and the current page's grid
                // is also refreshed directly.
                notifyDataSetChanged();
                adapter.setGifts(pages.get(position));
            }
        });
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as changed makes notifyDataSetChanged destroy and rebuild all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
