/*
 * Tests the ad database helper and its DAOs on a Robolectric database: creating the schema,
 * upgrading it, and saving, finding and deleting rows in each table. The helper keeps static
 * singleton state, so before each test that state is reset by reflection; helper() then gets the
 * instance and calls initDaos. The last test shows that a DAO taken without initDaos stores and
 * returns nothing. tables() lists only the app's own tables, in sorted order.
 */
package com.tencent.klevin.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clearing instance and setting tablesPending back to true makes the next getInstance start as
     * in a new process. Without this reset, a singleton from an earlier test would be reused.
     */
    @Before
    public void newProcess() throws Exception {
        setStatic("instance", null);
        setStatic("tablesPending", true);
    }

    /**
     * Writes a private static field of AdDatabaseHelper by its name. The null receiver works only
     * because the field is static. If the field is renamed, getDeclaredField throws
     * NoSuchFieldException.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = AdDatabaseHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private AdDatabaseHelper helper() {
        AdDatabaseHelper helper = AdDatabaseHelper.getInstance(context);
        helper.initDaos();
        return helper;
    }

    private static List<String> tables(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // Leaves out the sqlite_* internal tables and android_metadata, which Android adds to its
        // databases, so only the app's tables remain.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' AND name<>'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        // Sorting makes the result independent of sqlite_master order; ALL_TABLES is written in
        // the same sorted order.
        Collections.sort(names);
        return names;
    }

    private static final List<String> ALL_TABLES = Arrays.asList("ad_info", "fullLink_template", "key_value", "web_template");

    @Test
    public void newDatabaseIsVersion3WithAllTables() {
        SQLiteDatabase db = helper().getReadableDatabase();
        assertEquals(3, db.getVersion());
        assertEquals(ALL_TABLES, tables(db));
    }

    @Test
    public void version1DatabaseIsUpgradedTo3() {
        // Creates the same file name at version 1 with only the full-link table, so the real
        // helper later finds a version-1 file that lacks the other three tables.
        SQLiteOpenHelper v1 = new SQLiteOpenHelper(context, "klevin_ad.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                FullLinkTable.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        assertEquals(Collections.singletonList("fullLink_template"), tables(v1.getWritableDatabase()));
        // Closing releases the file so the helper can open it. The helper must then raise it to
        // version 3 and add the three missing tables.
        v1.close();

        SQLiteDatabase db = helper().getWritableDatabase();
        assertEquals(3, db.getVersion());
        assertEquals(ALL_TABLES, tables(db));
    }

    @Test
    public void webTemplateIsFoundByUrl() {
        WebTemplateDao dao = helper().getWebTemplateDao();
        WebTemplate template = new WebTemplate("https://t.example/a.html", "<html/>", "e1");
        assertTrue(dao.save(template) > 0);

        WebTemplate found = dao.getByUrl("https://t.example/a.html");
        assertEquals(template.getId(), found.getId());
        assertEquals("<html/>", found.getContent());
        assertEquals("e1", found.getEtag());
        assertNull(dao.getByUrl("https://t.example/other.html"));
        // An empty URL gives null instead of matching a row.
        assertNull(dao.getByUrl(""));
    }

    @Test
    public void adInfoFoundByPackageNameAndExpiredRowsDeleted() {
        AdInfoDao dao = helper().getAdInfoDao();
        long now = System.currentTimeMillis();
        // A null list of install-track URLs is read back as an empty list, as the assertion on
        // getInstallTrackUrls shows.
        AdInfoEntry info = new AdInfoEntry("com.example.game", "Game", Arrays.asList("d1", "d2"), null, "img", now);
        assertTrue(dao.insert(info) > 0);
        AdInfoEntry found = dao.getByPackageName("com.example.game");
        assertEquals("Game", found.getAppName());
        assertEquals(Arrays.asList("d1", "d2"), found.getDownloadTrackUrls());
        assertEquals(Collections.emptyList(), found.getInstallTrackUrls());

        // Entries stamped five hours and one hour ago: deleteExpired removes exactly one of them,
        // so the expiry cut-off lies between one and five hours of age.
        dao.insert(new AdInfoEntry("com.example.old", "Old", null, null, null, now - 5 * 3600_000L));
        dao.insert(new AdInfoEntry("com.example.fresh", "Fresh", null, null, null, now - 3600_000L));
        assertEquals(1, dao.deleteExpired());
        assertNull(dao.getByPackageName("com.example.old"));
        assertNotNull(dao.getByPackageName("com.example.fresh"));
        assertNotNull(dao.getByPackageName("com.example.game"));
    }

    private KeyValueDao keyValueDao() {
        KeyValueDao dao = new KeyValueDao();
        dao.setDbHelper(helper());
        return dao;
    }

    @Test
    public void keyValueRowSavedUpdatedAndDeleted() {
        KeyValueDao dao = keyValueDao();
        KeyValueEntry entry = new KeyValueEntry();
        // The first save with id -1 inserts a row and returns its id. The second save, after the
        // id has been kept, returns that same id.
        entry.setId(-1);
        entry.setKey("k");
        entry.setValue("v1");
        long id = dao.save(entry);
        assertTrue(id > 0);

        entry.setValue("v2");
        assertEquals(id, dao.save(entry));
        // One row after two saves confirms that the second save updated the row rather than
        // inserting another.
        List<KeyValueEntry> rows = dao.queryList(new String[]{"id", "key_string", "value_string", "extra1"}, null, null, null);
        assertEquals(1, rows.size());
        assertEquals("v2", rows.get(0).getValue());

        assertEquals(1, dao.deleteWhere("key_string=?", new String[]{"k"}));
        assertTrue(dao.queryList(null, null, null, null).isEmpty());
    }

    /**
     * Sets every MsgItem field so the read-back assertions cover each stored column. The nanoTime
     * is also put into requestId, so rows can be told apart.
     */
    private static FullLinkEntry fullLink(String nanoTime, long posId) {
        Logreport.MsgItem item = new Logreport.MsgItem();
        item.msgTimestamp = 1000L;
        item.module = "ad";
        item.requestId = "r" + nanoTime;
        item.cmd = "load";
        item.resultCode = "0";
        item.errMsg = "";
        item.param = "p";
        item.logLevel = 2;
        item.message = "m";
        item.reportState = "new";
        item.costTime = 15;
        item.positions = new Sspservice.Position();
        item.positions.posId = posId;
        item.positions.adCount = 3;
        item.positions.adRewardTrigger = 1;
        FullLinkEntry entry = new FullLinkEntry();
        entry.setMsgItem(item);
        entry.setNanoTime(nanoTime);
        return entry;
    }

    @Test
    public void fullLinkRowsStoredReadBackAndDeletedByNanoTime() {
        FullLinkDao dao = helper().getFullLinkDao();
        // The trailing empty FullLinkEntry is not stored, so 3 of the 4 entries are inserted.
        // Repeating insertAll with the same list stores 0, so those rows are not added twice.
        List<FullLinkEntry> entries = Arrays.asList(fullLink("n1", 11L), fullLink("n2", 12L), fullLink("n3", 13L), new FullLinkEntry());
        assertEquals(3, dao.insertAll(entries));
        assertEquals(0, dao.insertAll(entries));

        List<FullLinkEntry> all = dao.getAll();
        assertEquals(3, all.size());
        // The test expects n2 at index 1, which is the order in which the rows were inserted.
        Logreport.MsgItem item = all.get(1).getMsgItem();
        assertEquals("n2", all.get(1).getNanoTime());
        assertEquals(1000L, item.msgTimestamp);
        assertEquals("rn2", item.requestId);
        assertEquals("load", item.cmd);
        assertEquals(2, item.logLevel);
        assertEquals("new", item.reportState);
        assertEquals(15, item.costTime);
        assertEquals(12L, item.positions.posId);
        assertEquals(3, item.positions.adCount);
        assertEquals(1, item.positions.adRewardTrigger);

        assertEquals(1, dao.deleteByNanoTime("n1"));
        // An empty nanoTime deletes nothing.
        assertEquals(0, dao.deleteByNanoTime(""));
        // Deletes by the nanoTimes of the given entries; passing the two remaining rows empties
        // the table.
        assertEquals(2, dao.deleteByNanoTimes(dao.getAll()));
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void failedFullLinkBatchIsRolledBackAndCanBeStoredAgain() {
        FullLinkDao dao = helper().getFullLinkDao();
        FullLinkEntry broken = fullLink("n2", 12L);
        // A null module makes the second row fail. insertAll then returns 0 and the table stays
        // empty, so the first row of the same batch was rolled back too.
        broken.getMsgItem().module = null;
        List<FullLinkEntry> entries = Arrays.asList(fullLink("n1", 11L), broken);
        assertEquals(0, dao.insertAll(entries));
        assertTrue(dao.getAll().isEmpty());

        broken.getMsgItem().module = "ad";
        // Once the field is set again, the same list is stored in full, so the failed batch left
        // nothing behind that blocks a retry.
        assertEquals(2, dao.insertAll(entries));
        assertEquals(2, dao.getAll().size());
    }

    @Test
    public void nullEntityAndEmptyWhereAreRefused() {
        KeyValueDao dao = keyValueDao();
        // A null entity gives -1 from both insert and save, with no exception.
        assertEquals(-1, dao.insert(null));
        assertEquals(-1, dao.save(null));
        KeyValueEntry entry = new KeyValueEntry();
        entry.setId(-1);
        entry.setKey("k");
        dao.save(entry);
        // An empty where clause deletes nothing rather than every row; the row count on the next
        // line confirms the row is still there.
        assertEquals(0, dao.deleteWhere("", null));
        assertEquals(1, dao.queryList(null, null, null, null).size());
    }

    @Test
    public void daoUsedBeforeInitDaosDoesNothing() {
        // Skips initDaos. insertAll and insert return 0 and getAll is empty, with no exception
        // thrown.
        FullLinkDao dao = AdDatabaseHelper.getInstance(context).getFullLinkDao();
        assertEquals(0, dao.insertAll(Collections.singletonList(fullLink("n1", 1L))));
        assertEquals(0, dao.insert(fullLink("n2", 2L)));
        assertTrue(dao.getAll().isEmpty());
    }
}
