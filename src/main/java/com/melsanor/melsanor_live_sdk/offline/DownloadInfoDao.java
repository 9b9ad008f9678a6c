/*
 * Stores each video download task of a live as one row of a local SQLite table and looks the rows
 * up by live ID. The constructor opens one writable database through the nested helper, which
 * creates the table on first use; every query, insert and delete then runs on that single handle.
 * The queries read the cursor from the last row back to the first, so lists come back in reverse
 * order. Rows are never updated in place: a live's tasks are replaced by deleting them by live ID
 * and inserting them again.
 */
package com.melsanor.melsanor_live_sdk.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.melsanor.melsanor_live_sdk.offline.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>视频任务数据库操作对象</p>
 * 该类通过本地数据库保存任务信息{@link com.melsanor.melsanor_live_sdk.offline.entity.TaskInfo}
 * <br/>只提供查询、添加和删除接口，未提供更新接口
 * <br/><b>注意:</b>该类应该仅由{@link OfflineDownloadManager}调用
 * @see OfflineDownloadManager
 * @see com.melsanor.melsanor_live_sdk.offline.entity.TaskInfo
 */
public final class DownloadInfoDao {
    /**
     * Only insert and delete use this constant; the raw SQL strings and the CREATE statement spell
     * the same table name literally, so renaming the table means changing all of them.
     */
    public static final String TABLE_NAME = "downloadinfo";
    /**
     * 任务数据库
     */
    private final SQLiteDatabase database;

    /**
     * 通过一个应用上下文句柄获取一个任务数据库操作对象
     *
     * @param context 应用上下文句柄
     */
    public DownloadInfoDao(Context context) {
        // The application context keeps the helper from holding a shorter-lived context;
        // getWritableDatabase opens or creates the file on the calling thread and runs onCreate
        // the first time.
        database = new DatabaseHelper(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * 查询数据库中所有的任务数据
     *
     * @return 所有的任务列表
     */
    @SuppressWarnings("unused")
    private List<TaskInfo> queryAll() {
        // Sorting by _id ascending and then walking from moveToLast with moveToPrevious gives
        // newest-inserted first; for example rows with _id 1, 2 and 3 come back as [3, 2, 1].
        Cursor cursor = database.rawQuery("SELECT * FROM downloadinfo ORDER BY _id ASC", null);
        List<TaskInfo> data = new ArrayList<>();
        try {
            // moveToLast is false on an empty result, so no rows gives an empty list rather than
            // null.
            if (cursor.moveToLast()) {
                do {
                    final TaskInfo info = new TaskInfo();
                    // Columns are looked up by the names created in DatabaseHelper.onCreate.
                    info.liveId = cursor.getString(cursor.getColumnIndex("liveId"));
                    info.url = cursor.getString(cursor.getColumnIndex("url"));
                    info.id = cursor.getString(cursor.getColumnIndex("id"));
                    info.duration = cursor.getDouble(cursor.getColumnIndex("duration"));
                    data.add(info);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 根据liveID查询该直播下的所有视频任务
     *
     * @param liveId 直播ID
     * @return 该直播的视频任务列表
     */
    public final List<TaskInfo> queryByLiveId(String liveId) {
        // The live ID is bound as a selection argument rather than concatenated into the SQL.
        Cursor cursor = database.rawQuery("SELECT * FROM downloadinfo WHERE liveId = ? ORDER BY _id ASC ", new String[]{liveId});
        List<TaskInfo> data = new ArrayList<>();
        try {
            if (cursor.moveToLast()) {
                do {
                    final TaskInfo info = new TaskInfo();
                    info.liveId = cursor.getString(cursor.getColumnIndex("liveId"));
                    info.url = cursor.getString(cursor.getColumnIndex("url"));
                    info.id = cursor.getString(cursor.getColumnIndex("id"));
                    info.duration = cursor.getDouble(cursor.getColumnIndex("duration"));
                    data.add(info);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 根据直播ID获取该直播下的所有任务ID
     *
     * @param liveId 直播ID
     * @return 该直播下所有的任务ID
     */
    public final List<String> queryIdsByLiveId(String liveId) {
        // There is no ORDER BY here, so the ids follow SQLite's row order reversed; callers use
        // each id on its own.
        final Cursor cursor = database.rawQuery("SELECT id FROM downloadinfo WHERE liveId = ?", new String[]{liveId});
        final List<String> data = new ArrayList<>();
        try {
            if (cursor.moveToLast()) {
                do {
                    final String id = cursor.getString(cursor.getColumnIndex("id"));
                    data.add(id);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 添加一条任务信息
     *
     * @param values 任务内容
     * @return true-添加成功
     * <br/>false-添加失败
     * @see com.melsanor.melsanor_live_sdk.offline.entity.TaskInfo
     */
    public final boolean insert(ContentValues values) {
        // Null or empty values are rejected before the database call, because an insert with no
        // columns and a null nullColumnHack cannot build a row.
        if (values == null || values.size() == 0) {
            return false;
        }
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return database.insert(TABLE_NAME, null, values) != -1;
    }

    /**
     * 通过直播ID删除该直播下的所有任务记录
     *
     * @param liveId 直播ID
     * @return true-删除成功
     * <br/>false-删除失败
     */
    public final boolean deleteByLiveId(final String liveId) {
        // A null or empty live ID returns false without touching the database.
        if (TextUtils.isEmpty(liveId)) {
            return false;
        }
        // delete returns the number of rows removed, so a live with no rows still yields true.
        return database.delete(TABLE_NAME, "liveId = ?", new String[]{liveId}) != -1;
    }

    /**
     * 数据库配置类
     */
    private static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * File name of the database inside the app's private database directory.
         */
        public static final String DB_NAME = "live-download.db";
        /**
         * onUpgrade runs only when this number is higher than the version stored in the database
         * file.
         */
        public static final int DB_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase sqLiteDatabase) {
            // _id orders the queries; id holds the task's string ID; IF NOT EXISTS keeps a second
            // run from failing.
            final String builder = "CREATE TABLE IF NOT EXISTS downloadinfo" +
                    String.format("(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s VARCHAR, %s VARCHAR, %s DOUBLE, %s VARCHAR )",
                            "_id", "liveId", "url", "duration", "id");
            sqLiteDatabase.execSQL(builder);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}
