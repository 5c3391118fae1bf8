/*
 * Two-method callback for MyRequestHelper: exactly one of them runs per request. A failure
 * answered from the cache still arrives through onSuccess, with the failed code in myResponse.
 */
package io.bridarel.util.internet;

import java.io.IOException;

/**
 * The outcome of a request, delivered on the main thread: a failure (no answer, or a non-2xx
 * answer) or the body of a success.
 */
public interface MyRequestCallback {
    void onFailure(MyResponse myResponse, IOException ioException);
    void onSuccess(MyResponse myResponse, String responseString);
}
