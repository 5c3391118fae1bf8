/*
 * Shows that a MyUrl built with the two DEFAULT cache flags answers a failed POST with the body
 * from its last success. The same path without those flags, or another URL with them, reports the
 * failure code instead. answer posts q=1, polls until one of the callbacks has stored a tagged
 * string, then returns it. The static failing flag is read by the server handler, so setting it
 * between requests switches the handler from answering to throwing, which the requests see as
 * status 500.
 */
package io.bridarel.util.internet;

import static org.junit.Assert.assertEquals;

import io.bridarel.TestSupport;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyRequestHelperTest {

    private static final String URL = "http://dev.app.example/test/flaky";
    private static final AtomicBoolean failing = new AtomicBoolean();

    /** What the request answered: "success:<body>" or "failure:<status code>". */
    private static String answer(MyUrl myUrl) {
        final AtomicReference<String> answer = new AtomicReference<>();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("q", "1");
        new MyRequestHelper().setMyUrl(myUrl).setPostPairs(postPairs).request(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException ioException) {
                answer.set("failure:" + myResponse.getCode());
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                answer.set("success:" + responseString);
            }
        });
        TestSupport.waitUntil("an answer", () -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void cachingUrlAnswersAFailedRequestWithTheLastBody() {
        // The handler echoes the posted q into the body, so a success reads "rows for 1".
        TestSupport.server().on("test/flaky", (userId, form) -> {
            if (failing.get()) {
                throw new IllegalStateException("down");
            }
            return "rows for " + form.get("q");
        });
        MyUrl caching = new MyUrl(URL, MyUrl.DEFAULT_CACHE_WITH_POST, MyUrl.DEFAULT_RETRIEVE_FROM_CACHE_WITH_POST);
        failing.set(false);
        assertEquals("success:rows for 1", answer(caching));

        failing.set(true);
        // The handler now throws, yet the caching URL still succeeds with the stored body.
        assertEquals("success:rows for 1", answer(caching));
        // The same URL without caching gets the failure code.
        assertEquals("failure:500", answer(new MyUrl(URL)));
        // A different URL with both flags set has no stored body yet, so it fails as well.
        assertEquals("failure:500", answer(new MyUrl(URL.replace("flaky", "flaky?other=1"), true, true)));
    }
}
