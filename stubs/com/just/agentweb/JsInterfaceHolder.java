// Stand-in for AgentWeb (com.just.agentweb, not served by any registry here): adds Java objects to
// the page's JavaScript. With SecurityType.STRICT_CHECK an object must have methods marked
// @JavascriptInterface, since only those are reachable from the page.
package com.just.agentweb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class JsInterfaceHolder {
    private final WebView webView;
    private final AgentWeb.SecurityType securityType;

    JsInterfaceHolder(WebView webView, AgentWeb.SecurityType securityType) {
        this.webView = webView;
        this.securityType = securityType;
    }

    public JsInterfaceHolder addJavaObject(String name, Object object) {
        if (securityType == AgentWeb.SecurityType.STRICT_CHECK && !hasJsMethods(object)) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
        }
        webView.addJavascriptInterface(object, name);
        return this;
    }

    private static boolean hasJsMethods(Object object) {
        for (Method m : object.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) return true;
        }
        return false;
    }
}
