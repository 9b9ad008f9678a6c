// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here):
// told of events of the SDK's auth page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
