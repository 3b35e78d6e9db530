/*
 * Maps Alarm objects to rows of the ALARM table for the greenDAO library. It holds the column
 * metadata, creates and drops the table, binds an entity's fields into insert or update statements
 * and rebuilds entities from cursor rows. Column order is shared by all of these: ordinal 0 is the
 * key, followed by time, mode, on flag, type and repeat.
 */
package com.telranix.battery.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ALARM"(自动生成)
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * Ordinals here must match both the CREATE TABLE column order and the cursor offsets used when
     * reading.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AlarmTime = new Property(1, String.class, "alarmTime", false, "ALARM_TIME");
        public final static Property AlarmMode = new Property(2, String.class, "alarmMode", false, "ALARM_MODE");
        public final static Property IsOn = new Property(3, boolean.class, "isOn", false, "IS_ON");
        public final static Property AlarmType = new Property(4, int.class, "alarmType", false, "ALARM_TYPE");
        public final static Property AlarmRepeat = new Property(5, int.class, "alarmRepeat", false, "ALARM_REPEAT");
    }

    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key uses AUTOINCREMENT, so SQLite does not reuse the IDs of deleted rows. The last
        // three columns are NOT NULL because their Java types are primitives and always bind a
        // value.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ALARM_TIME\" TEXT," +
                "\"ALARM_MODE\" TEXT," +
                "\"IS_ON\" INTEGER NOT NULL ," +
                "\"ALARM_TYPE\" INTEGER NOT NULL ," +
                "\"ALARM_REPEAT\" INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Null fields are skipped below, so without clearing first, a reused statement would keep
        // the previous entity's value for them.
        stmt.clearBindings();
        Long id = entity.getId();
        // With no ID bound, the key column stays NULL and SQLite assigns the next row ID on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String alarmTime = entity.getAlarmTime();
        if (alarmTime != null) {
            stmt.bindString(2, alarmTime);
        }
        String alarmMode = entity.getAlarmMode();
        if (alarmMode != null) {
            stmt.bindString(3, alarmMode);
        }
        // The boolean is stored as 1 or 0.
        stmt.bindLong(4, entity.getIsOn() ? 1L : 0L);
        stmt.bindLong(5, entity.getAlarmType());
        stmt.bindLong(6, entity.getAlarmRepeat());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the key column, and the other columns follow it in
        // property order.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Alarm readEntity(Cursor cursor, int offset) {
        // Argument order follows the property ordinals, and any nonzero stored value reads back as
        // true for the on flag.
        return new Alarm(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5));
    }

    @Override
    protected void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Fills an existing instance in place instead of creating one, using the same column
        // mapping.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAlarmTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlarmMode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsOn(cursor.getShort(offset + 3) != 0);
        entity.setAlarmType(cursor.getInt(offset + 4));
        entity.setAlarmRepeat(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // Copies the SQLite row ID back so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Alarm entity) {
        // An entity that was never inserted has a null ID, so this returns null for it as well as
        // for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
