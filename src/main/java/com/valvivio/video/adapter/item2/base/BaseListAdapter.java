package com.valvivio.video.adapter.item2.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter.item2.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the caller's list, whose rows are drawn by ViewItems.
 * <p>
 * getItemViewType(T) gives each item a view type object; the types are told apart by identity
 * (==), so subclasses return shared constants. For every row view it creates, the adapter asks
 * getItemView for a new ViewItem of that type.
 * <p>
 * The list is kept by reference: callers change it and then call notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Object DEFAULT_VIEW_TYPE = 0;

    private List<T> dataList;
    /**
     * The view type objects seen so far; RecyclerView gets the index of each.
     */
    private final List<Object> viewTypes = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public BaseListAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * A new ViewItem for a row of this view type. Returning null gives an empty row.
     */
    public abstract ViewItem<T> getItemView(Object type);

    /**
     * The view type of an item; every item shares one type unless a subclass says otherwise.
     */
    public Object getItemViewType(T item) {
        return DEFAULT_VIEW_TYPE;
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Shows another list, kept by reference, and redraws.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(dataList.get(position));
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewTypes.get(i) == type) {
                return i;
            }
        }
        viewTypes.add(type);
        return viewTypes.size() - 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object type = viewType >= 0 && viewType < viewTypes.size() ? viewTypes.get(viewType) : DEFAULT_VIEW_TYPE;
        ViewItem<T> item = getItemView(type);
        View rootView;
        if (item == null) {
            rootView = new View(parent.getContext());
            rootView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        }
        final ItemHolder<T> holder = new ItemHolder<>(rootView, item);
        // Set before the item sees the row, so an item may put its own listeners on the row
        // instead. Positions are read at tap time.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, current);
                }
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int current = holder.getAdapterPosition();
                return onItemLongClickListener != null && current != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(v, current);
            }
        });
        if (item != null) {
            item.onBindViews(rootView);
            item.onSetViews();
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewItem<T> item = ((ItemHolder<T>) holder).item;
        if (item != null) {
            item.onUpdateViews(dataList.get(position), position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * Returns true when the long click was handled.
         */
        boolean onItemLongClick(View view, int position);
    }

    private static class ItemHolder<T> extends RecyclerView.ViewHolder {
        final ViewItem<T> item;

        ItemHolder(View itemView, ViewItem<T> item) {
            super(itemView);
            this.item = item;
        }
    }
}
