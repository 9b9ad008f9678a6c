// Stand-in for the MSA device-id SDK (com.bun.miitmdid, a vendor AAR with native code, not served
// here), a device-id service: a plain stand-in. No device here gives an OAID, so InitSdk reports
// "not supported" through the listener: on the main thread later when async, else at once.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    /** The SDK release this stands in for. */
    public static final int SDK_VERSION_CODE = 20210301;
    /** InitSdk's codes: the result comes now, or later through the listener. */
    private static final int INFO_RESULT_OK = 1008610;
    private static final int INFO_RESULT_DELAY = 1008614;

    /** Takes the app's certificate; an empty one is refused. */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.trim().isEmpty();
    }

    public static int InitSdk(Context context, boolean isAsync, final IIdentifierListener listener) {
        if (isAsync) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(new IdSupplierImpl()));
            return INFO_RESULT_DELAY;
        }
        listener.onSupport(new IdSupplierImpl());
        return INFO_RESULT_OK;
    }
}
