/*
 * Maps ModeImg objects to the MODE_IMG table for greenDAO, in the same shape as AlarmDao does for
 * alarms. It holds the column metadata, creates and removes the table, binds fields into
 * statements and rebuilds entities from cursor rows. Ordinal 0 is the key, followed by the image
 * path and the image code.
 */
package com.telranix.battery.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MODE_IMG"(自动生成)
 */
public class ModeImgDao extends AbstractDao<ModeImg, Long> {

    public static final String TABLENAME = "MODE_IMG";

    /**
     * Ordinals must match the CREATE TABLE column order and the cursor offsets in readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImagePath = new Property(1, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property ImageCode = new Property(2, String.class, "imageCode", false, "IMAGE_CODE");
    }

    public ModeImgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Both text columns are nullable, which matches the null checks when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"MODE_IMG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"IMAGE_PATH\" TEXT," +
                "\"IMAGE_CODE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODE_IMG\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ModeImg entity) {
        // Needed because null fields are skipped below, and without clearing, a reused statement
        // would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null ID leaves the key unbound, so SQLite picks the next row ID.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }
        String imageCode = entity.getImageCode();
        if (imageCode != null) {
            stmt.bindString(3, imageCode);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the key, and the path and code follow at offset + 1 and
        // offset + 2.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ModeImg readEntity(Cursor cursor, int offset) {
        return new ModeImg(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, ModeImg entity, int offset) {
        // Refreshes an existing instance in place with the same mapping as the method above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(ModeImg entity, long rowId) {
        // Writes the new row ID into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ModeImg entity) {
        // Null for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
