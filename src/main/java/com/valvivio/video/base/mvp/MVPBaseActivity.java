/*
 * Activity base that creates its presenter by reflection from the second type argument of the
 * subclass's generic superclass. It attaches itself as the view before super.onCreate runs the
 * toolbar setup, and detaches and drops the presenter on destroy. Loading, content, empty and
 * error calls go to an optional StateLayout and are ignored while none is set.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;

import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;

/**
 * Activity 基类
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenter<V>> extends EmptyActivity implements StateView {
    public T presenter;
    protected StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Index 1 is T in MVPBaseActivity<V, T>, so the subclass must extend this class directly
        // with concrete type arguments.
        presenter = instantiateGeneric(this, 1);
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    /**
     * Reads the type arguments of the object's direct generic superclass and calls the no-argument
     * constructor of the one at index. Any failure, such as a raw or indirect subclass or a class
     * without an accessible no-argument constructor, prints a stack trace and yields null.
     */
    public <E> E instantiateGeneric(Object object, int index) {
        try {
            ParameterizedType parameterizedType = (ParameterizedType) object.getClass()
                    .getGenericSuperclass();
            Class<E> entryClass = (Class<E>) parameterizedType.getActualTypeArguments()[index];
            return entryClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the layout up by view id, so call it after setContentView; an id that is not found
     * leaves stateLayout as it was.
     */
    protected void initStateLayout(@IdRes int layoutRes) {
        StateLayout stateLayout = findViewById(layoutRes);
        setStateLayout(stateLayout);
    }

    /**
     * A null layout is ignored, keeping any layout set earlier.
     */
    protected void setStateLayout(StateLayout layout) {
        if (layout == null) {
            return;
        }
        stateLayout = layout;
        stateLayout.setErrorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        stateLayout.setEmptyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    @Override
    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmpty();
        }
    }

    @Override
    public void showError() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
    }

    @Override
    public Context getContext() {
        // The activity itself is the context exposed through the view interface.
        return this;
    }
}
