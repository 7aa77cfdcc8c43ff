/*
 * Builds cells for the package's tools from SimpleListAdapter's items, reusing cells through a tag
 * holder. Each bind sets the checked highlight, the name and the count. It then shows either the
 * tool image loaded by Glide or, when target_value is present, that text with a badge, and finally
 * a small icon for the tool type. Visibility, colors and background set in one branch are reset in
 * the other, so recycled cells do not keep an earlier tool's look.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.SimpleListAdapter;
import com.valvivio.video.bean.gift.PackageToolEntity;

public class ToolAdapter extends SimpleListAdapter<PackageToolEntity> {

    private PackageToolsAdapter.ToolSelectListener selectListener;

    public ToolAdapter(Context context, PackageToolsAdapter.ToolSelectListener selectListener) {
        super(context);

        this.selectListener = selectListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolHolder holder;

        // A cell is inflated only when none is recycled; its child views are cached in a
        // ToolHolder stored as the tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_recycler_package_tools_layout, null);

            holder = new ToolHolder();

            holder.selectState = (CheckedTextView) convertView.findViewById(R.id.ctv_tool_select_state);
            holder.toolImage = (ImageView) convertView.findViewById(R.id.tool_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tool_name);
            holder.numberText = (TextView) convertView.findViewById(R.id.tool_number);
            holder.luckyText = (TextView) convertView.findViewById(R.id.tv_lianghao);
            holder.luckyIcon = (ImageView) convertView.findViewById(R.id.iv_lianghao);
            holder.packageLayout = (LinearLayout) convertView.findViewById(R.id.ll_package);
            holder.toolTypeIcon = (ImageView) convertView.findViewById(R.id.tool_icon);
            convertView.setTag(holder);
        } else {
            holder = (ToolHolder) convertView.getTag();
        }

        PackageToolEntity entity = getItems().get(position);

        // Checked tools get red text and a stroked background; unchecked ones get white text and
        // no background, which clears a highlight left from recycling.
        if(entity.isCheck()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.colorRed1));
            holder.numberText.setTextColor(context.getResources().getColor(R.color.colorRed1));
            holder.packageLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
        } else {
            holder.packageLayout.setBackground(null);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.numberText.setTextColor(context.getResources().getColor(R.color.white));
        }
        // The selection indicator is hidden on every bind.
        holder.selectState.setVisibility(View.GONE);

        String toolName = entity.getTool_name();
        holder.nameText.setText(toolName);
        // many_count is a format string filled with the tool's number.
        holder.numberText.setText(String.format(context.getString(R.string.many_count), entity.getNumber()));

        // A non-empty target_value replaces the image with that text; INVISIBLE keeps the image's
        // space so the cell size does not change.
        if(!TextUtils.isEmpty(entity.getTarget_value())) {
            holder.toolImage.setVisibility(View.INVISIBLE);
            holder.luckyText.setVisibility(View.VISIBLE);
            holder.luckyIcon.setVisibility(View.VISIBLE);
            holder.luckyText.setText(entity.getTarget_value());

            // Type 4 gets the icon_renzheng badge and type 2 the icon_lianghao badge; for other
            // types the badge keeps its current image.
            if (entity.getType() == 4) {
                holder.luckyIcon.setImageResource(R.drawable.icon_renzheng);
            } else if (entity.getType() == 2) {
                holder.luckyIcon.setImageResource(R.drawable.icon_lianghao);
            }
        } else {
            holder.toolImage.setVisibility(View.VISIBLE);
            holder.luckyText.setVisibility(View.INVISIBLE);
            holder.luckyIcon.setVisibility(View.INVISIBLE);
            //绑定控件，加载图片
            if (context != null) {
                ((RequestBuilder) Glide.with(context).load(entity.getIcon_url()).placeholder(R.color.translucent)).into(holder.toolImage);
            }
        }

        // Made visible before the switch because the default case hides it and a recycled cell may
        // arrive hidden.
        holder.toolTypeIcon.setVisibility(View.VISIBLE);
        // Types 1, 2, 3, 4, 5 and 7 each get their own type icon; any other type, including 6,
        // hides it.
        switch (entity.getType()) {
            case 1:
                holder.toolTypeIcon.setImageResource(R.drawable.ic_gift_icon);
                break;
            case 2:
                holder.toolTypeIcon.setImageResource(R.drawable.ic_lianghao_icon);
                break;
            case 3:
                holder.toolTypeIcon.setImageResource(R.drawable.icon_car_icon);
                break;
            case 4:
                holder.toolTypeIcon.setImageResource(R.drawable.ic_certify_icon);
                break;
            case 7:
                holder.toolTypeIcon.setImageResource(R.drawable.ic_fragment);
                break;
            case 5:
                holder.toolTypeIcon.setImageResource(R.drawable.ic_wating_coupon);
                break;
            default:
                holder.toolTypeIcon.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ToolHolder {
        CheckedTextView selectState;
        ImageView toolImage;
        TextView nameText;
        TextView numberText;
        TextView luckyText;
        ImageView luckyIcon;
        LinearLayout packageLayout;
        ImageView toolTypeIcon;
    }
}
