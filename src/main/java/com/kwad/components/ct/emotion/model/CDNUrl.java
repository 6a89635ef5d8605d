package com.kwad.components.ct.emotion.model;

/**
 * One address of a resource on a content delivery network.
 */
public class CDNUrl {

    /**
     * Held as given: it may be empty, a local path or a content address.
     */
    private final String url;

    public CDNUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
