// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here).
// The real SDK asks the carrier for the phone number of the SIM and hands back a one-time token that
// the app's server exchanges for that number. This plain stand-in takes the number the device reports
// for its SIM (TelephonyManager, READ_PHONE_STATE), shows the auth page (AuthPageActivity) with it
// masked, and answers on the VerifyListener: 6000 and a token naming the number when the user taps the
// login button, 6002 when the user leaves the page, 6001 at once when the device has no number.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class JVerificationInterface {
    public static final int CODE_LOGIN_SUCCESS = 6000;
    public static final int CODE_NO_NUMBER = 6001;
    public static final int CODE_CANCELLED = 6002;
    /** AuthPageEventListener's event: the auth page is shown. */
    public static final int EVENT_PAGE_SHOWN = 1;
    private static boolean initialized;
    static JVerifyUIConfig uiConfig;
    static VerifyListener listener;
    static AuthPageEventListener eventListener;
    static String number;
    static Activity page;

    /**
     * Only sets a flag, with no app key or server check, so isInitSuccess and checkVerifyEnable
     * are true straight after; JiGuang's SDK initialises against its servers, and its
     * checkVerifyEnable also checks whether the current network allows one-click login.
     */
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

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener verifyListener,
                                 AuthPageEventListener pageEventListener) {
        String line;
        try {
            line = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            line = null;
        }
        if (line == null || !line.replaceAll("\\D", "").matches("1\\d{10}")) {
            new Handler(Looper.getMainLooper()).post(() -> verifyListener.onResult(CODE_NO_NUMBER, "未获取到本机号码", null));
            return;
        }
        number = line.replaceAll("\\D", "");
        listener = verifyListener;
        eventListener = pageEventListener;
        Intent intent = new Intent(context, AuthPageActivity.class).putExtra("autoFinish", autoFinish);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The user's answer on the auth page: a token for the number, or the page left. */
    static void answer(boolean login) {
        VerifyListener l = listener;
        if (l == null) return;
        if (login) l.onResult(CODE_LOGIN_SUCCESS, "jv-" + number + "-" + UUID.randomUUID(), null);
        else {
            listener = null;
            l.onResult(CODE_CANCELLED, "用户取消登录", null);
        }
    }

    public static void dismissLoginAuthActivity() {
        if (page != null) page.finish();
        page = null;
        listener = null;
        uiConfig = null;
    }
}
