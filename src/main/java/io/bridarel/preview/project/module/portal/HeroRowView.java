/*
 * Shows a type-1 row as a single ModuleView, built from the row's first module header and placed
 * inside ll_hero_content_container; any later headers are ignored.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.widget.LinearLayout;

import io.bridarel.preview.R;

/**
 * The tall row at the top of a portal (top_hero_height): a tile of the row's first module header in
 * ll_hero_content_container.
 */
public class HeroRowView extends PortalRowView {

    private ModuleView moduleView;

    public HeroRowView(Context context, PortalRow portalRow) {
        super(context, R.layout.portal_row_hero);
        LinearLayout ll_hero_content_container = (LinearLayout) findViewById(R.id.ll_hero_content_container);
        // An empty header list makes get(0) throw IndexOutOfBoundsException. No click listener is
        // set on the tile here; callers reach it through getModuleView.
        moduleView = new ModuleView(context, portalRow.getModuleHeaders().get(0));
        ll_hero_content_container.addView(moduleView);
    }

    public ModuleView getModuleView() {
        return moduleView;
    }
}
