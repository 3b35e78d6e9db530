/*
 * Performs insert, delete, update and query operations on Alarm rows. Every method builds a new
 * DaoMaster and session over DBManager's database and takes AlarmDao from it, so no entity cache
 * is kept between calls, and two queries for the same id give separate objects. Inserts, updates
 * and single deletes use the writable database; the queries and deleteAllData use the readable
 * one. getInstance hands out one shared instance, locking on DBManager.class, the same lock
 * ModeImgHelper uses.
 */
package com.telranix.battery.greendao.utils;

import android.content.Context;

import com.telranix.battery.greendao.DBManager;
import com.telranix.battery.greendao.gen.Alarm;
import com.telranix.battery.greendao.gen.AlarmDao;
import com.telranix.battery.greendao.gen.DaoMaster;
import com.telranix.battery.greendao.gen.DaoSession;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 闹钟的数据库工具操作单例类
 * </pre>
 */

public class AlarmHelper {
    /**
     * This is the context from the first getInstance call; contexts passed later are ignored once
     * the instance exists.
     */
    private Context mContext;
    private static AlarmHelper mInstance;

    /**
     * The constructor is public, so callers can also build their own helper apart from the shared
     * one.
     */
    public AlarmHelper(Context context) {
        mContext = context;
    }

    public static AlarmHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new AlarmHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一条数据
     *
     * @param alarm
     */
    public void insertAlarm(Alarm alarm) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        alarmDao.insert(alarm);
    }

    /**
     * 插入多条数据
     *
     * @param alarmList
     */
    public void insertAlarmList(List<Alarm> alarmList) {
        // A null or empty list returns before any database is opened.
        if (alarmList == null || alarmList.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        // Inserts all the alarms inside one transaction rather than one per row.
        alarmDao.insertInTx(alarmList);
    }

    /**
     * 删除一条数据
     *
     * @param alarm
     */
    public void deleteAlarm(Alarm alarm) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        // Deletes the row whose key equals the alarm's id.
        alarmDao.delete(alarm);
    }

    /**
     * 删除一条数据
     *
     * @param id
     */
    public void deleteAlarmForId(long id) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        // Deletes by key alone, without needing an Alarm object; an id with no row deletes
        // nothing.
        alarmDao.deleteByKey(id);
    }

    /**
     * 更改一条数据
     *
     * @param alarm
     */
    public void updateAlarm(Alarm alarm) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        // Writes every field of the alarm to the row whose key matches its id.
        alarmDao.update(alarm);
    }

    /**
     * 查询全部闹钟
     *
     * @return
     */
    public List<Alarm> queryAlarmList() {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        QueryBuilder<Alarm> qb = alarmDao.queryBuilder();
        // Returns every alarm row, or an empty list when the table is empty.
        // A copy: callers add to it, and greenDAO returns an immutable list when there is no row.
        List<Alarm> list = new ArrayList<>(qb.list());
        return list;
    }

    public Alarm queryAlarm(long id) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        // Id is the key, so at most one row can match; unique() returns null when none does.
        return alarmDao.queryBuilder().where(AlarmDao.Properties.Id.eq(id)).build().unique();
    }

    /**
     * 删除数据表中的所有数据
     */
    public void deleteAllData() {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        AlarmDao alarmDao = daoSession.getAlarmDao();
        alarmDao.deleteAll();
    }
}
