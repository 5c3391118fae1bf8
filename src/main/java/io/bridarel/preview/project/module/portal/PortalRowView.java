/*
 * Common base for the portal row views: each subclass passes its layout resource to this
 * constructor, then looks up its child views with findViewById once the constructor returns.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Base of the portal's row views: a vertical LinearLayout holding the inflated row layout, as wide as
 * its parent and as tall as the layout.
 */
public abstract class PortalRowView extends LinearLayout {

    public PortalRowView(Context context, int layoutResId) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated last, after orientation and size are set, so the row's layout becomes the
        // children of this vertical container.
        inflate(context, layoutResId, this);
    }
}
