/*
 * Single-path parse callback; receivers must treat a null object as a failed parse.
 */
package io.bridarel.util;

/**
 * Receives the result of a parse; a failed parse delivers null.
 */
public interface MyJSONParseCallback {
    void onParseFinished(Object object);
}
