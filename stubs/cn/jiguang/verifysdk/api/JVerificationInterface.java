// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here).
// The real SDK asks the carrier for the phone number of the SIM and hands back a one-time token that
// the app's server exchanges for that number. This plain stand-in has no carrier and shows no auth
// page: after init, loginAuth answers at once (on the main thread, as the SDK's callback comes) with
// code 6000 and a fresh token per call, which the app's server then checks.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class JVerificationInterface {
    public static final int CODE_LOGIN_SUCCESS = 6000;
    private static boolean initialized;
    private static JVerifyUIConfig uiConfig;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static boolean checkVerifyEnable(Context context) {
        return initialized;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        final String token = "jv-" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(CODE_LOGIN_SUCCESS, token, null));
    }

    public static void dismissLoginAuthActivity() {
        uiConfig = null;
    }
}
