/*
 * Fragment counterpart of the activity base: after BaseFragment restores visibility, onCreate
 * builds the presenter by reflection from the second type argument and attaches this fragment as
 * its view. A StateLayout, once set, receives the loading, empty and error states. Taps on its
 * error or empty view go through onRetry, which reloads the layout.
 */
package com.valvivio.video.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valvivio.video.view.StateLayout;

import java.lang.reflect.ParameterizedType;

public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseFragment implements BaseView {
    public T presenter;
    protected StateLayout stateLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the presenter is created after super.onCreate, the reverse of the activity base.
        presenter = instantiateGeneric(this, 1);
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Same reflection as the activity base: index 1 is T in MVPBaseFragment<V, T>, so only a
     * direct subclass with concrete type arguments works, and a failure prints a stack trace and
     * returns null.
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
    protected void setStateLayout(StateLayout layout) {
        if (layout == null) {
            return;
        }
        stateLayout = layout;
        stateLayout.setErrorClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry(1);
            }
        });
        stateLayout.setEmptyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry(1);
            }
        });
    }

    /**
     * The base version ignores number and just reloads the state layout.
     */
    protected void onRetry(int number) {
        reload();
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmpty();
        }
    }

    public void showError() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    public void setRefreshEnabled(boolean enable) {
    }

    public void setLoadMoreEnabled(boolean enable) {
    }

    /**
     * Does nothing until setStateLayout has received a layout.
     */
    public void reload() {
        if (stateLayout != null) {
            stateLayout.reload();
        }
    }
}
