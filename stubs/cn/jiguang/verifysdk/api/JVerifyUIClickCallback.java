// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here):
// called when a custom view of the auth page is tapped.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
