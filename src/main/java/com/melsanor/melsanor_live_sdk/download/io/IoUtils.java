/*
 * Closes a stream, skipping null, and rethrows any failure unchanged without declaring it.
 */
package com.melsanor.melsanor_live_sdk.download.io;

import java.io.Closeable;

/**
 * 关闭文件流
 *
 */
public class IoUtils {
  public static final void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        // Locking on the class means only one close runs at a time across all callers.
        synchronized (IoUtils.class) {
          closeable.close();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // 不声明受检异常, 原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so a checked exception escapes as is. The return type only
    // lets callers write throw.
    throw (T) thrown;
  }
}
