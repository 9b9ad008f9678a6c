// Stand-in for AgentWeb (com.just.agentweb, not served by any registry here): the page's view client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
