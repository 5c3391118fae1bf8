/*
 * Builds one form row for a data row config: a labelled container holding a widget chosen by the
 * config's type. getConfigInput picks the widget, wraps it in the inflated row layout and tags the
 * row and its input container. The fragment later reads keys, priorities and values through those
 * tags. The retain constants name the modes the fragment applies when it resets fields.
 */
package io.bridarel.preview.project.module.custom.datatracker.input;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowConfig;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;

public class DataTrackerInputModel {
    /**
     * Retain modes that the fragment's resetFields compares with a config's retain value; any
     * other value leaves a text field unchanged.
     */
    public final static int KEY_RETAIN_DEFAULT = 0;
    public final static int KEY_RETAIN_PREVIOUS = 1;
    public final static int KEY_RETAIN_INCREMENT = 2;
    public final static int KEY_RETAIN_CURRENT_TIME = 3;

    /**
     * Black at two alpha levels: 87 for entered text, 54 for labels.
     */
    private static String textColorString = "#000000";
    private static int textColor87 = MyMiscUtil.getColorWithAlpha(textColorString, 87);
    private static int textColor54 = MyMiscUtil.getColorWithAlpha(textColorString, 54);

    /**
     * Matches the type case-insensitively: "string", "boolean" and "int" exactly, and anything
     * starting with "option" as a spinner. The spinner adapter parses its options from that same
     * type string. An unknown type shows a toast and still returns a labelled row with an empty
     * input container.
     */
    public static View getConfigInput(BdoDataRowConfig bdoDataRowConfig, Activity context){
        String type = bdoDataRowConfig.getType();
        View v = null;
        if(type.toLowerCase().equals("string")){
            v = getStringInput(bdoDataRowConfig, context);
        }else if(type.toLowerCase().equals("boolean")){
            v = getBooleanInput(bdoDataRowConfig, context);
        }else if(type.toLowerCase().equals("int")){
            v = getIntInput(bdoDataRowConfig, context);
        }else if(type.toLowerCase().startsWith("option")){
            v = getOptionInput(bdoDataRowConfig, context);
        }else{
            // INVALID ERROR
            MyLog.quickToast("Invalid Type");
        }

        // Inflated with no parent; the caller adds the row to its own list.
        RelativeLayout rl_input_row_container = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.custom_misc_data_tracker_input_row_container, null);
        TextView tv_label = (TextView) rl_input_row_container.findViewById(R.id.tv_label);
        RelativeLayout rl_input_container = (RelativeLayout) rl_input_row_container.findViewById(R.id.rl_input_container);

        tv_label.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        tv_label.setText(bdoDataRowConfig.getLabel());
        tv_label.setTextColor(textColor54);

        // These tags are the contract read by the fragment. The input container carries the key as
        // a String, the row carries the priority as an Integer, and the widget must be the
        // container's first child. A row of an invalid type has no widget.
        if(v != null) rl_input_container.addView(v);
        rl_input_container.setTag(bdoDataRowConfig.getKey());
        rl_input_row_container.setTag(Integer.valueOf(bdoDataRowConfig.getPriority()));

        return rl_input_row_container;
    }

    public static View getBooleanInput(BdoDataRowConfig bdoDataRowConfig, Activity context){
        CheckBox checkBox = new CheckBox(context);
        return checkBox;
    }

    public static View getStringInput(BdoDataRowConfig bdoDataRowConfig, Activity context){
        EditText editText = new EditText(context);
        editText.setTextColor(textColor87);
        // A minimum width of 100 dp, converted to pixels for this context's display.
        editText.setMinimumWidth(MyMiscUtil.dpToPx(context, 100.0F));
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        return editText;
    }

    public static View getIntInput(BdoDataRowConfig bdoDataRowConfig, Activity context){
        EditText editText = new EditText(context);
        editText.setTextColor(textColor87);
        editText.setMinimumWidth(MyMiscUtil.dpToPx(context, 100.0F));
        // Differs from the string field only in its input type, which brings up a numeric keyboard
        // instead of a text one.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        return editText;
    }

    public static View getOptionInput(BdoDataRowConfig bdoDataRowConfig, Activity context){
        Spinner spinner = new Spinner(context);
        spinner.setBackgroundColor(Color.parseColor("#ecf0f1"));
        DataTrackerInputSpinnerAdapter dataTrackerInputSpinnerAdapter = new DataTrackerInputSpinnerAdapter(bdoDataRowConfig, context);
        spinner.setAdapter(dataTrackerInputSpinnerAdapter);
        return spinner;
    }

}
