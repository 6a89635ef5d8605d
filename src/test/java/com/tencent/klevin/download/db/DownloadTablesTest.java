package com.tencent.klevin.download.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTablesTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        // table_info returns one row per column, in declaration order, and its "name" field holds
        // the column name.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    @Test
    public void tablesAreCreatedWithTheColumnsTheyName() {
        // A null path opens an in-memory database that is discarded on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DownloadTable.createTable(db);
        SliceTable.createTable(db);
        ExtTable.createTable(db);

        List<String> download = new ArrayList<>();
        for (DownloadTable.Column column : DownloadTable.Column.values()) {
            // TAIL is excluded because it has no column in tkd_download, as the equality check on
            // the next lines requires.
            if (column != DownloadTable.Column.TAIL) {
                download.add(column.columnName);
            }
        }
        assertEquals(download, columns(db, "tkd_download"));
        // The comparison is case-sensitive, so RANGE_RIGHT must be created in upper case while the
        // other names are lower case.
        assertEquals(List.of("id", "task_id", "index_id", "range_left", "RANGE_RIGHT"), columns(db, "tkd_download_slice"));
        assertEquals(List.of("id", "task_id", "ext_key", "ext_value"), columns(db, "tkd_download_ext"));
        db.close();
    }
}
