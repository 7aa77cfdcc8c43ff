package com.valvivio.video.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Row holder of a BaseRecyclerAdapter. It keeps the delegate that built the row and caches the
 * views looked up by id, so binding a recycled row does not search the view tree again.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final ItemViewDelegate<T> delegate;
    private View.OnClickListener onItemClickListener;

    public BaseViewHolder(View itemView, ItemViewDelegate<T> delegate) {
        super(itemView);
        this.delegate = delegate;
    }

    /**
     * The delegate that inflated and binds this row; null for a row that has no delegate.
     */
    public ItemViewDelegate<T> getDelegate() {
        return delegate;
    }

    /**
     * Listens to taps on the whole row; the adapter's item listener, if any, is told too.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public View.OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * The view with this id inside the row, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (V) view;
    }

    public BaseViewHolder<T> setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public BaseViewHolder<T> setTextRes(@IdRes int viewId, @androidx.annotation.StringRes int resId) {
        TextView view = getView(viewId);
        view.setText(resId);
        return this;
    }

    public BaseViewHolder<T> setTextColor(@IdRes int viewId, int color) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public BaseViewHolder<T> setVisibility(@IdRes int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * A resource id of 0 clears the image.
     */
    public BaseViewHolder<T> setImageRes(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder<T> setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BaseViewHolder<T> setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Loads a URL or a local file path into the image view with this id.
     */
    public BaseViewHolder<T> loadImage(@IdRes int viewId, String url) {
        return loadImage(viewId, url, 0);
    }

    /**
     * Like loadImage(int, String), showing placeholder while loading and when the load fails. A
     * placeholder of 0 shows nothing.
     */
    public BaseViewHolder<T> loadImage(@IdRes int viewId, String url, @DrawableRes int placeholder) {
        ImageView view = getView(viewId);
        if (view == null) {
            return this;
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(view).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(view);
        return this;
    }
}
