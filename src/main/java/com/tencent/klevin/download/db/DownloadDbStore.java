/*
 * Stores download tasks and their byte-range slices in one SQLite database, and turns rows back
 * into task objects. One instance, made by getInstance, owns the helper, a task id counter and one
 * background thread. Task ids come from that counter, which is seeded once from the largest stored
 * id, and each new task is written as a row as soon as it is built. Reads go through queryList,
 * which runs a RowMapper's table, selection and order and maps each cursor row. Writes go through
 * insertBatch, updateRows and deleteRows. Field updates run either on the caller's thread or
 * queued on the background thread, where queued ones run one at a time in posting order.
 */
package com.tencent.klevin.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DetectResult;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.Priority;
import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.TaskType;
import com.tencent.klevin.download.core.factory.TaskCreator;
import com.tencent.klevin.download.core.slice.Slice;
import com.tencent.klevin.download.core.slice.SliceUtils;
import com.tencent.klevin.download.core.task2.DownloadTask;
import com.tencent.klevin.download.task2.NetworkPolicy;
import com.tencent.klevin.download.task2.TaskFactory;
import com.tencent.klevin.download.core.util.DownloadLogger;
import com.tencent.klevin.download.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The insert, update, delete and query helpers open the writable database on each call and catch
 * exceptions. Failures therefore show up as null, zero counts or empty lists rather than as thrown
 * errors.
 */
public final class DownloadDbStore extends SQLiteOpenHelper implements TaskDao {

    /**
     * Yields one row whose single value is the largest stored task id; on an empty table, SQL's
     * MAX gives NULL in that row.
     */
    private static final String maxTaskIdQuery = "SELECT MAX("
            + DownloadTable.Column.TASK_ID.columnName + ") FROM "
            + DownloadTable.tableName + ";";

    /**
     * Set once under the class lock in getInstance and kept from then on.
     */
    private static DownloadDbStore instance;
    // -1024 marks the id counter as not yet loaded from the database
    private AtomicInteger nextTaskId = new AtomicInteger(-1024);
    /**
     * Application context, also passed to taskFactory for every new task.
     */
    private final Context context;
    /**
     * One background thread per store; since the store is a singleton, every async field update
     * shares its queue.
     */
    private DbThread dbThread;
    private final TaskFactory taskFactory;
    private final TaskCreator taskCreator;

    /**
     * Only the first call builds the store, and the arguments of later calls are ignored, so
     * whichever context and factories arrive first serve all callers. Synchronization keeps two
     * first callers from building two stores.
     */
    public static synchronized TaskDao getInstance(Context context, TaskFactory taskFactory, TaskCreator taskCreator) {
        if (instance == null) {
            instance = new DownloadDbStore(context, taskFactory, taskCreator);
        }
        return instance;
    }

