/*
 * Shows a type-2 row: one ModuleView per module header is added to ll_module_views in list order.
 * Each tile is wired so that a click asks projectActivity to launch that tile's module.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;

/**
 * A row of module tiles sharing the width equally, one per header; a click on a tile launches its
 * module.
 */
public class ModuleHeaderRowView extends PortalRowView {

    public ModuleHeaderRowView(Context context, PortalRow portalRow, final ProjectActivity projectActivity) {
        super(context, R.layout.portal_row_module_headers);
        LinearLayout ll_module_views = (LinearLayout) findViewById(R.id.ll_module_views);
        // moduleHeader and projectActivity are final, so each anonymous listener captures its own
        // header along with the shared activity.
        for (final ModuleHeader moduleHeader : portalRow.getModuleHeaders()) {
            ModuleView moduleView = new ModuleView(context, moduleHeader);
            moduleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    projectActivity.launchModule(moduleHeader);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three headers each get a third of the
            // width, whatever the length of their text.
            ll_module_views.addView(moduleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
