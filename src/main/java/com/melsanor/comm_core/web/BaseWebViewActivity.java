/*
 * Shows a web page in an AgentWeb-managed WebView under a common title bar, taking the address and
 * an optional title from the launching Intent's "url" and "title" extras. initViews finds the
 * container and title view. initData2 builds the AgentWeb into that container and loads the
 * address with a platform=2 query parameter. initListeners wires the title bar's left button to
 * the page history. Activity lifecycle calls and key presses are forwarded to the shared
 * mAgentWeb.
 */
package com.melsanor.comm_core.web;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.melsanor.comm_core.R;
import com.melsanor.comm_core.base.DActivity;
import com.melsanor.comm_core.base.PageInitializer;
import com.melsanor.comm_core.weight.commtitle.CommTitleView;
import com.melsanor.comm_core.weight.commtitle.OnTitleLeftListener;

public class BaseWebViewActivity extends DActivity implements PageInitializer.InitCallbacks {
    protected LinearLayout contentLayout;
    public CommTitleView titleView;
    protected String url;
    /**
     * Assigned only in initData2, while the lifecycle and key callbacks below use it without a
     * null check, so they rely on initData2 having run first.
     */
    public AgentWeb mAgentWeb;
    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();


    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If AgentWeb reports that it consumed the key, the event stops here; otherwise the
        // activity's default handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {

        contentLayout = findViewById(R.id.rv_web_content);
        titleView = findViewById(R.id.commtitle);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initData2() {
         // Precondition: the "url" extra must be set, because url.contains below is called on it
         // directly. A missing or empty "title" extra lets the page's own title show instead.
         url = getIntent().getStringExtra("url");
         String title = getIntent().getStringExtra("title");

        // In the LayoutParams, -1 is MATCH_PARENT for both width and height, so the WebView fills
        // contentLayout.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String webTitle) {
                        super.onReceivedTitle(view, webTitle);
                        // A non-empty extra wins: with extra "Help" and page title "FAQ", "Help"
                        // is shown; with the extra null or "", "FAQ" is shown.
                        titleView.setTitle(null == title || title.isEmpty() ? webTitle : title);
                    }

                    @Override
                    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                        // Both JS dialog hooks only log and then return the default result, so
                        // dialog behaviour stays AgentWeb's. The url here is the callback
                        // parameter, which hides the field of the same name.
                        Log.e("H5", "url = " + url + " message = " + message);
                        return super.onJsBeforeUnload(view, url, message, result);
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        Log.e("H5", "onJsAlert: url = " + url + " message = " + message + " result = " + result);
                        return super.onJsAlert(view, url, message, result);
                    }
                })
                .setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }


                })
                .createAgentWeb();

        // Picks the separator from whether a query already exists: "page" becomes
        // "page?platform=2", and "page?id=5" becomes "page?id=5&platform=2".
        if (url.contains("?"))
            url+="&platform=2";
        else
            url+="?platform=2";
         mAgentWeb = preAgentWeb.go(url);
        Log.e("H5", "" + url);

    }

    @Override
    public void initListeners() {
        titleView.setOnTitleBarListener(new OnTitleLeftListener(){
            @Override
            public void onLeftClick(View v) {
                // Steps back through the WebView history while there is an earlier page, and
                // closes the activity once there is none; the null check covers a click before
                // initData2 has created mAgentWeb.
                if (mAgentWeb != null && mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();// 返回上一页面
                } else {
                    finish();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

    }


}
