// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here):
// receives the outcome of loginAuth: a code (6000 = a token was issued) and the token or message.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
