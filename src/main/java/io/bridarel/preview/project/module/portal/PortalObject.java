/*
 * Data holder for one portal: a string-to-string config map and the list of PortalRows, both null
 * until set. The getters return the held references themselves, so changing the returned list
 * changes the portal.
 */
package io.bridarel.preview.project.module.portal;

import java.util.ArrayList;
import java.util.Map;

/**
 * The portal the server answers for one pmId: its config values and its rows, in display order.
 */
public class PortalObject {
    protected Map<String, String> configData;
    protected ArrayList<PortalRow> rows;

    public Map<String, String> getConfigData() {
        return configData;
    }

    public void setConfigData(Map<String, String> configData) {
        this.configData = configData;
    }

    public ArrayList<PortalRow> getRows() {
        return rows;
    }

    public void setRows(ArrayList<PortalRow> rows) {
        this.rows = rows;
    }
}
