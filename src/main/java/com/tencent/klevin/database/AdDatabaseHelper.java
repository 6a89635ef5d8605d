/*
 * Single shared SQLite helper for the ad database "klevin_ad.db" at schema version 3, holding one
 * DAO per table keyed by table name. getInstance builds it once, and initDaos then gives each DAO
 * this helper so the DAOs' own queries can reach the database. createTables builds every
 * registered table in one transaction, while upgradeTables adds only the tables introduced after
 * an older version. The getters hand out the registered DAOs by their type.
 */
package com.tencent.klevin.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.database2.DbOpenHelper;
import com.tencent.klevin.database2.DbTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logging.ErrorLog;

public class AdDatabaseHelper extends DbOpenHelper {

    private static final int VERSION_2 = 2;
    private static final int VERSION_3 = 3;
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built object.
     */
    private static volatile AdDatabaseHelper instance;

    /**
     * Keyed by each table's TABLE_NAME; createTables walks the values, so a DAO must be registered
     * here for its table to be built on a fresh database.
     */
    private Map<String, DbTable> daoMap = new HashMap<String, DbTable>(4);
    /**
     * Static, so once initDaos has run, later calls return at once for the rest of the process.
     */
    private static volatile boolean tablesPending = true;

    private AdDatabaseHelper(Context context) {
        // The application context is taken so the process-wide instance does not hold on to the
        // caller's own context.
        super(context.getApplicationContext(), "klevin_ad.db", null, VERSION_3);
        daoMap.put(FullLinkTable.TABLE_NAME, new FullLinkDao());
        daoMap.put(WebTemplateTable.TABLE_NAME, new WebTemplateDao());
        daoMap.put(AdInfoTable.TABLE_NAME, new AdInfoDao());
        daoMap.put(KeyValueTable.TABLE_NAME, new KeyValueDao());
    }

    public static AdDatabaseHelper getInstance(Context context) {
        // Double-checked locking: the second check inside the lock stops two threads from each
        // building an instance. Only the first caller's context is ever used.
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                if (instance == null) {
                    instance = new AdDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both CREATE statements use IF NOT EXISTS, so running this on a database that already has the
     * tables is harmless. A failure is logged and swallowed, so the upgrade still completes.
     */
    private void upgradeV2ToV3(SQLiteDatabase db) {
        try {
            AdInfoTable.createTable(db);
            KeyValueTable.createTable(db);
            KlevinLog.log("KLEVINSDK_db", "upgradeDatabaseV2ToV3 success");
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("upgradeDatabaseV2ToV3 failed, error: "), "KLEVINSDK_db");
        }
    }

    /**
     * A failure is logged and swallowed, so upgradeTables goes on to the next step.
     */
    private void upgradeV1ToV2(SQLiteDatabase db) {
        try {
            WebTemplateTable.createTable(db);
            KlevinLog.log("KLEVINSDK_db", "upgradeDatabaseV1ToV2 success");
        } catch (Exception e) {
            ErrorLog.log(e, new StringBuilder("upgradeDatabaseV1ToV2 failed, error: "), "KLEVINSDK_db");
        }
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        KlevinLog.log("KLEVINSDK_db", "upgradeDatabase oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        // Steps fall through in order. From version 1, upgradeV1ToV2 runs and oldVersion becomes
        // 2, so the next check also runs upgradeV2ToV3. From version 2, only upgradeV2ToV3 runs.
        // newVersion is only logged.
        if (oldVersion < VERSION_2) {
            upgradeV1ToV2(db);
            oldVersion++;
        }
        if (oldVersion < VERSION_3) {
            upgradeV2ToV3(db);
        }
    }

    @Override
    public void downgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null if nothing is registered under the table name or the entry has another type.
     */
    public AdInfoDao getAdInfoDao(){
        DbTable table = daoMap.get(AdInfoTable.TABLE_NAME);
        return (table instanceof AdInfoDao) ? (AdInfoDao) table : null;
    }

    public FullLinkDao getFullLinkDao() {
        DbTable table = daoMap.get(FullLinkTable.TABLE_NAME);
        return (table instanceof FullLinkDao) ? (FullLinkDao) table : null;
    }

    public WebTemplateDao getWebTemplateDao() {
        if (!daoMap.containsKey(WebTemplateTable.TABLE_NAME)) {
            return null;
        }
        DbTable table = daoMap.get(WebTemplateTable.TABLE_NAME);
        return (table instanceof WebTemplateDao) ? (WebTemplateDao) table : null;
    }

    /**
     * Must run before the DAOs query through their helper; null map values are skipped.
     */
    public void initDaos() {
        if (!tablesPending) {
            return;
        }
        Iterator<DbTable> iterator = daoMap.values().iterator();

        while (iterator.hasNext()) {
            DbTable dao = iterator.next();
            if (dao == null) {
                continue;
            }

            dao.setDbHelper(this);
        }

        tablesPending = false;
    }

    /**
     * Errors from endTransaction are logged and swallowed so they do not escape the finally block
     * of createTables.
     */
    private void endTransactionSafely(SQLiteDatabase db) {
        try {
            db.endTransaction();
        } catch (Exception e) {
            KlevinLog.log("KLEVINSDK_db", "endTransaction exception", e);
        }
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        if (db == null) {
            KlevinLog.logError("KLEVINSDK_db", "createTables failed, db is null");
            return;
        }
        // One transaction for all tables: if any CREATE throws SQLException,
        // setTransactionSuccessful is skipped and endTransaction rolls back every table made so
        // far. HashMap iteration gives no fixed creation order.
        try {
            db.beginTransaction();
            for (DbTable table : daoMap.values()) {
                table.createTable(db);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            KlevinLog.log("KLEVINSDK_db", "createTables failed: " + e.getMessage(), e);
        } finally {
            endTransactionSafely(db);
        }
    }
}
