/*
 * Callback pair; each method is handed an untyped Object result.
 */
package io.bridarel.util;

public interface MyGenericDoubleCallback {
    void onCallback(Object object);
    void onSecondCallback(Object object);
}
