/*
 * Fills a ListView with message rows from a list of ItemsEntity objects, choosing one of two
 * layouts by content type. Type 2 rows show an avatar, a name, the time and a follow checkbox; the
 * box's state is kept in the row's DataEntity and passed to AppConfigLoader.followUser on tap.
 * Type 0 rows show the shared logo, the time, and text run through emotion parsing and then link
 * parsing. The list starts empty and is replaced through setItems.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.net.AppConfigLoader;
import com.valvivio.video.utils.LinkUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.UserViewUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Passed to both LinkUtils parsers for type 0 text; the one-argument constructor leaves it
     * false.
     */
    private boolean allowLinks;

    public MessageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();

    }

    public MessageAdapter(Context context, boolean allowLinks) {
        this.context = context;
        items = new ArrayList<>();
        this.allowLinks = allowLinks;
    }


    /**
     * Keeps the caller's list by reference and redraws, so later changes to that list show on the
     * next redraw.
     */
    public void setItems(List<NewMessageItemEntityArray.ItemsEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    private List<NewMessageItemEntityArray.ItemsEntity> items;
    /**
     * Avatar URL for every type 0 row, read at bind time, so setting it later affects only rows
     * bound afterward.
     */
    private String logoUrl;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the ListView hand back only a recycled view of the same layout, which is
     * why getView reuses the tag holder without checking which layout built it.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Content type 2 maps to view type 1 (follow layout); every other content type, including
        // 0, maps to view type 0.
        return items.get(position).getContent().getType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        final NewMessageItemEntityArray.ItemsEntity item = items.get(position);
        int type = item.getContent().getType();
        MessageHolder mh;
        if (convertView == null) {
            if (type == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message_follow, parent, false);
                mh = new MessageHolder();
                mh.userPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
                mh.titleText = (TextView) view.findViewById(R.id.msg_title_tv);
                mh.timeText = (TextView) view.findViewById(R.id.msg_date_time_tv);
                mh.followCheckBox = (CheckBox) view.findViewById(R.id.msg_follow_cb);
                // Set once per inflated view, so it captures no row; it reads the DataEntity
                // stored as the checkbox tag and writes the checked state there, keeping the
                // choice with the data across recycling.
                mh.followCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity tag = (NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity) buttonView.getTag();
                        if (tag != null) {
                            tag.setSelected(isChecked);
                        }
                    }
                });
                view.setTag(mh);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
                mh = new MessageHolder();
                mh.logoImage = (ImageView) view.findViewById(R.id.user_logo_iv);
                mh.titleText = (TextView) view.findViewById(R.id.msg_content_tv);
                mh.timeText = (TextView) view.findViewById(R.id.msg_date_time_tv);
                view.setTag(mh);
            }
        } else {
            view = convertView;
            mh = (MessageHolder) view.getTag();
        }

        if (item.getContent().getType() == 2) {
            final NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity data = item.getContent().getData();
            UserViewUtils.loadAvatar(context, data.getLogourl(), mh.userPhoto);
            // Replaced on every bind so a tap opens the user center for this row's data, not for a
            // row this view showed before.
            mh.userPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserViewUtils.openUserCenter(context, data.getName());
                }
            });

            mh.userPhoto.setIsVip(data.getVip());

            String userNick = UserViewUtils.getStringOrDefault(context, data.getName(), data.getNickname());

            mh.titleText.setText(userNick);
            mh.timeText.setText(TimeUtils.formatDate(item.getTime(), "MM/dd HH:mm"));

            // The tag must be set before setChecked, because setChecked fires the change listener,
            // which writes into the tag; a stale tag would mark the previous row's data.
            mh.followCheckBox.setTag(data);
            // Already-followed users (isfollow 1) always show checked, and that setChecked also
            // marks their data selected; others show the selection stored on the data.
            if (item.getIsfollow() != 1) {
                mh.followCheckBox.setChecked(data.isSelected());
            } else {
                mh.followCheckBox.setChecked(true);
            }
            final MessageHolder finalMh = mh;
            mh.followCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When onClick runs, the checkbox has already toggled, so isChecked is the new
                    // state passed to followUser.
                    boolean selected = finalMh.followCheckBox.isChecked();
                    AppConfigLoader.followUser(context, data.getName(), selected, v);
                }
            });
        } else if (item.getContent().getType() == 0) {
            UserViewUtils.loadAvatarDefault(context, logoUrl, mh.logoImage);
            mh.timeText.setText(TimeUtils.formatDate(item.getTime(), "MM/dd HH:mm"));

            if (item.getContent().getData() != null) {
                String content = item.getContent().getData().getText();
                CharSequence emotionSequence = LinkUtils.parseEmotion(context, content, allowLinks);
                CharSequence linkSequence = LinkUtils.parseLinks(context, emotionSequence, allowLinks);
                // LinkMovementMethod is installed only for non-empty Spannable text, since
                // clickable spans need it to react to taps.
                if (!TextUtils.isEmpty(linkSequence) && linkSequence instanceof Spannable) {
                    mh.titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    mh.titleText.setText(linkSequence);
                } else {
                    mh.titleText.setText(linkSequence);
                }
            } else {
                // Clears text left from a recycled view when the item has no data.
                mh.titleText.setText("");
            }

        }

        mh.titleText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (allowLinks) {

                }


                return true;
            }
        });


        return view;
    }

    private class MessageHolder {

        MyUserPhoto userPhoto;
        ImageView logoImage;
        TextView titleText;
        TextView timeText;
        CheckBox followCheckBox;


    }


}
