package com.tencent.klevin.ads.widget.video.source;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Where a video comes from: sets itself as the player's data source.
 */
public interface MediaSource {

    /**
     * May throw IOException, as MediaPlayer.setDataSource does; callers must handle it.
     */
    void setSource(MediaPlayer player) throws IOException;
}
