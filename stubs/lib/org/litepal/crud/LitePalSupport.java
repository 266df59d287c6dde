// Stand-in for LitePal (org.litepal; not served by any registry here): only what this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Base of the model classes: save() stores the object's fields as a row of its table, the first
 * time as a new row, after that over the same row.
 */
public class LitePalSupport {

    /** The row id once saved or found, else 0. */
    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        Table table = Table.of(getClass());
        ContentValues values = table.write(this);
        SQLiteDatabase db = LitePal.getDatabase();
        if (baseObjId > 0 && db.update(table.quotedName(), values, Table.ID + " = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table.quotedName(), null, values);
        if (id > 0) {
            baseObjId = id;
        }
        return id > 0;
    }
}
