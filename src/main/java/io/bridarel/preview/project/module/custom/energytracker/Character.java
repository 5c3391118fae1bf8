/*
 * Plain data holding only a character's name, which EnergyTrackerModel reads back from JSON.
 */
package io.bridarel.preview.project.module.custom.energytracker;

/**
 * One of the user's game characters, as stored on the device.
 */
public class Character {
    protected String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
