/*
 * Data holder for a single portal row, whose pmprtId decides which of the other fields carries
 * content. Every field starts at its Java default (0 or null) until its setter is called.
 */
package io.bridarel.preview.project.module.portal;

import io.bridarel.core.ModuleHeader;

import java.util.ArrayList;

/**
 * One portal row. pmprtId is its type: 1 hero, 2 module tiles, 3 text, 4 gallery images; each type
 * reads only its own fields (moduleHeaders for 1 and 2, text for 3, imageUrls for 4).
 */
public class PortalRow {
    /**
     * Of the module headers, the hero view reads only the first entry, while the tile row shows
     * all of them.
     */
    protected int pmprtId;
    protected ArrayList<ModuleHeader> moduleHeaders;
    protected String text;
    protected ArrayList<String> imageUrls;

    public int getPmprtId() {
        return pmprtId;
    }

    public void setPmprtId(int pmprtId) {
        this.pmprtId = pmprtId;
    }

    public ArrayList<ModuleHeader> getModuleHeaders() {
        return moduleHeaders;
    }

    public void setModuleHeaders(ArrayList<ModuleHeader> moduleHeaders) {
        this.moduleHeaders = moduleHeaders;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }
}
