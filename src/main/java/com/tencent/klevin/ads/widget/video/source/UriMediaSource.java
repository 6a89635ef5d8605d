/*
 * Media source that hands a content or network Uri to an Android MediaPlayer, with optional
 * request headers and cookies held by reference.
 */
package com.tencent.klevin.ads.widget.video.source;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class UriMediaSource implements MediaSource {

    private Context context;
    private Uri uri;
    private Map<String, String> headers;
    private List<HttpCookie> cookies;

    public UriMediaSource(Context context, Uri uri) {
        this(context, uri, null);
    }

    public UriMediaSource(Context context, Uri uri, Map<String, String> headers) {
        this(context, uri, headers, null);
    }

    public UriMediaSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
        this.cookies = cookies;
    }

    @Override
    public void setSource(MediaPlayer player) throws IOException {
        // The cookie overload needs API 26 and also takes the headers, which may be null here.
        // Below API 26 the cookies are dropped and only headers, if any, are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != cookies) {
            player.setDataSource(context, uri, headers, cookies);
        } else if (null != headers) {
            player.setDataSource(context, uri, headers);
        } else {
            player.setDataSource(context, uri);
        }
    }

}
