package com.kwad.components.ct.emotion.download;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwad.components.ct.emotion.model.CDNUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 过滤出来可信的 CDNUrl
 */
public final class EmotionUrlUtil
{
    private static boolean isValidUrl(String url)
    {
        if ( TextUtils.isEmpty(url) )
        {
            return false;
        }
        if ( URLUtil.isNetworkUrl(url) )
        {
            return true;
        } 
        File file = new File(url);
        if ( file.exists() && file.isFile() )
        {
            return true;
        }
        return TextUtils.equals("content", Uri.parse(url).getScheme()) && TextUtils.equals("media", Uri.parse(url).getHost());
    }

    /**
     * Keeps the input order, drops invalid entries, and keeps only the first copy of a repeated
     * URL, then appends a valid defaultUrl that the list does not already hold.
     */
    public static String[] filterUrls(List<CDNUrl> cdnUrls, String defaultUrl)
    {
        List<String> urls = new ArrayList<>();
        if ( cdnUrls != null )
        {
            for ( CDNUrl cdnUrl : cdnUrls )
            {
                if ( isValidUrl(cdnUrl.getUrl()) && !urls.contains(cdnUrl.getUrl()) )
                {
                    urls.add(cdnUrl.getUrl());
                }
            }
        }
        if ( isValidUrl(defaultUrl) && !urls.contains(defaultUrl) )
        {
            urls.add(defaultUrl);
        }
        return urls.toArray(new String[0]);
    }
}
