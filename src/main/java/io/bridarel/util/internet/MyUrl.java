/*
 * Immutable description of an endpoint that MyRequestHelper reads. cache makes a 2xx body be
 * stored under the url and form, and retrieveFromCache lets a failed request fall back to that
 * stored body.
 */
package io.bridarel.util.internet;

/**
 * A server URL and how its answers are cached: whether a success is kept, and whether a failed
 * request is answered from what was kept.
 */
public class MyUrl {
    public static final boolean DEFAULT_CACHE_WITH_POST = true;
    public static final boolean DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST = true;

    private String url;
    private boolean cache;
    private boolean retrieveFromCache;

    public MyUrl(String url) {
        // The one-argument form neither stores nor reads cached answers.
        this(url, false, false);
    }

    public MyUrl(String url, boolean cache, boolean retrieveFromCache) {
        this.url = url;
        this.cache = cache;
        this.retrieveFromCache = retrieveFromCache;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isRetrieveFromCache() {
        return retrieveFromCache;
    }
}