    private DownloadDbStore(Context context, TaskFactory taskFactory, TaskCreator taskCreator) {
        // Database file name and schema version 1. onCreate runs the first time the writable
        // database is opened where no such file exists.
        super(context, "tkd_downloader", null, 1);
        // Keeping the application context means the store does not hold on to the caller's
        // context, which may be shorter-lived.
        this.context = context.getApplicationContext();
        // The thread starts here, so it is running before any update can be queued.
        dbThread = new DbThread();
        this.taskFactory = taskFactory;
        this.taskCreator = taskCreator;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[CREATE_DB]");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[UPDATE_DB]"
                + " called with: db = ["
                + db
                + "], oldVersion = ["
                + oldVersion
                + "], newVersion = ["
                + newVersion
                + "]");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "[DOWN_DB]"
                + " called with: db = ["
                + db
                + "], oldVersion = ["
                + oldVersion
                + "], newVersion = ["
                + newVersion
                + "]");
    }

    /**
     * Runs from onCreate while the helper opens the database; the slice and ext tables use IF NOT
     * EXISTS, so running it again leaves them as they are.
     */
    private void createTables(SQLiteDatabase db) {
        DownloadLogger.log("KLEVINSDK_DOWNLOAD::DownDBStore", "createNewDownloadTable");
        SliceTable.createTable(db);
        DownloadTable.createTable(db);
        ExtTable.createTable(db);
    }

    /**
     * Returns null instead of throwing when the database can't be opened; each caller checks for
     * null and falls back to an empty or zero result.
     */
    private SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Exceptions are printed and dropped so that a failed begin does not escape insertBatch.
     */
    private void beginTransaction(SQLiteDatabase database){
        try {
            database.beginTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Commits if setTransactionSuccessful was called since the matching begin, otherwise rolls
     * back; exceptions are printed and dropped.
     */
    private void endTransaction(SQLiteDatabase database){
        try {
            database.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the counter still holds the -1024 sentinel, so the database is read at most
     * once after a successful load. It is not synchronized, so two first callers may both run the
     * query; only the first to finish replaces the sentinel, so a late one never resets ids.
     */
    private void loadMaxTaskId() {
        if (nextTaskId.get() != -1024) {
            return;
        }
        SQLiteDatabase database = openDatabase();
        boolean error = true;
        if (database != null) {
            Cursor cursor = null;
            try {
                cursor = database.rawQuery(maxTaskIdQuery, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int maxId = cursor.getInt(0);
                    // Seeds the counter with the largest id, so the next incrementAndGet gives one
                    // more: a stored maximum of 41 makes the next task id 42.
                    nextTaskId.compareAndSet(-1024, maxId);
                    error = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Reached when the database can't be opened, the query throws, or no row comes back. The
        // counter then starts at 1000024, so the first new id is 1000025, but only if the counter
        // still holds the sentinel.
        if (error) {
            nextTaskId.compareAndSet(-1024, 1000024);
        }
    }

    /**
     * DownloadTask相关
     */

    @Override
    public DownloadTask getTask(TaskConfig taskConfig) {
        // Must run before the increment; otherwise the first id would come from the -1024 sentinel
        // and be -1023.
        loadMaxTaskId();
        int taskId = nextTaskId.incrementAndGet();
        // The factory builds the task from the config with the new id and this store as its DAO.
        // taskCreator then produces the object for the task type, and that result is what gets
        // saved and returned.
        DownloadTask createdTask = taskFactory.createTask(context, this, taskId, taskConfig);
        DownloadTask task = taskCreator.create(taskConfig.taskType, createdTask);
        // The row is inserted before the task is returned, so later updateField and deleteTask
        // calls keyed by its id have a row to match.
        ContentValues contentValues = taskToValues(task);
        List<ContentValues> list = new ArrayList<>();
        list.add(contentValues);
        insertBatch(DownloadTable.tableName, list);
        return task;
    }

    @Override
    public List<DownloadTask> getAllTasks() {
        // Statuses are stored as enum ordinals, so this drops rows whose status equals DELETE's
        // ordinal; TaskQuery returns the rest newest first.
        return queryTasksWhere(DownloadTable.Column.STATUS.columnName + "!=" + DownloadStatus.DELETE.ordinal());
    }

    @Override
    public List<DownloadTask> getUnfinishedTasks() {
        // Keeps every status except COMPLETE and FAILED, so DELETE rows are included. Comparing
        // ordinals means the DownloadStatus order must match what is already stored.
        String selection = DownloadTable.Column.STATUS.columnName + "!=" + DownloadStatus.COMPLETE.ordinal() + " AND "
                + DownloadTable.Column.STATUS.columnName + "!=" + DownloadStatus.FAILED.ordinal();
        // Oldest first, the reverse of TaskQuery's newest-first order.
        final String orderBy = DownloadTable.Column.CREATE_TIME.columnName + " ASC";
        BaseQuery<DownloadTask> task = new BaseQuery<DownloadTask>(selection, DownloadTable.tableName) {

            @Override
            public DownloadTask map(Cursor cursor) {
                return parseTask(cursor);
            }

            @Override
            public String getOrderBy() {
                return orderBy;
            }

            @Override
            public String[] getSelectionArgs() {
                // The selection has its numbers written inline, so there is nothing to bind.
                return null;
            }
        };
        return queryList(task);
    }

    /**
     * The values in args bind, in order, to the ? placeholders in the selection.
     */
    private List<DownloadTask> queryTasks(String selection, final String[] args) {
        return queryList(new TaskQuery(selection, args));
    }

    /**
     * For selections that have every value written inline.
     */
    private List<DownloadTask> queryTasksWhere(String whereClause) {
        return queryList(new TaskQuery(whereClause));
    }

    @Override
    public DownloadTask getTaskByUrl(String url) {
        final String selection = DownloadTable.Column.URL.columnName + "=?";
        return queryFirstTask(selection, new String[]{url});
    }

    @Override
    public DownloadTask getTaskByUniqueId(String uniqueId) {
        final String selection = DownloadTable.Column.UNIQUE_ID.columnName + "=?";
        return queryFirstTask(selection, new String[]{uniqueId});
    }

    /**
     * Runs the full query and keeps the first row of the list, which is sorted by create time
     * descending.
     */
    private DownloadTask queryFirstTask(String selection, String[] args) {
        List<DownloadTask> tasks = queryTasks(selection, args);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * Reads columns by fixed position. Queries pass null columns, so the cursor has every column
     * in table order, and each DownloadTable.Column.index must match its place in the table
     * definition. A null cursor, or a null builder from the factory, gives null, which queryList
     * drops.
     */
    public DownloadTask parseTask(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        final int taskId = cursor.getInt(DownloadTable.Column.TASK_ID.index);
        final String url = cursor.getString(DownloadTable.Column.URL.index);
        DownloadTask.Builder builder = taskFactory.createTaskInfo(this, taskId, url);
        if (builder == null) {
            return null;
        }
        // The type is read first because it is needed again at the end to choose what taskCreator
        // makes from the built task.
        TaskType taskType = TaskType.fromOrdinal(cursor.getInt(DownloadTable.Column.TYPE.index));
        // Each enum is read back with its own fromOrdinal, mirroring how taskToValues wrote it;
        // priority alone goes through getValue and fromValue instead of an ordinal.
        builder.setFileName(cursor.getString(DownloadTable.Column.FILE_NAME.index))
                .setFolderPath(cursor.getString(DownloadTable.Column.FOLDER_PATH.index))
                .setCookie(cursor.getString(DownloadTable.Column.COOKIE.index))
                .setReferer(cursor.getString(DownloadTable.Column.REFERER.index))
                .setPkgName(cursor.getString(DownloadTable.Column.PKG_NAME.index))
                .setBusinessId(cursor.getString(DownloadTable.Column.BUSINESS_ID.index))
                .setPriority(Priority.fromValue(cursor.getInt(DownloadTable.Column.DOWNLOAD_PRIORITY.index)))
                .setFileMd5(cursor.getString(DownloadTable.Column.FILE_MD5.index))
                .setExtra(cursor.getString(DownloadTable.Column.EXTRA.index))
                .setFileSize(cursor.getLong(DownloadTable.Column.FILE_SIZE.index))
                .setRetryUrl(cursor.getString(DownloadTable.Column.RETRY_URL.index))
                .setNetworkPolicy(NetworkPolicy.fromOrdinal(cursor.getInt(DownloadTable.Column.NETWORK_POLICY.index)))
                .setTaskType(taskType)
                .setStatus(DownloadStatus.fromOrdinal(cursor.getInt(DownloadTable.Column.STATUS.index)))
                .setDownloadSize(cursor.getLong(DownloadTable.Column.DOWNLOAD_SIZE.index))
                .setProgress(cursor.getInt(DownloadTable.Column.PROGRESS.index))
                .setPauseReason(CancelReason.fromOrdinal(cursor.getInt(DownloadTable.Column.PAUSE_REASON.index)));

        // Code 0 is how taskToValues stores "no error", so in that case the task is built without
        // a DownloadError; any other code restores one with its message.
        int errorCode = cursor.getInt(DownloadTable.Column.ERROR_CODE.index);
        if (errorCode != 0) {
            DownloadError error = new DownloadError(errorCode, cursor.getString(DownloadTable.Column.ERROR_MSG.index));
            builder.setError(error);
        }

        // IS_POST holds 1 or 0, and only 1 reads back as a POST task.
        builder.setCreateTime(cursor.getLong(DownloadTable.Column.CREATE_TIME.index))
                .setDoneTime(cursor.getLong(DownloadTable.Column.DONE_TIME.index))
                .setRemoteFileSize(cursor.getLong(DownloadTable.Column.REMOTE_FILE_SIZE.index))
                .setRemoteMd5(cursor.getString(DownloadTable.Column.REMOTE_MD5.index))
                .setETag(cursor.getString(DownloadTable.Column.E_TAG.index))
                .setUniqueId(cursor.getString(DownloadTable.Column.UNIQUE_ID.index))
                .setTempFileName(cursor.getString(DownloadTable.Column.TEMP_FILE_NAME.index))
                .setDetectResult(DetectResult.fromOrdinal(cursor.getInt(DownloadTable.Column.DETECT_RESULT.index)))
                .setRealPath(cursor.getString(DownloadTable.Column.REAL_PATH.index))
                .setRunPath(cursor.getString(DownloadTable.Column.RUN_PATH.index))
                .setStage(cursor.getInt(DownloadTable.Column.STAGE.index))
                .setPost(cursor.getInt(DownloadTable.Column.IS_POST.index) == 1)
                .setPostData(cursor.getString(DownloadTable.Column.POST_DATA.index))
                .setSummary(cursor.getString(DownloadTable.Column.SUMMARY.index))
                .setHost(cursor.getString(DownloadTable.Column.HOST.index));
        // The ext map is kept as a single string column, written by StringUtils.formatExtMap and
        // parsed back here.
        String extMap = cursor.getString(DownloadTable.Column.EXT_MAP.index);
        builder.setExtMap(StringUtils.parseExtMap(extMap));
        return taskCreator.create(taskType, builder.build());
    }

    /**
     * Counterpart of parseTask. Nullable strings go in through nullToEmpty, so a null comes back
     * as an empty string. Enums are stored as ordinals, except priority, which stores getValue.
     */
    public ContentValues taskToValues(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put(DownloadTable.Column.TASK_ID.columnName, task.getTaskId());
        values.put(DownloadTable.Column.URL.columnName, task.getUrl());
        values.put(DownloadTable.Column.FILE_NAME.columnName, StringUtils.nullToEmpty(task.getFileName()));
        values.put(DownloadTable.Column.FOLDER_PATH.columnName, StringUtils.nullToEmpty(task.getFolderPath()));
        values.put(DownloadTable.Column.COOKIE.columnName, StringUtils.nullToEmpty(task.getCookie()));
        values.put(DownloadTable.Column.REFERER.columnName, StringUtils.nullToEmpty(task.getReferer()));
        values.put(DownloadTable.Column.PKG_NAME.columnName, StringUtils.nullToEmpty(task.getPkgName()));
        values.put(DownloadTable.Column.BUSINESS_ID.columnName, StringUtils.nullToEmpty(task.getBusinessId()));
        values.put(DownloadTable.Column.DOWNLOAD_PRIORITY.columnName, task.getPriority().getValue());
        values.put(DownloadTable.Column.FILE_MD5.columnName, StringUtils.nullToEmpty(task.getFileMd5()));
        values.put(DownloadTable.Column.NETWORK_POLICY.columnName, task.getNetworkPolicy().ordinal());
        values.put(DownloadTable.Column.EXTRA.columnName, StringUtils.nullToEmpty(task.getExtra()));
        values.put(DownloadTable.Column.FILE_SIZE.columnName, task.getFileSize());
        values.put(DownloadTable.Column.RETRY_URL.columnName, StringUtils.nullToEmpty(task.getRetryUrl()));

        values.put(DownloadTable.Column.TYPE.columnName, task.getTaskType().ordinal());
        values.put(DownloadTable.Column.STATUS.columnName, task.getStatus().ordinal());
        values.put(DownloadTable.Column.DOWNLOAD_SIZE.columnName, task.getDownloadedSize());
        values.put(DownloadTable.Column.PROGRESS.columnName, task.getProgress());
        values.put(DownloadTable.Column.PAUSE_REASON.columnName, task.getPauseReason().ordinal());
        // A missing error is written as code 0 with an empty message, the pair that parseTask
        // treats as no error.
        DownloadError error = task.getErrorDetail();
        if (error != null) {
            values.put(DownloadTable.Column.ERROR_CODE.columnName, error.code);
            values.put(DownloadTable.Column.ERROR_MSG.columnName, StringUtils.nullToEmpty(error.message));
        } else {
            values.put(DownloadTable.Column.ERROR_CODE.columnName, 0);
            values.put(DownloadTable.Column.ERROR_MSG.columnName, "");
        }
        values.put(DownloadTable.Column.CREATE_TIME.columnName, task.getCreateTime());
        values.put(DownloadTable.Column.DONE_TIME.columnName, task.getDoneTime());
        values.put(DownloadTable.Column.REMOTE_FILE_SIZE.columnName, task.getRemoteFileSize());
        values.put(DownloadTable.Column.REMOTE_MD5.columnName, StringUtils.nullToEmpty(task.getRemoteMd5()));
        values.put(DownloadTable.Column.E_TAG.columnName, StringUtils.nullToEmpty(task.getETag()));
        values.put(DownloadTable.Column.UNIQUE_ID.columnName, StringUtils.nullToEmpty(task.getUniqueId()));
        values.put(DownloadTable.Column.TEMP_FILE_NAME.columnName, StringUtils.nullToEmpty(task.getTempFileName()));
        values.put(DownloadTable.Column.DETECT_RESULT.columnName, task.getDetectResult().ordinal());
        values.put(DownloadTable.Column.REAL_PATH.columnName, StringUtils.nullToEmpty(task.getRealPath()));
        values.put(DownloadTable.Column.RUN_PATH.columnName, StringUtils.nullToEmpty(task.getRunPath()));
        values.put(DownloadTable.Column.STAGE.columnName, task.getStage());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        values.put(DownloadTable.Column.IS_POST.columnName, task.isPost() ? 1 : 0);
        values.put(DownloadTable.Column.POST_DATA.columnName, StringUtils.nullToEmpty(task.getPostData()));
        values.put(DownloadTable.Column.SUMMARY.columnName, StringUtils.nullToEmpty(task.getSummary()));
        values.put(DownloadTable.Column.HOST.columnName, StringUtils.nullToEmpty(task.getHost()));
        values.put(DownloadTable.Column.EXT_MAP.columnName, StringUtils.formatExtMap(task.getExtMap()));
        return values;
    }

    /**
     * The task id is an int written into the where clause; if no row has that id, nothing changes
     * and no error is raised.
     */
    public void updateTaskValues(int taskId, ContentValues contentValues) {
        final String selection = DownloadTable.Column.TASK_ID.columnName + "=" + taskId;
        updateRows(DownloadTable.tableName, contentValues, selection);
    }

    @Override
    public void updateField(final int taskId, final ValueType type, final String key, final Object value, boolean async) {
        if (async) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The values are built when the Runnable runs, on the background thread.
                    updateTaskValues(taskId, buildValues(type, key, value));
                }
            };
            DbThread.postTo(dbThread, runnable);
        } else {
            updateTaskValues(taskId, buildValues(type, key, value));
        }
    }

    /**
     * value must be boxed as the kind named by type: an Integer for INT, a Long for LONG, a String
     * for STRING. Any other class throws ClassCastException, and a null INT or LONG value throws
     * on unboxing. A type that matches none of the three leaves values empty.
     */
    private ContentValues buildValues(ValueType type, String key, Object value) {
        ContentValues values = new ContentValues(1);
        if (type == ValueType.INT) {
            values.put(key, (int) value);
        } else if (type == ValueType.LONG) {
            values.put(key, (long) value);
        } else if (type == ValueType.STRING) {
            values.put(key, (String) value);
        }
        return values;
    }

    /**
     * Inserts all rows in one transaction. If any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch. A null or empty list, or an
     * unopenable database, gives 0 without touching the table.
     */
    private long insertBatch(String tableName, List<ContentValues> valuesList) {
        if (valuesList == null || valuesList.isEmpty()) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return 0;
        }
        beginTransaction(database);
        try {
            for (ContentValues values : valuesList) {
                if (values != null) {
                    database.insert(tableName, null, values);
                    // count is the number of non-null rows passed to insert; null entries are
                    // skipped.
                    count++;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction(database);
        }
        return count;
    }

    /**
     * whereClause carries its values inline, since no arguments are bound. Returns the number of
     * rows changed, or 0 when values is null, the database can't open, or the update throws.
     */
    private long updateRows(String tableName, ContentValues values, String whereClause) {
        if (values == null) {
            return 0;
        }
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return 0;
        }
        long count = 0;
        try {
            count = database.update(tableName, values, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Shorthand for where clauses that have every value inline.
     */
    private int deleteRows(String tableName, String whereClause){
        return deleteRows(tableName,whereClause,null);
    }

    /**
     * A null whereClause deletes every row of the table, as SQLiteDatabase.delete does. Returns
     * the number of rows removed, or 0 on failure.
     */
    private int deleteRows(String tableName, String whereClause, String[] args) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return 0;
        }
        int count = 0;
        try {
            count = database.delete(tableName, whereClause, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public void deleteTask(int taskId) {
        final String selection = DownloadTable.Column.TASK_ID.columnName + "=" + taskId;
        deleteRows(DownloadTable.tableName, selection);
    }

    /**
     * Slice
     */
    @Override
    public List<Slice> getSegments(int taskId) {
        // No order is given, so slices come back in whatever order SQLite returns them; parseSlice
        // drops rows with an empty or reversed range.
        String selection = SliceTable.SliceColumn.TASK_ID.columnName + "=" +  taskId;
        return queryList(new SliceQuery( selection));
    }

    @Override
    public List<Slice> getSegmentsInRange(int taskId, long start, long end) {
        // Does not read the database; SliceUtils computes the slices from the id and the range.
        return SliceUtils.createSlices(taskId, start, end);
    }

    @Override
    public void insertSegments(int taskId, List<Slice> segments) {
        // Replaces rather than appends: all stored slices of the task are deleted first. The
        // delete and the batch insert are separate steps, not one transaction. An empty list
        // leaves the task with no stored slices.
        String selection = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId;
        deleteRows(SliceTable.TABLE_NAME,selection);
        List<ContentValues> valuesList = new ArrayList<>();
        for (Slice segment : segments) {
            ContentValues values = new ContentValues();
            values.put(SliceTable.SliceColumn.TASK_ID.columnName, taskId);
            values.put(SliceTable.SliceColumn.SLICE_INDEX.columnName, segment.getIndex());
            values.put(SliceTable.SliceColumn.RANGE_LEFT.columnName, segment.getStart());
            values.put(SliceTable.SliceColumn.RANGE_RIGHT.columnName, segment.getEnd());
            valuesList.add(values);
        }
        insertBatch(SliceTable.TABLE_NAME, valuesList);
    }

    @Override
    public void updateSegment(int taskId, Slice segment) {
        // Matches one slice by task id and index and overwrites its range; if no such row exists,
        // nothing is inserted.
        final String selection = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId
                + " AND " + SliceTable.SliceColumn.SLICE_INDEX.columnName + "=" + segment.getIndex();
        ContentValues values = new ContentValues();
        values.put(SliceTable.SliceColumn.RANGE_LEFT.columnName, segment.getStart());
        values.put(SliceTable.SliceColumn.RANGE_RIGHT.columnName, segment.getEnd());
        updateRows(SliceTable.TABLE_NAME,values,selection);
    }

    @Override
    public void deleteSegments(int taskId) {
        final String selection = SliceTable.SliceColumn.TASK_ID.columnName + "=" + taskId;
        deleteRows(SliceTable.TABLE_NAME,selection);
    }

    private Slice parseSlice(Cursor cursor) {
        long rangeStart = cursor.getLong(SliceTable.SliceColumn.RANGE_LEFT.columnIndex);
        long rangeEnd = cursor.getLong(SliceTable.SliceColumn.RANGE_RIGHT.columnIndex);
        // A row whose start is not below its end, such as 500 to 500, gives null, which queryList
        // leaves out; a zero-length or reversed range therefore never comes back from getSegments.
        if (rangeStart >= rangeEnd) {
            return null;
        }
        int taskId = cursor.getInt(SliceTable.SliceColumn.TASK_ID.columnIndex);
        int index = cursor.getInt(SliceTable.SliceColumn.SLICE_INDEX.columnIndex);
        return new Slice(taskId, index, rangeStart, rangeEnd);
    }

    /**
     * Never returns null: an unopenable database gives an empty list, and an exception while
     * reading returns the rows mapped so far. A row is kept only if it passes isValid and then
     * maps to a non-null item. The cursor is closed in every case.
     */
    public <T> List<T> queryList(RowMapper<T> mapper) {
        SQLiteDatabase database = openDatabase();
        if (database == null) {
            return new ArrayList<>();
        }

        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(mapper.getTable(), mapper.getColumns(), mapper.getSelection(),
                    mapper.getSelectionArgs(), null, null, mapper.getOrderBy());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (mapper.isValid(cursor)) {
                        T item = mapper.map(cursor);
                        if (item != null) {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Task rows for a selection, newest first by create time; args, if any, bind to the ?
     * placeholders in the selection.
     */
    public class TaskQuery extends BaseQuery<DownloadTask> {
        public String[] args;

        public TaskQuery(String selection){
            this(selection,null);
        }

        public TaskQuery(String selection,String[] args) {
            super(selection,DownloadTable.tableName);
            this.args = args;
        }


        @Override
        public DownloadTask map(Cursor cursor) {
            return parseTask(cursor);
        }

        @Override
        public String getOrderBy() {
            return DownloadTable.Column.CREATE_TIME.columnName + " DESC";
        }

        @Override
        public String[] getSelectionArgs() {
            return args;
        }


    }

    /**
     * Slice rows for a selection with its values inline; no order is set, so BaseQuery's null
     * order applies.
     */
    public class SliceQuery extends BaseQuery<Slice>{

        public SliceQuery(String selection) {
            super(selection, SliceTable.TABLE_NAME);
        }
        @Override
        public Slice map(Cursor cursor) {
            return parseSlice(cursor);
        }

        @Override
        public String[] getSelectionArgs() {
            return null;
        }


    }

    /**
     * Defaults for a RowMapper: every column, no order, and every row valid. Subclasses supply map
     * and getSelectionArgs.
     */
    public static abstract class BaseQuery<R> implements RowMapper<R> {

        private String selection;
        private String table;

        public BaseQuery(String selection, String table) {
            this.selection = selection;
            this.table = table;
        }

        @Override
        public String getOrderBy() {
            return null;
        }

        @Override
        public boolean isValid(Cursor cursor) {
            return true;
        }

        @Override
        public String[] getColumns() {
            return null;
        }

        @Override
        public String getTable() {
            return table;
        }

        @Override
        public String getSelection() {
            return selection;
        }
    }

    /**
     * 数据库操作异步队列
     */
    public static class DbThread extends HandlerThread {

        /**
         * Bound to this thread's looper, so every posted Runnable runs on this thread in posting
         * order.
         */
        private Handler handler;

        public DbThread() {
            super("down_db", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            // start must come before getLooper, which waits until the looper is ready and returns
            // null for a thread that was never started.
            start();
            handler = new Handler(getLooper());
        }

        private void post(Runnable runnable) {
            handler.post(runnable);
        }

        public static void postTo(DbThread dbThread, Runnable runnable) {
            dbThread.post(runnable);
        }
    }
}
