/*
 * Plain data for one experiment: id, name and the list of field configs, with a getter and setter
 * per field.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

import java.util.ArrayList;

/**
 * One experiment of the data module. Its configs give the input form one row each, in list order.
 */
public class BdoExperiment {
    /**
     * Reported as the item id by ExperimentSpinnerAdapter.
     */
    protected int id;
    protected String name;
    /**
     * Null until set; the getter returns this list itself.
     */
    protected ArrayList<BdoDataRowConfig> bdoDataRowConfigs;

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

    public ArrayList<BdoDataRowConfig> getBdoDataRowConfigs() {
        return bdoDataRowConfigs;
    }

    public void setBdoDataRowConfigs(ArrayList<BdoDataRowConfig> bdoDataRowConfigs) {
        this.bdoDataRowConfigs = bdoDataRowConfigs;
    }
}
