/*
 * Maps emotion ids to local file paths in two in-memory maps, one for small images and one for big
 * images, under a root directory built from a storage path. init creates the root if it is missing
 * and fills each map from the files already in its subdirectory, keyed by file name without
 * extension. The downloader reads these maps to skip downloads and writes to them after a download
 * succeeds. getInstance creates one shared instance lazily.
 */
package com.kwad.components.ct.emotion.download;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 表情文件缓存的管理类
 */
public final class EmotionFileCache
{
    private Map<String, String> smallFileMap;
    private Map<String, String> bigFileMap;

    private String rootDir;

    public final void init(String storagePath)
    {
        // For example, storage path /data/x gives root /data/x/message_emoji_resource, with small
        // and big subdirectories below it.
        this.rootDir = storagePath + File.separator + "message_emoji_resource";
        File rootDirFile = new File(this.rootDir);
        if ( !rootDirFile.exists() )
        {
            // Only the root is created here; the scans below read small and big only if they
            // already exist as directories.
            rootDirFile.mkdir();
        } 
        File smallDirFile = new File(getSmallDir());
        if ( smallDirFile.exists() && smallDirFile.isDirectory() )
        {
            File[] smallFiles = smallDirFile.listFiles();
            if ( smallFiles != null )
            {
                for ( File smallFile : smallFiles )
                {
                    int extPos = smallFile.getName().lastIndexOf('.');
                    // extPos > 0 skips names with no dot and names that start with one; for
                    // example, e1.webp becomes key e1, while .nomedia is skipped.
                    if ( extPos > 0 )
                    {
                        smallFileMap.put(smallFile.getName().substring(0, extPos), smallFile.getAbsolutePath());
                    }
                }
            }
        } 
        File bigDirFile = new File(getBigDir());
        if ( bigDirFile.exists() && bigDirFile.isDirectory() )
        {
            File[] bigFiles = bigDirFile.listFiles();
            if ( bigFiles != null )
            {
                for ( File bigFile : bigFiles )
                {
                    int extPos = bigFile.getName().lastIndexOf('.');
                    if ( extPos > 0 )
                    {
                        bigFileMap.put(bigFile.getName().substring(0, extPos), bigFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    public final String getSmallDir()
    {
        // Before init, rootDir is null, so this returns an empty string instead of a path.
        if ( TextUtils.isEmpty(this.rootDir) )
        {
            return "";
        } 
        return this.rootDir + File.separator + "small";
    }

    public final String getBigDir()
    {
        if ( TextUtils.isEmpty(this.rootDir) )
        {
            return "";
        } 
        return this.rootDir + File.separator + "big";
    }

    private EmotionFileCache()
    {
        this.smallFileMap = new ConcurrentHashMap<>();
        this.bigFileMap = new ConcurrentHashMap<>();
    }

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built object.
     */
    private static volatile EmotionFileCache instance;

    public static EmotionFileCache getInstance()
    {
        if ( instance == null )
        {
            synchronized ( EmotionFileCache.class )
            {
                if ( instance == null )
                {
                    instance = new EmotionFileCache();
                }
            }
        }
        return instance;
    }

    public final String getFilePath(String fileId, boolean isLarge)
    {
        return isLarge ? this.bigFileMap.get(fileId) : this.smallFileMap.get(fileId);
    }

    /**
     * Stores the path in the same form the downloader writes to: directory, then separator, then
     * fileName.
     */
    public final void putFilePath(String fileId, String fileName, boolean isLarge)
    {
        if ( isLarge )
        {
            this.bigFileMap.put(fileId, getBigDir() + File.separator + fileName);
        } 
        else
        {
            this.smallFileMap.put(fileId, getSmallDir() + File.separator + fileName);
        } 
    }

    public final boolean hasFile(String id, boolean isBig)
    {
        return isBig ? this.bigFileMap.containsKey(id) : this.smallFileMap.containsKey(id);
    }
}
