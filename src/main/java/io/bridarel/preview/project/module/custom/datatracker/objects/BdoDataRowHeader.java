/*
 * Holds one recorded data row: three integer ids, a timestamp and the list of values that make up
 * the row's cells. The fields are protected and reached through plain getters and setters with no
 * checks, so callers share the values list by reference.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

import java.util.ArrayList;
import java.util.Date;

public class BdoDataRowHeader {
    protected int id;
    protected int beId;
    protected int bdobuId;
    /**
     * Each entry supplies a label and a value, and the table view reads both from this list.
     */
    protected ArrayList<BdoDataRowValue> bdoDataRowValues;
    protected Date timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBeId() {
        return beId;
    }

    public void setBeId(int beId) {
        this.beId = beId;
    }

    public int getBdobuId() {
        return bdobuId;
    }

    public void setBdobuId(int bdobuId) {
        this.bdobuId = bdobuId;
    }

    public ArrayList<BdoDataRowValue> getBdoDataRowValues() {
        return bdoDataRowValues;
    }

    public void setBdoDataRowValues(ArrayList<BdoDataRowValue> bdoDataRowValues) {
        this.bdoDataRowValues = bdoDataRowValues;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
