/*
 * Plain data holding only the user id, which ProjectActivity puts into the user's MQTT topic.
 */
package io.bridarel.core;

/**
 * The signed-in user.
 */
public class UserAuth {
    private int userId;

    public UserAuth() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
