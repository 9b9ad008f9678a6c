// Stand-in for Walle's channel reader (com.meituan.android.walle, not served by any registry here).
// Walle writes a channel name into a signing block of the APK at packaging time; this build writes
// none, so, as the real reader does for an APK without a channel, it returns null.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        // The context is never read, unlike Walle's reader, which uses it to open the installed
        // APK.
        return null;
    }
}
