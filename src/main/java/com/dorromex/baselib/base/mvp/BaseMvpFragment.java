/*
 * Fragment base that ties a presenter to the fragment's lifetime and inflates its layout from
 * getLayoutId. It then lets subclasses find views and bind listeners.
 */
package com.dorromex.baselib.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public void initView(View view) {
    }

    public void bindListeners() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the presenter outlives any recreation of the view
        // while the fragment lives.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // initView runs before bindListeners, so listeners can use the views found there.
        initView(view);
        bindListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy rather than onDestroyView keeps the view reference while the
        // layout is gone.
        presenter.detachView();
    }
}
