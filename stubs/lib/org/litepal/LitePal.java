// Stand-in for LitePal (org.litepal; not served by any registry here): only what this app calls.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.Table;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A small ORM over Android's SQLite. assets/litepal.xml names the database (dbname), its version
 * and the model classes (one mapping each); each model gets a table of its own name with a column
 * per field. A new version drops and recreates the tables.
 */
public class LitePal {

    private static Context appContext;
    private static SQLiteOpenHelper helper;
    private static final Set<String> mappedClasses = new LinkedHashSet<>();

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** Whether litepal.xml maps the class to a table. */
    public static synchronized boolean isMapped(Class<?> modelClass) {
        helper();
        return mappedClasses.contains(modelClass.getName());
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return helper().getWritableDatabase();
    }

    private static SQLiteOpenHelper helper() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) must be called first");
            }
            helper = openHelper();
        }
        return helper;
    }

    private static SQLiteOpenHelper openHelper() {
        String dbName = "litepal";
        int version = 1;
        mappedClasses.clear();
        try (InputStream in = appContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    dbName = value;
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(value.trim());
                } else if ("mapping".equals(parser.getName())) {
                    mappedClasses.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        String fileName = dbName.endsWith(".db") ? dbName : dbName + ".db";
        return new SQLiteOpenHelper(appContext, fileName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : mappedClasses) {
                    db.execSQL(Table.of(modelClass(name)).createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // A version change drops every mapped table with all its rows and recreates them
                // empty, unlike LitePal, which upgrades the tables in place and keeps the stored
                // data.
                recreate(db);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                recreate(db);
            }

            private void recreate(SQLiteDatabase db) {
                for (String name : mappedClasses) {
                    db.execSQL("DROP TABLE IF EXISTS " + Table.of(modelClass(name)).quotedName());
                }
                onCreate(db);
            }
        };
    }

    private static Class<?> modelClass(String name) {
        try {
            return Class.forName(name, true, LitePal.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a class that does not exist: " + name, e);
        }
    }

    /** Every stored row of the model's table, oldest first. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        Table table = Table.of(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(table.quotedName(), null, null, null, null, null, Table.ID + " ASC")) {
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor, modelClass));
            }
        }
        return rows;
    }

    /** Deletes every row of the model's table and returns how many there were. */
    public static int deleteAll(Class<?> modelClass) {
        return getDatabase().delete(Table.of(modelClass).quotedName(), "1", null);
    }
}
