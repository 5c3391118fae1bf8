/*
 * Inflates portal_misc_module_view into itself and paints it from a ModuleHeader: the name becomes
 * the text, and the header's colour strings set the text and background colours. The header is
 * kept and returned by getModuleHeader.
 */
package io.bridarel.preview.project.module.portal;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;

/**
 * A tile showing a module's name in the module's own colours. It does not react to clicks itself;
 * the row holding it decides what a click does.
 */
public class ModuleView extends LinearLayout {

    private ModuleHeader moduleHeader;

    public ModuleView(Context context, ModuleHeader moduleHeader) {
        super(context);
        this.moduleHeader = moduleHeader;
        // Inflating with this as root attaches the layout's views as children, so findViewById
        // below can search them.
        inflate(context, R.layout.portal_misc_module_view, this);

        TextView tv_module_name = (TextView) findViewById(R.id.tv_module_name);
        tv_module_name.setText(moduleHeader.getName());
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so a
        // malformed colour in the header stops the tile from being built.
        tv_module_name.setTextColor(Color.parseColor(moduleHeader.getTextColor()));
        setBackgroundColor(Color.parseColor(moduleHeader.getBgColor()));
    }

    public ModuleHeader getModuleHeader() {
        return moduleHeader;
    }
}
