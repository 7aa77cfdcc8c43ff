package com.valvivio.video.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by ItemViewDelegates. For every row view it creates,
 * the adapter asks getAdaperItem for a new delegate, inflates the delegate's layout and lets it look
 * up its views once; binding then hands the item to that delegate.
 * <p>
 * By default the view type of a row is its position, so getAdaperItem may read getList().get(viewType)
 * to pick the delegate. Subclasses that override getItemViewType pass their own numbers instead.
 * <p>
 * The adapter keeps its own list: setList copies the given items, and getList returns the list
 * the rows are drawn from, which callers may change before calling notifyDataSetChanged.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context mContext;
    public final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A new delegate for a row of this view type. Returning null gives an empty row.
     */
    protected abstract ItemViewDelegate<T> getAdaperItem(int viewType);

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = getAdaperItem(viewType);
        View itemView;
        if (delegate == null) {
            itemView = new View(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(delegate.getLayoutRes(), parent, false);
        }
        final BaseViewHolder<T> holder = new BaseViewHolder<>(itemView, delegate);
        // Set before the delegate sees the row, so a delegate may put its own listener on the row
        // instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(holder, v);
            }
        });
        if (delegate != null) {
            delegate.onBindView(holder);
        }
        return holder;
    }

    /**
     * A row tap goes to the row's own listener (BaseViewHolder.setOnItemClickListener), then to
     * the adapter's listener with the item at the row's current position.
     */
    private void onRowClick(BaseViewHolder<T> holder, View v) {
        View.OnClickListener rowListener = holder.getOnItemClickListener();
        if (rowListener != null) {
            rowListener.onClick(v);
        }
        int current = holder.getAdapterPosition();
        if (onItemClickListener != null && current != RecyclerView.NO_POSITION && current < mData.size()) {
            onItemClickListener.onItemClick(holder, mData.get(current), current);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        ItemViewDelegate<T> delegate = holder.getDelegate();
        if (delegate != null) {
            delegate.onBindData(holder, mData.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getList() {
        return mData;
    }

    /**
     * Replaces every item with a copy of items (null clears the list) and redraws.
     */
    public void setList(List<? extends T> items) {
        mData.clear();
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends items after the current ones.
     */
    public void addList(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Puts items before the current ones, in their given order (older chat history, say).
     */
    public void insertToHeaderList(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(0, items);
        notifyItemRangeInserted(0, items.size());
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Removes the item at position; a position outside the mData is ignored.
     */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(BaseViewHolder holder, T item, int position);
    }
}
