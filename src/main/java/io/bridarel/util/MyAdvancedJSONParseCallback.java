/*
 * Two-path parse callback; unlike MyJSONParseCallback, a failure arrives as its exception instead
 * of as a null result.
 */
package io.bridarel.util;

/**
 * Receives the result of a parse, or the exception that stopped it.
 */
public interface MyAdvancedJSONParseCallback {
    void onParseFinished(Object object);
    void onParseFailed(Exception exception);
}
