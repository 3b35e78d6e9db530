/*
 * Builds one greenDAO session over a database. For each of the two DAOs it copies the shared
 * config from the map, gives the copy an identity scope of the requested type, creates the DAO and
 * registers it under its entity class; clear() empties both caches.
 */
package com.telranix.battery.greendao.gen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * <pre>
 *     desc   : DaoSession 管理各个Dao类(自动生成)
 * </pre>
 */

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig modeImgDaoConfig;//处理模式的dao层配置对象
    private final DaoConfig alarmDaoConfig;//处理闹钟的dao层配置对象

    private final ModeImgDao modeImgDao;//处理模式的dao层操作对象
    private final AlarmDao alarmDao;//处理闹钟的dao层操作对象

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set next belongs to this session and the shared map
        // entry is left as it is; if the map has no entry for this DAO, the call fails here.
        modeImgDaoConfig = daoConfigMap.get(ModeImgDao.class).clone();
        modeImgDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        modeImgDao = new ModeImgDao(modeImgDaoConfig, this);
        alarmDao = new AlarmDao(alarmDaoConfig, this);

        registerDao(ModeImg.class, modeImgDao);
        registerDao(Alarm.class, alarmDao);
    }

    /**
     * Drops the cached entities, so later loads read rows from the database again.
     */
    public void clear() {
        modeImgDaoConfig.getIdentityScope().clear();
        alarmDaoConfig.getIdentityScope().clear();
    }

    public ModeImgDao getModeImgDao() {
        return modeImgDao;
    }

    public AlarmDao getAlarmDao() {
        return alarmDao;
    }
}
