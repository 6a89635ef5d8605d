/*
 * Contract for writing one column value of a task by id.
 */
package com.tencent.klevin.download.db;

public interface TaskUpdater {
    void updateField(int taskId, ValueType valueType, String column, Object value, boolean primary);
}
