/*
 * Wraps the list of data rows for one experiment; the fragment parses a server response into it
 * and renders each row.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

import java.util.ArrayList;

public class BdoExperimentData {
    protected ArrayList<BdoDataRowHeader> dataRowHeaders;

    public ArrayList<BdoDataRowHeader> getDataRowHeaders() {
        return dataRowHeaders;
    }

    public void setDataRowHeaders(ArrayList<BdoDataRowHeader> dataRowHeaders) {
        this.dataRowHeaders = dataRowHeaders;
    }
}
