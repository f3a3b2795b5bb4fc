/*
 * Activity base that creates its presenter in onCreate and attaches itself as the view. It
 * detaches in onDestroy, so the presenter's view is null afterwards.
 */
package com.dorromex.baselib.base.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseMVPActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // The raw presenter type skips any compile-time check that this activity fits the
        // presenter's view type.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
