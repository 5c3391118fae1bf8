/*
 * Supplies a spinner's options from a config type such as "option: a,b,c". The config's default
 * goes first, or a "Select" placeholder when there is no usable default. Both the model and the
 * fragment's reset create a fresh adapter, so each spinner starts at position 0.
 */
package io.bridarel.preview.project.module.custom.datatracker.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowConfig;
import io.bridarel.util.MyTheme;

import org.apache.commons.lang3.ArrayUtils;

public class DataTrackerInputSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    BdoDataRowConfig bdoDataRowConfig;
    Context context;
    public String[] options;
    int defaultOption = -1;
    Typeface medium = null;

    public DataTrackerInputSpinnerAdapter(BdoDataRowConfig bdoDataRowConfig, Context context){
        this.bdoDataRowConfig = bdoDataRowConfig;
        this.context = context;

        // The prefix is removed case-insensitively and only the whole string is trimmed, so
        // "option: a, b" gives "a" and " b"; a default must match an option exactly, spaces
        // included.
        String optionsString = bdoDataRowConfig.getType().replaceFirst("(?i)option:", "").trim();
        if(!bdoDataRowConfig.getDefaultValue().isEmpty()){
            defaultOption = ArrayUtils.indexOf(optionsString.split(","), bdoDataRowConfig.getDefaultValue());
        }
        // An empty default, or one not among the options, gets the placeholder instead; "a,b,c"
        // with no default gives Select, a, b, c.
        if(defaultOption == -1){
            optionsString = "Select,"+optionsString;
        }
        options = optionsString.split(",");
        // The index was found before any placeholder could be added, so it points at the default:
        // default "b" in a, b, c gives index 1, then b, a, c.
        if(defaultOption != -1){
            options = moveValueAtIndexToFront(options, defaultOption);
        }
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public String getItem(int i) {
        return options[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.custom_misc_data_tracker_input_spinner_row, null, false);
        String option = getItem(i);

        TextView tv_option_name = (TextView) rootView.findViewById(R.id.tv_option_name);

        tv_option_name.setText(option);
        tv_option_name.setTextColor(Color.BLACK);

        if(medium == null){
            medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
        }

        tv_option_name.setTypeface(medium);
        return rootView;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Position 0 is the placeholder only when there is no default; it is drawn as an empty
        // view in the drop-down list.
        if(position == 0 && defaultOption == -1){
            View v = new View(context);
            return v;
        }else{
            return super.getDropDownView(position, convertView, parent);
        }
    }

    /**
     * Shifts the entries before index one place right, in place, then puts the moved value at
     * index 0.
     */
    public String[] moveValueAtIndexToFront(String[] arrayToBeShifted, int index){
        String valueBeingMoved = options[index];
        int i = index;
        while(i > 0){
            arrayToBeShifted[i] = arrayToBeShifted[i-1];
            i--;
        }
        arrayToBeShifted[0] = valueBeingMoved;
        return arrayToBeShifted;
    }
}
