/*
 * Plain data for a boss-spawned push, with a no-argument constructor and a getter and setter per
 * field.
 */
package io.bridarel.preview.project.module.custom.bosstimer.objects;

/**
 * A boss-spawned push: id (also the notification id), the boss id bId and the message shown.
 */
public class BdoBossAnnouncement {
    private int id;
    /**
     * The accessors are getbId and setbId, keeping the lowercase b.
     */
    private int bId;
    private String message;

    public BdoBossAnnouncement(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getbId() {
        return bId;
    }

    public void setbId(int bId) {
        this.bId = bId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
