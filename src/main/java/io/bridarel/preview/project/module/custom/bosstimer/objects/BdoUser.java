/*
 * Plain data for the user as the boss timer knows it, with a getter and setter per field.
 */
package io.bridarel.preview.project.module.custom.bosstimer.objects;

/**
 * The boss timer's view of the user: id and the home server id sId.
 */
public class BdoUser {
    private int id;
    /**
     * The accessors keep the lowercase s: getsId and setsId.
     */
    private int sId;

    public BdoUser(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }
}
