/*
 * Creates and versions the SQLite file that holds download thread records in a single ThreadInfo
 * table.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建并打开数据库
 *
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {

  private static final String DB_NAME = "download.db";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases. That drops
   * and recreates the table, so all stored progress is lost.
   */
  private static final int DB_VERSION = 2;

  public DownloadDbHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  private static void createTable(SQLiteDatabase db) {
    // _id is the row key, while id together with uri names one thread. start, end and finished
    // hold that thread's range and progress.
    String sql = "create table ThreadInfo(_id integer primary key autoincrement, id integer, tag text, uri text, start long, end long, finished long)";
    db.execSQL(sql);
  }

  private static void dropTable(SQLiteDatabase db) {
    String sql = "drop table if exists ThreadInfo";
    db.execSQL(sql);
  }

  @Override public final void onCreate(SQLiteDatabase db) {
    createTable(db);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // 清空之前版本的数据
    dropTable(db);
    // 重新创建表
    createTable(db);
  }
}
