/*
 * Checks that each media source sets the expected data source on a MediaPlayer, comparing the
 * source Robolectric recorded with one built from the same inputs.
 */
package com.tencent.klevin.ads.widget.video.source;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaSourceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static DataSource known(DataSource source) {
        // Registers a 1000 ms duration with no preparation delay for this source in
        // ShadowMediaPlayer, which looks media info up when a data source is set.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        return source;
    }

    private static DataSource sourceOf(MediaSource source) throws Exception {
        MediaPlayer player = new MediaPlayer();
        source.setSource(player);
        DataSource set = shadowOf(player).getDataSource();
        // Released after the recorded source is read, so no player outlives the call.
        player.release();
        return set;
    }

    @Test
    public void urlAndContentUriAreSetOnThePlayer() throws Exception {
        String url = "http://127.0.0.1/v.mp4";
        // Java evaluates arguments left to right, so known registers the source before sourceOf
        // sets it.
        assertEquals(known(DataSource.toDataSource(url)), sourceOf(new UrlMediaSource(url)));

        Uri uri = Uri.parse("content://media/external/video/1");
        Map<String, String> headers = Map.of("Referer", "app");
        assertEquals(known(DataSource.toDataSource(context, uri, headers)), sourceOf(new UriMediaSource(context, uri, headers)));
        List<HttpCookie> cookies = List.of(new HttpCookie("k", "v"));
        // The same URI with cookies must give the data source built with cookies as well.
        assertEquals(known(DataSource.toDataSource(context, uri, headers, cookies)), sourceOf(new UriMediaSource(context, uri, headers, cookies)));
    }
}
