/*
 * Tests of the emoji file cache and the URL filter. The cache is a process-wide singleton, reset
 * before each test, that indexes files under message_emoji_resource/small and /big by base name,
 * keeping the two sizes apart; the filter turns a CDN URL list plus an optional default into a
 * deduplicated array.
 */
package com.kwad.components.ct.emotion.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kwad.components.ct.emotion.model.CDNUrl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmotionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void newProcess() throws Exception {
        Field instance = EmotionFileCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static singleton so each test's getInstance builds a new cache, as after a
        // process start.
        instance.set(null, null);
    }

    private File file(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        // Creates any missing parent folders first, so nested resource paths can be made in one
        // call; the file is empty.
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void emojiFilesAreIndexedByNameAndLookedUpSmallAndBigApart() throws Exception {
        File smile = file("message_emoji_resource/small/smile.png");
        File bigSmile = file("message_emoji_resource/big/smile.webp");
        // A name without an extension and a dot-file whose base name is empty are both expected to
        // stay out of the index.
        file("message_emoji_resource/small/noext");
        file("message_emoji_resource/small/.hidden");

        EmotionFileCache cache = EmotionFileCache.getInstance();
        cache.init(folder.getRoot().getPath());

        assertEquals(smile.getAbsolutePath(), cache.getFilePath("smile", false));
        assertEquals(bigSmile.getAbsolutePath(), cache.getFilePath("smile", true));
        assertFalse(cache.hasFile("noext", false));
        assertFalse(cache.hasFile("", false));

        // putFilePath registers only in the size given, and the path is the init root, the size
        // folder and the file name, even though no such file exists.
        cache.putFilePath("cry", "cry.png", true);
        assertTrue(cache.hasFile("cry", true));
        assertFalse(cache.hasFile("cry", false));
        assertEquals(folder.getRoot().getPath() + "/message_emoji_resource/big/cry.png", cache.getFilePath("cry", true));
    }

    @Test
    public void missingFolderLeavesCacheEmpty() {
        EmotionFileCache cache = EmotionFileCache.getInstance();
        cache.init(folder.getRoot().getPath());
        // init creates the resource folder when it is absent, and the cache stays empty.
        assertTrue(new File(folder.getRoot(), "message_emoji_resource").isDirectory());
        assertFalse(cache.hasFile("smile", false));
        assertNull(cache.getFilePath("smile", true));
    }

    @Test
    public void urlFilterKeepsNetworkFilesAndMediaContentOnceInOrder() throws Exception {
        String local = file("e/1.png").getPath();
        // Of the eight inputs, kept are the https URL, the existing local file and the media
        // content URI; dropped are the empty string, content from another authority, a missing
        // local file, the repeated URL and the ftp scheme.
        String[] urls = EmotionUrlUtil.filterUrls(Arrays.asList(
                new CDNUrl("https://cdn.example/1.png"), new CDNUrl(""), new CDNUrl(local),
                new CDNUrl("content://media/external/images/1"), new CDNUrl("content://other/1"),
                new CDNUrl(folder.getRoot().getPath() + "/missing.png"), new CDNUrl("https://cdn.example/1.png"),
                new CDNUrl("ftp://cdn.example/1.png")), null);

        assertArrayEquals(new String[]{"https://cdn.example/1.png", local, "content://media/external/images/1"}, urls);
        assertArrayEquals(new String[0], EmotionUrlUtil.filterUrls(null, null));

        // A default is appended last unless the list already has it; a null list yields an empty
        // array, or just the default.
        List<CDNUrl> list = Arrays.asList(new CDNUrl("https://cdn.example/1.png"), new CDNUrl("http://cdn.example/3.png"));
        assertArrayEquals(new String[]{"https://cdn.example/1.png", "http://cdn.example/3.png", "https://cdn.example/default.png"},
                EmotionUrlUtil.filterUrls(list, "https://cdn.example/default.png"));
        assertArrayEquals(new String[]{"https://cdn.example/1.png", "http://cdn.example/3.png"},
                EmotionUrlUtil.filterUrls(list, "http://cdn.example/3.png"));
        assertArrayEquals(new String[]{"https://cdn.example/default.png"}, EmotionUrlUtil.filterUrls(null, "https://cdn.example/default.png"));
    }
}
