package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the portal's row views: a vertical LinearLayout holding the inflated row layout, with the
 * layout's own size.
 */
public abstract class PortalRowView extends LinearLayout {

    public PortalRowView(Context context, int layoutResId) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, layoutResId, this);
    }
}
