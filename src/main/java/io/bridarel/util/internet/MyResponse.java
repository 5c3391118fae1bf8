/*
 * Immutable holder of one status code set in the constructor; MyRequestHelper passes it along with
 * both successes and failures.
 */
package io.bridarel.util.internet;

/**
 * What the server answered: its HTTP status code, or -1 when no answer came.
 */
public class MyResponse {
    private int code;

    public MyResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
