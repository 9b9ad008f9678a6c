/*
 * Base for data access objects. Each instance builds its own DownloadDbHelper and gives subclasses
 * writable or readable SQLiteDatabase handles from it.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 内部控制 DbHelper 的 open 和 close
 *
 */
public abstract class BaseDao<T> {

  private DownloadDbHelper helper;

  public BaseDao(Context context) {
    helper = new DownloadDbHelper(context);
  }

  /**
   * Each call asks the helper, which opens or creates the database file on first use.
   */
  protected final SQLiteDatabase writableDatabase() {
    return helper.getWritableDatabase();
  }

  protected final SQLiteDatabase readableDatabase() {
    return helper.getReadableDatabase();
  }

  private void close() {
    helper.close();
  }
}
