/*
 * Holds two Boolean flags, both true; the second copies the first.
 */
package com.melsanor.kaoyan;

public final class BuildFlags {
  public static final Boolean ENABLED = true;
  public static final Boolean ENABLED_COPY = ENABLED;
}
