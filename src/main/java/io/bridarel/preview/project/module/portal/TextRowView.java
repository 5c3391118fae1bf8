/*
 * Shows a type-3 row by putting the row's text into tv_text; a null text leaves the view empty.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.widget.TextView;

import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;

/**
 * A row showing the row's text.
 */
public class TextRowView extends PortalRowView {

    public TextRowView(Context context, PortalRow portalRow, ProjectActivity projectActivity) {
        super(context, R.layout.portal_row_text);
        TextView tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text.setText(portalRow.getText());
    }
}
