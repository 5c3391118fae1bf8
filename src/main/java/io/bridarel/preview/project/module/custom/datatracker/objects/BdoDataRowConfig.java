/*
 * Plain data for one experiment field; its only logic is that setDefaultValue turns null into the
 * empty string.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

/**
 * One field of an experiment. type is "string", "boolean", "int" or "option:A,B,C"; defaultValue is
 * never null ("" when there is none); retain is one of DataTrackerInputModel's KEY_RETAIN_* values.
 */
public class BdoDataRowConfig {
    /**
     * The fields are protected, so a subclass can set them directly and bypass the setter's null
     * check.
     */
    protected String key;
    protected String label;
    /**
     * type is plain text, so a caller must split the "option:" prefix from its comma-separated
     * choices itself.
     */
    protected String type;
    /**
     * Starts as "" and setDefaultValue keeps it non-null, so callers may use it without a null
     * check.
     */
    protected String defaultValue = "";
    protected int priority;
    protected int retain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue == null ? "" : defaultValue;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetain() {
        return retain;
    }

    public void setRetain(int retain) {
        this.retain = retain;
    }
}
