/*
 * Plain data for one recorded value, with a getter and setter per field.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

/**
 * One recorded value of a row, with the label of the config it was entered under.
 */
public class BdoDataRowValue {
    protected String label;
    /**
     * Kept as text whatever the type of the row's config.
     */
    protected String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
