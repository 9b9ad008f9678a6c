/*
 * Wraps the ThreadInfo table in raw SQL over BaseDao's readableDatabase and writableDatabase.
 * Writes go through execSQL with bound arguments, reads through rawQuery into ThreadInfo objects
 * via query. The rows of one file share its uri and are told apart by id, which is why updates and
 * isExists match both.
 */
package com.melsanor.melsanor_live_sdk.download.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The ThreadInfo table: the byte ranges of each file and their progress, so a download resumes
 * where it stopped.
 */
public class ThreadInfoDao extends BaseDao<ThreadInfo> {

  public ThreadInfoDao(Context context) {
    super(context);
  }

  public void insertThread(ThreadInfo info) {
    // Arguments are bound in the order of the column list.
    writableDatabase().execSQL("insert into ThreadInfo(id, tag, uri, start, end, finished) values(?, ?, ?, ?, ?, ?)",
        new Object[] {info.getId(), info.getTag(), info.getUri(), info.getStart(), info.getEnd(), info.getFinished()});
  }

  public void deleteThread(String url) {
    // Removes every range of that URL at once.
    writableDatabase().execSQL("delete from ThreadInfo where uri = ?", new Object[] {url});
  }

  public void deleteAllThreads() {
    writableDatabase().execSQL("delete from ThreadInfo");
  }

  public void updateThread(String url, int threadId, long finished) {
    // Only finished changes; start and end stay as first inserted.
    writableDatabase().execSQL("update ThreadInfo set finished = ? where uri = ? and id = ?", new Object[] {finished, url, threadId});
  }

  public void updateThreadTag(String url, String tag) {
    // Sets the tag on all ranges of the URL.
    writableDatabase().execSQL("update ThreadInfo set tag = ? where uri = ?", new Object[] {tag, url});
  }

  public List<ThreadInfo> getThreads(String url) {
    return query("select * from ThreadInfo where uri = ?", new String[] {url});
  }

  public List<ThreadInfo> getAllThreads() {
    // null args, as the statement has no placeholders.
    return query("select * from ThreadInfo", null);
  }

  public boolean isExists(String url, int threadId) {
    // rawQuery takes only String arguments, so threadId goes in as text.
    Cursor cursor = readableDatabase().rawQuery("select * from ThreadInfo where uri = ? and id = ?", new String[] {url, String.valueOf(threadId)});
    try {
      // True when at least one row matches; the cursor is closed in finally either way.
      return cursor.moveToNext();
    } finally {
      cursor.close();
    }
  }

  private List<ThreadInfo> query(String sql, String[] args) {
    List<ThreadInfo> list = new ArrayList<>();
    Cursor cursor = readableDatabase().rawQuery(sql, args);
    try {
      while (cursor.moveToNext()) {
        // Columns are found by name, so their order does not matter; getColumnIndexOrThrow throws
        // IllegalArgumentException if one is missing.
        list.add(new ThreadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
            cursor.getString(cursor.getColumnIndexOrThrow("tag")),
            cursor.getString(cursor.getColumnIndexOrThrow("uri")),
            cursor.getLong(cursor.getColumnIndexOrThrow("start")),
            cursor.getLong(cursor.getColumnIndexOrThrow("end")),
            cursor.getLong(cursor.getColumnIndexOrThrow("finished"))));
      }
    } finally {
      // Closed even when reading a row throws.
      cursor.close();
    }
    return list;
  }
}
