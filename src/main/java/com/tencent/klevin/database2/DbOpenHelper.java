/*
 * Extends SQLiteOpenHelper with a count of open handles so that concurrent callers can share one
 * database. Each getReadableDatabase or getWritableDatabase call adds one, and each closeQuietly
 * with a non-null db removes one. The database is closed only when the count reaches zero. Schema
 * creation, upgrades and downgrades are handed to abstract methods that subclasses implement.
 */
package com.tencent.klevin.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Handles given out and not yet closed. Example: two overlapping queries raise it to 2. The
     * first close drops it to 1 and leaves the shared database object open for the other query.
     * The second close drops it to 0 and closes the database.
     */
    private final AtomicInteger openCount = new AtomicInteger();

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public abstract void createTables(SQLiteDatabase db);

    public abstract void downgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        // Decrement only when a handle was obtained; if getReadableDatabase threw, db is null and
        // the open has already taken its count back.
        if (db != null && (openCount.decrementAndGet()) == 0) {
            Log.i("DBOpenHelper", "dataBase close");
            db.close();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Count before opening; an open that throws takes its count back, since the matching
        // closeQuietly then gets a null db.
        openCount.incrementAndGet();
        try {
            return super.getReadableDatabase();
        } catch (RuntimeException e) {
            openCount.decrementAndGet();
            throw e;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        openCount.incrementAndGet();
        try {
            return super.getWritableDatabase();
        } catch (RuntimeException e) {
            openCount.decrementAndGet();
            throw e;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        downgradeTables(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeTables(db, oldVersion, newVersion);
    }
}
