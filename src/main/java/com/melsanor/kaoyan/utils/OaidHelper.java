/*
 * Obtains the device OAID through the MdidSdkHelper SDK and stores it in the shared HttpUtils map
 * under the key "oaid". initOaid drives the flow on the single shared helper. First it registers a
 * callback, which also loads a native library and checks the SDK version code. Then it calls
 * initSdk with the application object. initSdk loads the certificate from assets once, starts the
 * SDK with this object as its listener, and on most failure codes calls onSupport itself so the
 * callback still runs. onSupport logs all the IDs and passes only the OAID to the callback, so the
 * callback must be set before any onSupport call or the result is dropped.
 */
package com.melsanor.kaoyan.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.melsanor.comm_core.net.HttpUtils;
import com.melsanor.kaoyan.MyApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements IIdentifierListener {

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    private static OaidHelper instance;
    /**
     * Holds InitCert's result, so a failed certificate load is tried again on the next initSdk
     * call, and a successful one is never repeated.
     */
    private boolean certLoaded = false;
    private IdsCallback callbackListener;
    private static String certAssetName = "com.yingshi.benke.cert.pem";

    /**
     * Passed straight to InitSdk; the "result delay (async)" branch below handles the case where
     * the answer comes later through onSupport.
     */
    public boolean asyncMode = true;

    private OaidHelper() {
    }

    public static void initOaid() {
        // The listener is registered before initSdk runs; if the order were reversed, an onSupport
        // call made during InitSdk would find no listener and drop the OAID.
        OaidHelper.getInstance().setCallbackListener((oaid) -> {
            storeOaid(oaid);
        });
        OaidHelper.getInstance().initSdk(MyApplication.Companion.getInstance());
    }

    private static void storeOaid(String oaid) {
        Log.i("DemoHelper", "oaid = " + oaid);
        // A later call puts under the same key again, so the newest OAID wins.
        HttpUtils.getHashMap().put("oaid", oaid);
    }

    public static OaidHelper getInstance() {
        if (instance == null) {
            instance = new OaidHelper();
        }
        return instance;
    }

    public interface IdsCallback {
        void onIdsValid(String oaid);
    }

    public void setCallbackListener(IdsCallback callback) {
        // Runs on every call and before the version check; repeated System.loadLibrary calls for
        // an already loaded library do nothing.
        System.loadLibrary("nllvm1623827671");
        // A mismatch throws before the callback is stored, so in initOaid the exception also stops
        // initSdk from running.
        if (MdidSdkHelper.SDK_VERSION_CODE != 20210301) {
            Log.e("DemoHelper", "SDK version incorrect.");
            throw new RuntimeException("SDK version incorrect");
        }
        callbackListener = callback;

    }

    public void initSdk(Context context) {
        long start = System.currentTimeMillis();
        if (!certLoaded) {
            // The PEM text comes from readAssetFile; if the asset cannot be read, InitCert still
            // runs, and only its return value decides the flag.
            certLoaded = MdidSdkHelper.InitCert(context, readAssetFile(context, certAssetName));
            if (!certLoaded) {
                Log.w("DemoHelper", "getDeviceIds: cert init failed");
            }
        }
        // The returned code picks the branch below; this object is the listener the SDK reports
        // results to.
        int errCode = MdidSdkHelper.InitSdk(context, asyncMode, this);
        Log.d("DemoHelper", "call sdk time used(ms): " + (System.currentTimeMillis() - start));
        // Built on every call but used only in the failure branches, so the callback fires even
        // when the SDK gives no result.
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // Five codes (1008616, 1008612, 1008613, 1008611, 1008615) call onSupport directly with
        // the fresh supplier. 1008614 and 1008610 make no call here and rely on the listener
        // passed to InitSdk. Any other code is only logged, so in that case the callback is not
        // invoked from here.
        if (errCode == 1008616) {
            Log.w("DemoHelper", "cert not init or check not pass");
            this.onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w("DemoHelper", "device not supported");
            this.onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w("DemoHelper", "failed to load config file");
            this.onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w("DemoHelper", "manufacturer not supported");
            this.onSupport(idSupplier);
        } else if (errCode == 1008614) {
            Log.i("DemoHelper", "result delay (async)");
        } else if (errCode == 1008615) {
            Log.w("DemoHelper", "sdk call error");
            this.onSupport(idSupplier);
        } else if (errCode == 1008610) {
            Log.i("DemoHelper", "result ok (sync)");
        } else {
            Log.w("DemoHelper", "getDeviceIds: unknown code: " + errCode);
        }
    }


    @Override
    public void onSupport(IdSupplier _supplier) {
        // Either guard returns before any ID is read, so the callback is skipped.
        if (_supplier == null) {
            Log.w("DemoHelper", "onSupport: supplier is null");
            return;
        }
        if (callbackListener == null) {
            Log.w("DemoHelper", "onSupport: callbackListener is null");
            return;
        }
        StringBuilder builder = new StringBuilder();
        boolean supported = _supplier.isSupported();
        boolean limited = _supplier.isLimited();
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();


        builder.append("support: ")
                .append(supported ? "true" : "false")
                .append(" limit: ")
                .append(limited ? "true" : "false")
                .append(" OAID: ")
                .append(oaid)
                .append(" VAID: ")
                .append(vaid)
                .append(" AAID: ")
                .append(aaid)
                .append("\n");

        Log.d("DemoHelper", "onSupport: ids: \n" + builder.toString());
        // VAID and AAID go to the log only; the callback receives the OAID exactly as the supplier
        // returned it, which may be null.
        callbackListener.onIdsValid(oaid);
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, so any line ending becomes
     * '\n' and non-empty text always ends with one; an IOException is logged and the fallback
     * string is returned instead of throwing.
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            char end = '\n';
            String line;
            StringBuilder res = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                res.append(line);
                res.append(end);
            }
            return res.toString();
        } catch (IOException e) {
            Log.e("DemoHelper", "loadPemFromAssetFile failed");
            return "";
        }
    }
}
