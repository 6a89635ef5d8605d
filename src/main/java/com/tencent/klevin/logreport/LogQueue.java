/*
 * Holds pending log entries in an in-memory FIFO capped at 1500, backed by a persistent store
 * reached through FullLinkDao. Batches are written to the store before upload and deleted from it
 * after a successful upload. loadFromStore pulls stored entries into memory once, so entries left
 * from earlier runs also get sent. Methods that touch the queue are synchronized on the class
 * because both the handler thread and the upload callbacks use it.
 */
package com.tencent.klevin.logreport;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.database.AdDatabaseHelper;
import com.tencent.klevin.database.FullLinkDao;
import com.tencent.klevin.database.FullLinkEntry;
import com.tencent.klevin.protocol.logreport.nano.Logreport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LogQueue {
    /**
     * Maximum number of entries per upload; the server can change it through setBatchSize.
     */
    private static int batchSize = 30;
    private static volatile FullLinkDao logStore;
    private static final LinkedList<FullLinkEntry> queue = new LogQueueList();
    /**
     * True until the first loadFromStore; nothing in this class sets it back to true.
     */
    private static volatile boolean needsLoad = true;

    public static void removeStoredEntry(FullLinkEntry entry) {
        deleteStoredEntry(entry);
    }

    public static synchronized int size() {
        return queue.size();
    }

    /**
     * Tops the list up to batchSize from the head of the queue and returns it, creating a list
     * when target is null. Example: target holds 1 entry, batchSize is 30 and 50 are queued, so 29
     * are taken. With only 10 queued, all 10 are taken. A target already at 30 is returned
     * untouched.
     */
    public static synchronized List<FullLinkEntry> fillBatch(List<FullLinkEntry> target) {
        List<FullLinkEntry> out = target == null ? new ArrayList<FullLinkEntry>() : target;
        if (out.size() >= batchSize) {
            return out;
        }
        int count = Math.min(queue.size(), batchSize - out.size());
        for (int i = 0; i < count; i++) {
            FullLinkEntry entry = queue.pollFirst();
            out.add(entry);
        }
        return out;
    }

    public static synchronized void loadFromStore() {
        if (needsLoad) {
            List<FullLinkEntry> all = getLogStore().getAll();
            queue.addAll(all);
            needsLoad = false;
        }
    }

    public static List<Logreport.MsgItem> toMsgItems(List<FullLinkEntry> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<Logreport.MsgItem> items = new ArrayList<>();
        for (FullLinkEntry entry : list) {
            if (entry != null && entry.getMsgItem() != null) {
                items.add(entry.getMsgItem());
            }
        }
        return items;
    }

    public static synchronized void setBatchSize(int maxCount) {
        // A value of -1 from the server means keep the current size.
        if (maxCount == -1) {
            return;
        }
        batchSize = maxCount;
    }

    public static synchronized void addToQueue(FullLinkEntry entry) {
        queue.add(entry);
        // Drops the oldest entries first. LogQueueList overrides remove(int), so each dropped
        // entry is also deleted from the store.
        while (queue.size() > 1500) {
            queue.remove(0);
        }
    }

    public static synchronized List<FullLinkEntry> takeBatch() {
        List<FullLinkEntry> out = new ArrayList<>();
        return fillBatch(out);
    }

    public static synchronized void saveBatch(List<FullLinkEntry> items) {
        getLogStore().insertAll(items);
    }

    public static synchronized void deleteBatch(List<FullLinkEntry> items) {
        getLogStore().deleteByNanoTimes(items);
    }

    public static synchronized boolean isPendingLoad() {
        return needsLoad;
    }

    public static synchronized void requeueAll(List<FullLinkEntry> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (FullLinkEntry entry : items) {
            queue.addLast(entry);
        }
    }

    /**
     * The inserted flag keeps this method from writing the same entry to the store twice.
     */
    public static synchronized void markAndStore(FullLinkEntry entry) {
        if (entry.isInserted()) {
            return;
        }
        entry.setInserted(true);
        getLogStore().insert(entry);
    }

    /**
     * Created lazily on first use, after the database helper has initialised its DAOs.
     */
    private static synchronized FullLinkDao getLogStore() {
        if (logStore == null) {
            AdDatabaseHelper helper = AdDatabaseHelper.getInstance(KlevinSdk.getInstance().getContext());
            helper.initDaos();
            logStore = helper.getFullLinkDao();
        }
        return logStore;
    }

    /**
     * Deletes the stored row whose nano time matches the entry.
     */
    private static void deleteStoredEntry(FullLinkEntry entry) {
        if (entry == null) {
            return;
        }
        FullLinkDao store = getLogStore();
        store.deleteByNanoTime(entry.getNanoTime());
    }

    public static class LogQueueList extends LinkedList<FullLinkEntry> {
        private LogQueueList() {}

        @Override
        public FullLinkEntry remove(int location) {
            FullLinkEntry entry = super.remove(location);
            LogQueue.removeStoredEntry(entry);
            return entry;
        }
    }
}
