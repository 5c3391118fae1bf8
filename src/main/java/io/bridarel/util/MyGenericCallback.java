/*
 * Single-method callback; the result arrives as Object, so receivers must cast it themselves.
 */
package io.bridarel.util;

/**
 * Callback with one notification point, receiving an untyped result.
 */
public interface MyGenericCallback {
    void onCallback(Object object);
}
