/*
 * Plain data pairing a custom module's pmId with its string key-value configuration.
 */
package io.bridarel.preview.project.module.custom;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of a custom module, as the server keeps it for its pmId.
 */
public class CustomHeader {
    private int pmId;
    /**
     * Starts as an empty map, so getConfig is never null unless setConfig is given null.
     */
    private Map<String, String> config = new HashMap<>();

    public CustomHeader() {
    }

    public int getPmId() {
        return pmId;
    }

    public void setPmId(int pmId) {
        this.pmId = pmId;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }
}
