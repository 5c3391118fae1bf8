/*
 * Holds a list of experiments behind a plain getter and setter; the list is stored and returned as
 * given, not copied.
 */
package io.bridarel.preview.project.module.custom.datatracker.objects;

import java.util.ArrayList;

public class BdoDataModule {
    ArrayList<BdoExperiment> experiments;

    public ArrayList<BdoExperiment> getExperiments() {
        return experiments;
    }

    public void setExperiments(ArrayList<BdoExperiment> experiments) {
        this.experiments = experiments;
    }
}
