/*
 * Holds one view reference, null before attachView and after detachView.
 */
package com.dorromex.baselib.base.mvp;

public class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
