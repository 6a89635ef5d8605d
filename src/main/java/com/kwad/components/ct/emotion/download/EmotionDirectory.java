/*
 * Holds a single static storage path that the whole process shares, passed to
 * ParamChecker.checkNotNull before it is stored.
 */
package com.kwad.components.ct.emotion.download;

import androidx.annotation.NonNull;

import com.kwad.sdk.utils.ParamChecker;

/**
 * 保存表情资源的存储路径
 */
public abstract class EmotionDirectory
{
    private static String storagePath;

    public static void setStoragePath(@NonNull String storagePath)
    {
        ParamChecker.checkNotNull(storagePath);
        EmotionDirectory.storagePath = storagePath;
    }
}
