/*
 * Holds one parsed PortalObject through a plain getter and setter; it stays null until
 * setPortalObject is called.
 */
package io.bridarel.preview.project.module.portal;

/**
 * The portal module as the app holds it: the parsed portal of this module's pmId.
 */
public class PortalModule {
    protected PortalObject portalObject;

    public PortalObject getPortalObject() {
        return portalObject;
    }

    public void setPortalObject(PortalObject portalObject) {
        this.portalObject = portalObject;
    }
}
