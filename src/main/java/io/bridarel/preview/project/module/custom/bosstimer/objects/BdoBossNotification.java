/*
 * Plain data for one activity feed report, with a no-argument constructor and a getter and setter
 * per field.
 */
package io.bridarel.preview.project.module.custom.bosstimer.objects;

/**
 * One report in the activity feed. type is "1" spawned, "2" died or "3" invalid, and time is in
 * epoch seconds.
 */
public class BdoBossNotification {
    private String header;
    private int uId;
    /**
     * Kept as text, so compare it with "1".equals(type) rather than as a number.
     */
    private String type;
    /**
     * Multiply by 1000 for a java.util.Date; for example, 1500 seconds is 1500000 milliseconds.
     */
    private long time;

    public BdoBossNotification(){

    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getuId() {
        return uId;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
