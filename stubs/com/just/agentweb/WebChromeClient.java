// Stand-in for AgentWeb (com.just.agentweb, not served by any registry here): the page's chrome
// client; it also moves AgentWeb's default progress indicator.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {
    ProgressBar indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
