/*
 * Shows the pictures or videos picked for a new post, followed by an add tile while fewer than
 * maxCount items are picked. Tapping the add tile calls OnAddClickListener, and tapping a picked
 * item calls OnItemClickListener with its position. The delete mark asks for confirmation in a
 * ConfirmDialog before it removes the item from the list, and OnEmptyListener is told when a
 * removal empties the list. The adapter works on the list given to setMediaList, so removals
 * change that same list object.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.LocalMedia;
import com.valvivio.video.activity_new.dialog.ConfirmDialog;
import com.valvivio.video.utils.UserViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishImageAdapter extends RecyclerView.Adapter {
    /**
     * TYPE_MEDIA also stands for the video media type, because bindImageViewHolder and
     * showDeleteDialog compare media.getMediaType() with it.
     */
    private static int TYPE_ADD = 1;
    private static int TYPE_MEDIA = 2;
    private ConfirmDialog dialog;
    private OnAddClickListener addListener;
    private Context context;
    private LayoutInflater inflater;
    private List<LocalMedia> mediaList = new ArrayList<>();
    private OnEmptyListener emptyListener;
    /**
     * With maxCount 6, five picked items give six rows with the add tile last, and six picked
     * items give six rows with no add tile.
     */
    private int maxCount = 6;

    public PublishImageAdapter(Context context, OnAddClickListener addListener, OnEmptyListener emptyListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addListener = addListener;
        this.emptyListener = emptyListener;
    }

    public void setMaxCount(int count) {
        maxCount = count;
        // Nothing is notified, so the new limit only shows on the next layout pass or notify.
    }

    public void setMediaList(List<LocalMedia> list) {
        // The reference is stored as given and nothing is notified, so the caller must call a
        // notify method after setting it.
        this.mediaList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The extra row is the add tile; it sits at index mediaList.size(), which is the index
        // isAddItem checks.
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return TYPE_ADD;
        }
        return TYPE_MEDIA;
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_publish_image_layout, parent, false);
        return new ImageViewHolder(view);
    }

    private boolean isAddItem(int position) {
        // When the list is full, getItemCount equals mediaList.size(), so no bound position
        // reaches this value and no add tile is shown.
        return position == mediaList.size();
    }

    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(R.drawable.ic_add_img);
            holder.imageView.setOnClickListener(view -> onAddClick(view));
            // INVISIBLE hides the delete mark on the add tile but keeps its space in the layout.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            LocalMedia media = mediaList.get(position);
            int mediaType = media.getMediaType();
            holder.deleteView.setVisibility(View.VISIBLE);
            // The holder, not the bind position, is passed on so the position is read again when
            // the mark is tapped.
            holder.deleteView.setOnClickListener(view -> showDeleteDialog(holder, mediaType, view));
            String videoPath = media.getPath();
            // Video items show the frame bitmap from getVideoPhoto; every other item loads its
            // path as an image through UserViewUtils.
            if (mediaType == TYPE_MEDIA) {
                holder.imageView.setImageBitmap(media.getVideoPhoto());
            } else {
                UserViewUtils.loadImage(holder.itemView.getContext(), videoPath, holder.imageView, R.color.color_9);
            }
            // The item click is attached only when a listener exists at bind time.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(view -> onImageClick(holder, view));
            }
        }
    }

    private void onAddClick(View v) {
        // addListener is called without a null check, so the constructor needs a non-null one.
        addListener.onAdd();
    }

    private void showDeleteDialog(ImageViewHolder holder, int mediaType, View v) {
        // getAdapterPosition gives the row's current place, which shifts after earlier deletions.
        // A holder that is being removed returns NO_POSITION, and the tap is ignored.
        final int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // One dialog is made on first use and reused. Its confirm listener is replaced on each
        // tap, so it removes the position just read.
        if (dialog == null) {
            dialog = new ConfirmDialog(context);
        }
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaList.remove(position);
                // Rebinding all rows also brings back the add tile once the count drops below
                // maxCount, for example from 6 items to 5.
                notifyDataSetChanged();
                if (mediaList.size() == 0) {
                    if (emptyListener != null) {
                        emptyListener.onEmpty();
                    }
                }
            }
        });
        if (mediaType == TYPE_MEDIA) {
            dialog.setTitle(R.string.delete_select_video);
        } else {
            dialog.setTitle(R.string.delete_image);
        }
        dialog.show();
    }


    protected OnItemClickListener itemClickListener;


    private void onImageClick(ImageViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // The position is passed on unchanged, even if the holder is being removed.
        itemClickListener.onItemClick(position, view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnAddClickListener {
        void onAdd();
    }

    public interface OnEmptyListener {
        void onEmpty();
    }
}
