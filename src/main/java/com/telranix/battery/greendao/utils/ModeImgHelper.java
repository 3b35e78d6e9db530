/*
 * Performs insert, delete, update and list operations on ModeImg rows, in the same way as
 * AlarmHelper. Each method makes a new DaoMaster and session over DBManager's database and takes
 * ModeImgDao from it, so no entity cache lives past one call. Writes use the writable database and
 * the list query uses the readable one. getInstance hands out one shared helper, locking on
 * DBManager.class.
 */
package com.telranix.battery.greendao.utils;

import android.content.Context;

import com.telranix.battery.greendao.DBManager;
import com.telranix.battery.greendao.gen.DaoMaster;
import com.telranix.battery.greendao.gen.DaoSession;
import com.telranix.battery.greendao.gen.ModeImg;
import com.telranix.battery.greendao.gen.ModeImgDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 图像的数据库工具操作单例类
 * </pre>
 */

public class ModeImgHelper {

    /**
     * This is the context from the first getInstance call; later contexts are not used once the
     * instance exists.
     */
    private Context mContext;
    private static ModeImgHelper mInstance;

    /**
     * The constructor is public, so a separate helper can be built besides the shared one.
     */
    public ModeImgHelper(Context context) {
        mContext = context;
    }

    public static ModeImgHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new ModeImgHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 插入一条数据
     * @param modeImg
     */
    public void insertModeImg(ModeImg modeImg) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ModeImgDao modeImgDao = daoSession.getModeImgDao();
        modeImgDao.insert(modeImg);
    }

    /**
     * 插入多条数据
     * @param modeImgList
     */
    public void insertModeImgList(List<ModeImg> modeImgList) {
        // A null or empty list returns before the database is opened.
        if (modeImgList == null || modeImgList.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ModeImgDao modeImgDao = daoSession.getModeImgDao();
        // All the rows are inserted inside one transaction.
        modeImgDao.insertInTx(modeImgList);
    }

    /**
     * 删除一条数据
     * @param modeImg
     */
    public void deleteModeImg(ModeImg modeImg) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ModeImgDao modeImgDao = daoSession.getModeImgDao();
        // The row to delete is matched by the modeImg's key.
        modeImgDao.delete(modeImg);
    }

    /**
     * 更改一条数据
     * @param modeImg
     */
    public void updateModeImg(ModeImg modeImg) {
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ModeImgDao modeImgDao = daoSession.getModeImgDao();
        // Writes every field of the modeImg to the row with the same key.
        modeImgDao.update(modeImg);
    }

    /**
     * 查询全部图像
     *
     * @return
     */
    public List<ModeImg> queryModeImgList() {
        // No order clause is set, so the list comes back in whatever order the database returns.
        DaoMaster daoMaster = new DaoMaster(DBManager.getInstance(mContext).getReadableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        ModeImgDao modeImgDao = daoSession.getModeImgDao();
        QueryBuilder<ModeImg> qb = modeImgDao.queryBuilder();
        // Returns every stored image row, or an empty list if there are none.
        // A copy: callers add to it, and greenDAO returns an immutable list when there is no row.
        List<ModeImg> list = new ArrayList<>(qb.list());
        return list;
    }

}
