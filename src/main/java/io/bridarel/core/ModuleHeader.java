/*
 * Plain data for one module: a no-argument constructor with a getter and setter per field, which
 * ModuleFragment relies on when Jackson rebuilds it from JSON.
 */
package io.bridarel.core;

/**
 * One module of a project: its type (id), its id in the project (pmId), its name and colours
 * ("#RRGGBB").
 */
public class ModuleHeader {
    /**
     * The module type that ProjectActivity.launchModule switches on; for example, 101 picks
     * BossTimerFragment.
     */
    private int id;
    /**
     * Matched against the EXTRA_PM_ID extra when ProjectActivity chooses which module to show.
     */
    private int pmId;
    private String name;
    private String bgColor;
    private String textColor;

    public ModuleHeader() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPmId() {
        return pmId;
    }

    public void setPmId(int pmId) {
        this.pmId = pmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
