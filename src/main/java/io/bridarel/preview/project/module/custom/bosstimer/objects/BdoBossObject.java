/*
 * Plain data for one boss in the update response, with a no-argument constructor and a getter and
 * setter per field.
 */
package io.bridarel.preview.project.module.custom.bosstimer.objects;

import java.util.Map;

/**
 * A boss as the update response sends it. icon is an image URL or "", and spawnDetails holds the
 * boss's status keys ("error", or "status_code" with "enters_window"/"leaves_window").
 */
public class BdoBossObject {
    private int id;
    private String name;
    /**
     * Test for the empty string before loading an image, since "" means there is no icon.
     */
    private String icon;
    /**
     * Null until set; the values are strings, so any numbers in it arrive as text.
     */
    private Map<String, String> spawnDetails;

    public BdoBossObject(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Map<String, String> getSpawnDetails() {
        return spawnDetails;
    }

    public void setSpawnDetails(Map<String, String> spawnDetails) {
        this.spawnDetails = spawnDetails;
    }
}
