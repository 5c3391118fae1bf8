/*
 * Feeds a Spinner from a list of experiments. getView and getDropDownView both go through
 * getNameView and differ only in the platform layout they use, and getItemId returns the
 * experiment's own id.
 */
package io.bridarel.preview.project.module.custom.datatracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperiment;
import io.bridarel.util.MyTheme;

import java.util.ArrayList;

/**
 * The experiments of the data module, each shown by its name. getItem returns the experiment
 * itself, which DataTrackerFragment reads back through getSelectedItem().
 */
public class ExperimentSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * The list is kept, not copied, so changes to it show after notifyDataSetChanged is called.
     */
    ArrayList<BdoExperiment> experiments;
    Activity activity;

    public ExperimentSpinnerAdapter(ArrayList<BdoExperiment> experiments, Activity activity){
        this.experiments = experiments;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return experiments.size();
    }

    @Override
    public BdoExperiment getItem(int i) {
        return experiments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // This makes the spinner's selected item id the experiment id, not the position.
        return experiments.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getNameView(i, view, viewGroup, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getNameView(i, view, viewGroup, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getNameView(int i, View view, ViewGroup viewGroup, int layoutResId){
        // Inflates only when no recycled view is given; a recycled view gets its text and typeface
        // set again.
        if(view == null){
            view = activity.getLayoutInflater().inflate(layoutResId, viewGroup, false);
        }
        // Both platform layouts hold their text in android.R.id.text1.
        TextView tv_name = (TextView) view.findViewById(android.R.id.text1);
        tv_name.setText(getItem(i).getName());
        tv_name.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
        return view;
    }
}
