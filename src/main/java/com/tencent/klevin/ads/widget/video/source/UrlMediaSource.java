/*
 * Media source holding a path or URL string and passing it unchanged to
 * MediaPlayer.setDataSource(String); any IOException propagates to the caller.
 */
package com.tencent.klevin.ads.widget.video.source;

import android.media.MediaPlayer;

import java.io.IOException;

public class UrlMediaSource implements MediaSource {

    private String url;

    public UrlMediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setSource(MediaPlayer player) throws IOException {
        player.setDataSource(url);
    }

}
