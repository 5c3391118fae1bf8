/*
 * Sends one form-encoded POST per request call. The caller's pairs plus the stored user id are
 * sorted, encoded as UTF-8 and written on a pool thread, and the outcome is posted back to the
 * main looper through deliver. The sorted form also builds the cache key, so the same url and
 * pairs always map to the same MyMemory entry. The setters return this for chaining, and setMyUrl
 * must have been called before request, which reads the url at once.
 */
package io.bridarel.util.internet;

import android.os.Handler;
import android.os.Looper;

import io.bridarel.core.UserAuth;
import io.bridarel.util.MyMemory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs form pairs to a MyUrl off the main thread. The stored user's id goes along as "userId".
 * A caching MyUrl keeps the body of a success under its url and pairs; one that retrieves from the
 * cache answers a failed request with that body through onSuccess.
 */
public class MyRequestHelper {

    private static final ExecutorService requests = Executors.newCachedThreadPool();
    private static final String CACHE_KEY_PREFIX = "requestCache:";

    private MyUrl myUrl;
    /**
     * Starts empty, so a request without setPostPairs sends only userId, or an empty body when no
     * user is stored.
     */
    private Map<String, String> postPairs = new HashMap<>();

    public MyRequestHelper setMyUrl(MyUrl myUrl) {
        this.myUrl = myUrl;
        return this;
    }

    public MyRequestHelper setPostPairs(Map<String, String> postPairs) {
        this.postPairs = postPairs;
        return this;
    }

    public void request(final MyRequestCallback myRequestCallback) {
        // The TreeMap copy sorts the keys and leaves the caller's map untouched; a null key makes
        // the copy throw NullPointerException.
        Map<String, String> pairs = new TreeMap<>(postPairs);
        UserAuth userAuth = MyMemory.getUserAuth();
        if (userAuth != null) {
            // Put after the caller's pairs, so it overrides any "userId" the caller passed.
            pairs.put("userId", Integer.toString(userAuth.getUserId()));
        }
        final String form = encode(pairs);
        // Copied to a final local so the task keeps this url even if setMyUrl is called again
        // before the task runs.
        final MyUrl url = myUrl;
        // For example, pairs {b=2, a=1} with user 5 on url U give the form "a=1&b=2&userId=5" and
        // the key "requestCache:U?a=1&b=2&userId=5".
        final String cacheKey = CACHE_KEY_PREFIX + url.getUrl() + "?" + form;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        requests.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless getResponseCode returns, so MyResponse reports -1 when no answer
                // came.
                int code = -1;
                IOException failure;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.getUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                    code = connection.getResponseCode();
                    // Integer division gives the status class: 200 to 299 give 2 (for example, 204
                    // / 100 = 2), while 304 gives 3 and counts as a failure.
                    if (code / 100 == 2) {
                        final String body = read(connection.getInputStream());
                        // Only a 2xx body is cached, so a failure never overwrites a kept body.
                        if (url.isCache()) {
                            MyMemory.setGeneric(cacheKey, body);
                        }
                        deliver(mainThread, myRequestCallback, new MyResponse(code), body, null);
                        // Returning here skips the failure path below once a success has been
                        // delivered.
                        return;
                    }
                    failure = new IOException("HTTP " + code + " from " + url.getUrl());
                } catch (IOException e) {
                    failure = e;
                }
                // A stored body turns the failure into onSuccess with that body and the failed
                // code, for example -1 when offline; without a stored body, onFailure receives the
                // IOException.
                String cached = url.isRetrieveFromCache() ? MyMemory.getGeneric(cacheKey) : null;
                deliver(mainThread, myRequestCallback, new MyResponse(code), cached, cached == null ? failure : null);
            }
        });
    }

    private static void deliver(Handler mainThread, final MyRequestCallback callback, final MyResponse response,
                                final String body, final IOException failure) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Exactly one callback runs, on the main thread, chosen by whether a failure was
                // passed in.
                if (failure != null) {
                    callback.onFailure(response, failure);
                } else {
                    callback.onSuccess(response, body);
                }
            }
        });
    }

    private static String encode(Map<String, String> pairs) {
        StringBuilder form = new StringBuilder();
        try {
            // Pairs are joined in the map's iteration order, which is sorted key order here; an
            // empty map gives "".
            for (Map.Entry<String, String> pair : pairs.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder writes spaces as '+' and percent-encodes other reserved characters;
                // for example, "a b&c" becomes "a+b%26c".
                form.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; every Java platform supports UTF-8,
            // so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read reports the end of the stream with -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 only at the end, so a multi-byte character split across
        // two 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }
}
