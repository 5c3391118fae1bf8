/*
 * Plain data for a loaded project; ProjectActivity stores it in MyMemory and picks the module to
 * show from its list.
 */
package io.bridarel.core;

import java.util.ArrayList;

/**
 * A project: its id and its modules, in the order the project shows them.
 */
public class ProjectCore {
    private int id;
    /**
     * Starts empty, and the getter returns this same list, not a copy.
     */
    private ArrayList<ModuleHeader> moduleHeaders = new ArrayList<>();

    public ProjectCore() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<ModuleHeader> getModuleHeaders() {
        return moduleHeaders;
    }

    public void setModuleHeaders(ArrayList<ModuleHeader> moduleHeaders) {
        this.moduleHeaders = moduleHeaders;
    }
}
