/*
 * Inflates the layout from getLayoutId in onCreateView, runs the setup hooks from
 * onViewStateRestored each time a view is made, and tracks visibility from both onResume and
 * onHiddenChanged. firstVisible is per instance, so onFirstVisible fires once per fragment even
 * when its view is destroyed and rebuilt.
 */
package com.melsanor.comm_core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Root of the app's fragments: inflates getLayoutId(), runs the view, data and listener hooks once
 * the view exists, and reports when the fragment becomes visible (resumed and not hidden).
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Cleared by the first dispatchVisible and never set again.
     */
    private boolean firstVisible = true;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for subclasses from attach on; it is null before onAttach.
        mContext = context;
    }

    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With 0 the fragment falls back to Fragment's own onCreateView, which may give no view.
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The hooks run here, right after onViewCreated, because subclasses override onViewCreated
     * without calling super.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        View view = getView();
        // Without a view, every hook is skipped.
        if (view == null) {
            return;
        }
        // Runs again whenever the view is recreated, for example when the fragment returns from
        // the back stack, so the hooks must expect repeats.
        initView(view, savedInstanceState);
        initView();
        initViews(view, savedInstanceState);
        initViews();
        setupView(view, savedInstanceState);
        onPrepareViews();
        afterViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
        initData();
        initData2();
        onPrepareData();
        loadData();
        initListener();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment that resumes is not visible; it waits for onHiddenChanged.
        if (!isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment that is not resumed dispatches nothing; the later onResume does it.
        // Example: a hidden fragment resumes and nothing fires; show() then calls this with false
        // and, the fragment being resumed, onFirstVisible and onVisible run.
        if (!hidden && isResumed()) {
            dispatchVisible();
        }
    }

    /**
     * On the first dispatch onFirstVisible always comes before onVisible.
     */
    private void dispatchVisible() {
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
        }
        onVisible();
    }

    public void onVisible() {
    }

    public void onFirstVisible() {
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    public void setupView(View view, Bundle savedInstanceState) {
    }

    public void onPrepareViews() {
    }

    public void afterViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initData2() {
    }

    public void onPrepareData() {
    }

    public void loadData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }
}
