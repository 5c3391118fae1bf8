/*
 * Immutable value holder: every field is set once by the constructor and only read back
 * afterwards, by MyNotificationHelper when it builds the system notification.
 */
package io.bridarel.util.downstream.pushnotification;

/**
 * A notification to push: its small icon (a drawable resource, -1 for the app's), id, title, text,
 * subtext, the internal link a tap opens, its colour ("#RRGGBB"), and whether it sounds as the
 * alert level says (1 silent, 2 the default sound, 3 the alarm sound).
 */
public class MyNotification {
    private int smallIcon;
    /**
     * Also serves as the request code of the tap's PendingIntent and as the id given to
     * NotificationManager.notify, so a later notification with the same id replaces the earlier
     * one.
     */
    private int id;
    private String title;
    private String text;
    private String subtext;
    private String goToLink;
    /**
     * Passed to Color.parseColor when posting, so it must be a colour string that method accepts.
     */
    private String color;
    /**
     * alertLevel matters only when this is true; when it is false, no sound is set whatever the
     * level.
     */
    private boolean sound;
    private int alertLevel;

    public MyNotification(int smallIcon, int id, String title, String text, String subtext, String goToLink, String color, boolean sound, int alertLevel){
        this.smallIcon = smallIcon;
        this.id = id;
        this.title = title;
        this.text = text;
        this.subtext = subtext;
        this.goToLink = goToLink;
        this.color = color;
        this.sound = sound;
        this.alertLevel = alertLevel;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getSubtext() {
        return subtext;
    }

    public String getGoToLink() {
        return goToLink;
    }

    public String getColor() {
        return color;
    }

    public boolean getSound() {
        return sound;
    }

    public int getAlertLevel() {
        return alertLevel;
    }
}
