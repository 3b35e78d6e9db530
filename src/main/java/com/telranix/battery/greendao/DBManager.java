/*
 * Opens the app's single SQLite database through the generated DevOpenHelper and hands out
 * readable or writable handles to it, shared across the process.
 */
package com.telranix.battery.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telranix.battery.greendao.gen.DaoMaster;

/**
 * <pre>
 *     desc   : 数据库管理单例类，所有帮助类共用一个数据库文件
 * </pre>
 */
public class DBManager {
    private static final String DB_NAME = "battery_db";
    private static DBManager mInstance;
    private DaoMaster.DevOpenHelper mOpenHelper;

    private DBManager(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity.
        mOpenHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
    }

    /**
     * The lock is taken only while the instance is unset, and later calls ignore their context
     * argument.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    public SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return mOpenHelper.getReadableDatabase();
    }
}
