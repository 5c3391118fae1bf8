/*
 * Holds one update reply for the boss timer as four plain properties: a user, a list of boss
 * objects, a map of channel names to strings and a list of boss notifications. Each property is
 * set and read only through its own setter and getter.
 */
package io.bridarel.preview.project.module.custom.bosstimer.objects;

import java.util.ArrayList;
import java.util.Map;

public class BdoUpdateResponse{
    private BdoUser bdoUser;
    private ArrayList<BdoBossObject> bdoBossObjects;
    private Map<String, String> channels;
    private ArrayList<BdoBossNotification> bdoBossNotifications;

    /**
     * Leaves every field null, so a getter called before its setter returns null.
     */
    public BdoUpdateResponse(){

    }

    public BdoUser getBdoUser() {
        return bdoUser;
    }

    public void setBdoUser(BdoUser bdoUser) {
        this.bdoUser = bdoUser;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public ArrayList<BdoBossObject> getBdoBossObjects() {
        return bdoBossObjects;
    }

    public void setBdoBossObjects(ArrayList<BdoBossObject> bdoBossObjects) {
        this.bdoBossObjects = bdoBossObjects;
    }

    public Map<String, String> getChannels() {
        return channels;
    }

    public void setChannels(Map<String, String> channels) {
        this.channels = channels;
    }

    public ArrayList<BdoBossNotification> getBdoBossNotifications() {
        return bdoBossNotifications;
    }

    public void setBdoBossNotifications(ArrayList<BdoBossNotification> bdoBossNotifications) {
        this.bdoBossNotifications = bdoBossNotifications;
    }
}
