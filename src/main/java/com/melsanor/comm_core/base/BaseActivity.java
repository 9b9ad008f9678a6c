/*
 * Sets the page layout from a context-available listener added in the constructor, then, in
 * onCreate, finds that layout's root and passes it through a fixed chain of empty hooks. Each
 * stage has several hook names and all of them run, so a subclass overrides whichever it likes.
 */
package com.melsanor.comm_core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities: sets the layout from getLayoutId() (or getLayoutResId()), then runs
 * the hooks a subclass overrides, in this order: views, data, listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected LayoutInflater mInflater;

    public BaseActivity() {
        // The layout is set once AppCompat is ready but before the activity-created callbacks
        // run, so those callbacks (ActivityLifecycleHelper) find the page's views. It goes in as a
        // view, so a page that overrides setContentView(View) (to bind its layout) gets the call.
        addOnContextAvailableListener(context -> {
            int layoutId = getLayoutId();
            // 0, the default from getLayoutResId, sets no layout here; onCreate then hands the
            // bare content frame to the hooks.
            if (layoutId != 0) {
                // Inflating against the content frame without attaching gives the root layout
                // params from its XML attributes, which setContentView(View) keeps.
                setContentView(getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(android.R.id.content), false));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so the field is null in code that runs earlier, such as the
        // constructor's listener.
        mInflater = getLayoutInflater();
        // Runs before every view hook.
        initTakePictureUtils();
        ViewGroup content = findViewById(android.R.id.content);
        // The first child is the inflated layout root; with no layout the content frame itself
        // stands in.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        initView(root, savedInstanceState);
        initView();
        initViews(root, savedInstanceState);
        initViews();
        initTitleBar();
        onViewCreated(root, savedInstanceState);
        initExtra();
        initData(root, savedInstanceState);
        initData();
        initData2();
        initData12();
        onInitData();
        loadData(root, savedInstanceState);
        loadData();
        initListener();
        initListeners();
        bindEvents();
        // These last three run after every listener hook.
        onViewReady();
        onSetupComplete();
        onPageLoaded();
    }

    /**
     * Overriding either getLayoutId or getLayoutResId chooses the layout, since the first just
     * returns the second.
     */
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initViews(View view, Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    public void initTitleBar() {
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void initExtra() {
    }

    public void initData(View view, Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initData2() {
    }

    public void initData12() {
    }

    public void onInitData() {
    }

    public void loadData(View view, Bundle savedInstanceState) {
    }

    public void loadData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindEvents() {
    }

    public void onViewReady() {
    }

    public void onSetupComplete() {
    }

    public void onPageLoaded() {
    }

    /** Called to load the page again after a failure. */
    public void onRetry() {
    }

    public void initTakePictureUtils() {
    }
}
