/*
 * Shows a form of inputs for one experiment, fetches the experiment's last data row header, and
 * posts the entered values as a new row. The experiment arrives as JSON in the fragment arguments
 * and is read back in onCreate; onCreateView then binds the views and calls init, which starts the
 * request. Once the response is parsed, start builds one row per config through
 * DataTrackerInputModel, applies each field's retain rule and switches to priority-only mode.
 * Submitting collects key and value pairs from the rows, asks for confirmation, posts them and
 * resets the fields once the server accepts them.
 */
package io.bridarel.preview.project.module.custom.datatracker.input;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ObservableScrollView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.bridarel.base.BaseFragment;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowConfig;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowHeader;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperiment;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTrackerInputFragment extends BaseFragment{

    @InjectView(R.id.rl_main)                       RelativeLayout rl_main;
    @InjectView(R.id.ll_inputs)                     LinearLayout ll_inputs;
    @InjectView(R.id.cpb_loading)                   CircularProgressBar cpb_loading;
    @InjectView(R.id.fab_submit_data)               FloatingActionButton fab_submit_data;
    @InjectView(R.id.fab_priority_field_control)    FloatingActionButton fab_priority_field_control;
    @InjectView(R.id.osv_inputs)                    ObservableScrollView osv_inputs;

    /**
     * Experiment whose configs define the rows. It is set only in onCreate from the arguments, and
     * stays null if they are missing or fail to parse.
     */
    BdoExperiment bdoExperiment;

    Toolbar toolbar;
    View rootView;
    /**
     * Whether rows below thresholdPriority are hidden. It starts false and start toggles it once,
     * so a freshly loaded form shows only priority rows.
     */
    Boolean priorityFieldsOnly = false;
    /**
     * True until start has built the rows, so that first toggle shows neither the dialog nor the
     * toast.
     */
    Boolean firstTimeLoad = true;
    /**
     * Rows whose priority tag is lower than this are hidden in priority-only mode; with 1, a row
     * of priority 0 hides and rows of priority 1 or more stay.
     */
    protected int thresholdPriority = 1;

    /**
     * Runs from onCreateView for each inflated view, so every new layout reloads its rows from the
     * server; both buttons hide and show as the input scroll view moves.
     */
    private void init(){
        // A recreated view starts as the first one did.
        priorityFieldsOnly = false;
        firstTimeLoad = true;
        sendRequest(bdoExperiment.getId());

        fab_priority_field_control.attachToScrollView(osv_inputs);
        fab_submit_data.attachToScrollView(osv_inputs);

        fab_submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        fab_priority_field_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHidePriorityFieldsOnly();
            }
        });
    }

    /**
     * Reads the current value of every row, visible or hidden, in layout order. The key comes from
     * the input container's tag and the widget is that container's first child. Text fields give
     * their text, check boxes a Boolean, and spinners the selected option string, so an untouched
     * option row without a default yields "Select". A row without a widget keeps "unset".
     */
    protected JSONArray getKeyValueArray(){
        JSONArray keyValueArray = new JSONArray();
        for(int i = 0; i < ll_inputs.getChildCount(); i++){
            RelativeLayout rl_input_row_container = (RelativeLayout) ll_inputs.getChildAt(i);
            RelativeLayout rl_input_container = (RelativeLayout) rl_input_row_container.findViewById(R.id.rl_input_container);
            String key = (String) rl_input_container.getTag();
            View view = rl_input_container.getChildAt(0);
            Object o = "unset";
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                o = editText.getText().toString();
            }else if(view instanceof CheckBox){
                CheckBox checkBox = (CheckBox) view;
                o = checkBox.isChecked();
            }else if(view instanceof Spinner){
                Spinner spinner = (Spinner) view;
                o = spinner.getSelectedItem();
            }
            JSONObject keyValue = new JSONObject();
            try{
                keyValue.put("key", key);
                keyValue.put("value", o);
            } catch (JSONException je){
                MyLog.quickLog("JSON Exception when attempting to collect data input values: " + je.toString());
            }
            keyValueArray.put(keyValue);
        }
        return keyValueArray;
    }

    /**
     * Values are captured before the dialog opens, so edits made while it shows are not sent; only
     * the positive button posts them.
     */
    protected void submit(){
        final JSONArray keyValueArray = getKeyValueArray();
        String titleString = "Submit";
        String messageString = "Are you sure you want to submit?";
        new AlertDialog.Builder(getActivity())
                .setTitle(titleString)
                .setMessage(messageString)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sendData(keyValueArray);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Appends one row per config in config order, then applies the retain rules, which give each
     * default-retained field its default. It then enters priority-only mode while firstTimeLoad
     * still suppresses the notice.
     */
    protected void start(BdoExperiment bdoExperiment, BdoDataRowHeader bdoDataRowHeader){
        List<BdoDataRowConfig> bdoDataRowConfigs = bdoExperiment.getBdoDataRowConfigs();
        for (BdoDataRowConfig bdoDataRowConfig : bdoDataRowConfigs){
            View rl_config = DataTrackerInputModel.getConfigInput(bdoDataRowConfig, this.getActivity());
            ll_inputs.addView(rl_config);
        }

        resetFields();
        showOrHidePriorityFieldsOnly();
        firstTimeLoad = false;
    }

    /**
     * Flips the mode and applies it to every row, using the priority tag set by
     * DataTrackerInputModel. Hiding only changes visibility, so hidden rows still go into the
     * submitted data, as the dialog tells the user.
     */
    protected void showOrHidePriorityFieldsOnly(){
        priorityFieldsOnly = !priorityFieldsOnly;
        if(priorityFieldsOnly){
            fab_priority_field_control.setImageResource(R.drawable.ic_arrow_drop_down_white_24dp);
        }else{
            fab_priority_field_control.setImageResource(R.drawable.ic_arrow_drop_up_white_24dp);
        }
        for (int i = 0; i < ll_inputs.getChildCount(); i++) {
            RelativeLayout rl_input_row_container = (RelativeLayout) ll_inputs.getChildAt(i);
            // Every row must carry an Integer tag for this unboxing cast to succeed.
            int priority = (Integer) rl_input_row_container.getTag();

            int visibility = View.VISIBLE;
            // Turning the mode off makes every row visible again, whatever its priority.
            if(thresholdPriority > priority && priorityFieldsOnly){
                visibility = View.GONE;
            }
            rl_input_row_container.setVisibility(visibility);
        }

        if(!firstTimeLoad){
            if(priorityFieldsOnly){
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setMessage("Note: You've only set the advanced fields to invisible. They'll still be recorded in the data as normal if you changed any of them before hiding.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }else{
                MyLog.quickToast("Now showing advanced fields.");
            }
        }
    }

    /**
     * Shows the progress bar and hides both buttons until the header arrives; the parse callback
     * then builds the form and brings them back. The experiment id is sent as a string POST
     * parameter.
     */
    private void sendRequest(int experimentId){
        cpb_loading.setVisibility(View.VISIBLE);
        fab_submit_data.hide();
        fab_priority_field_control.hide();

        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("experimentId", Integer.toString(experimentId));
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DATA_TRACKER_GET_LAST_DATA_ROW_HEADER))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        cpb_loading.setVisibility(View.GONE);
                        MyLog.quickToast("Something went wrong.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, BdoDataRowHeader.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object object) {
                                // The fragment may have left its activity while the request ran.
                                if (getActivity() == null) return;
                                BdoDataRowHeader bdoDataRowHeader = (BdoDataRowHeader) object;
                                // Rows are added without clearing ll_inputs first; each view
                                // creation inflates a new, empty layout, so rows are built once
                                // per view.
                                start(bdoExperiment, bdoDataRowHeader);
                                cpb_loading.setVisibility(View.GONE);
                                fab_submit_data.show();
                                fab_priority_field_control.show();
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                cpb_loading.setVisibility(View.GONE);
                                MyLog.quickToast("Something went wrong.");
                            }
                        });
                    }
                });
    }

    /**
     * Applies each row's retain rule from its config, found by the key tag. For text fields,
     * default writes the config default and previous keeps the current text. Increment adds one to
     * a numeric value, so "7" becomes "8", and leaves other text as it is. Current time writes the
     * literal "Now". Check boxes and spinners react only to the default rule.
     */
    public void resetFields(){
        for (int i = 0; i < ll_inputs.getChildCount(); i++) {
            RelativeLayout rl_input_row_container = (RelativeLayout) ll_inputs.getChildAt(i);
            RelativeLayout rl_input_container = (RelativeLayout) rl_input_row_container.findViewById(R.id.rl_input_container);
            String key = (String) rl_input_container.getTag();
            BdoDataRowConfig bdoDataRowConfig = getBdoDataRowConfigWithKey(key);
            int retain = bdoDataRowConfig.getRetain();

            View view = rl_input_container.getChildAt(0);
            if(view instanceof EditText){
                EditText editText = (EditText) view;
                String valueString = editText.getText().toString();
                if(retain == DataTrackerInputModel.KEY_RETAIN_DEFAULT){
                    editText.setText(bdoDataRowConfig.getDefaultValue());
                } else if(retain == DataTrackerInputModel.KEY_RETAIN_PREVIOUS){
                    // value already set
                } else if(retain == DataTrackerInputModel.KEY_RETAIN_INCREMENT){
                    if(MyMiscUtil.isNumeric(valueString)){
                        int valueInt = Integer.parseInt(valueString);
                        editText.setText(Integer.toString(valueInt + 1));
                    }
                } else if(retain == DataTrackerInputModel.KEY_RETAIN_CURRENT_TIME){
                    editText.setText("Now");
                }
            }else if(view instanceof CheckBox){
                CheckBox checkBox = (CheckBox) view;
                if(retain == DataTrackerInputModel.KEY_RETAIN_DEFAULT){
                    Boolean defaultValueBool = false;
                    // Only the exact string "true" checks the box; "True" or "1" leave it
                    // unchecked.
                    if(bdoDataRowConfig.getDefaultValue().equals("true")){
                        defaultValueBool = true;
                    }
                    checkBox.setChecked(defaultValueBool);
                }
            }else if(view instanceof Spinner){
                Spinner spinner = (Spinner) view;
                if(retain == DataTrackerInputModel.KEY_RETAIN_DEFAULT){
                    // A new adapter puts the spinner back at position 0, which holds the default
                    // option, or the Select placeholder when there is none.
                    DataTrackerInputSpinnerAdapter dataTrackerInputSpinnerAdapter = new DataTrackerInputSpinnerAdapter(bdoDataRowConfig, this.getActivity());
                    spinner.setAdapter(dataTrackerInputSpinnerAdapter);
                }
            }
        }
    }

    /**
     * Linear search over the experiment's configs; returns the first config with an equal key, or
     * null when none matches.
     */
    public BdoDataRowConfig getBdoDataRowConfigWithKey(String key){
        for(BdoDataRowConfig bdoDataRowConfig : bdoExperiment.getBdoDataRowConfigs()){
            if(bdoDataRowConfig.getKey().equals(key)){
                return bdoDataRowConfig;
            }
        }
        return null;
    }

    /**
     * Posts the experiment id and the JSON array in its string form. The form and the submit
     * button are hidden during the request and restored on either outcome. Only success resets the
     * fields, so a failed submit keeps the entered values for another try.
     */
    public void sendData(JSONArray data){
        cpb_loading.setVisibility(View.VISIBLE);
        ll_inputs.setVisibility(View.GONE);
        fab_submit_data.hide();

        int experimentId = bdoExperiment.getId();
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("experimentId", Integer.toString(experimentId));
        postPairs.put("data", data.toString());
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DATA_TRACKER_SUBMIT_DATA_ROW))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        cpb_loading.setVisibility(View.GONE);
                        ll_inputs.setVisibility(View.VISIBLE);
                        fab_submit_data.show();
                        MyLog.quickToast("Not working");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String response) {
                        cpb_loading.setVisibility(View.GONE);
                        ll_inputs.setVisibility(View.VISIBLE);
                        fab_submit_data.show();
                        resetFields();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the framework attaches the returned
        // view; the views must be bound before init uses them.
        rootView = inflater.inflate(R.layout.custom_fragment_data_tracker_input, container, false);
        ButterKnife.inject(this, rootView);

        init();

        return rootView;
    }

    /**
     * Stores the experiment as a pretty-printed JSON string in the arguments Bundle, from which
     * onCreate reads it back with Jackson. If writing fails, the error is only logged and the key
     * is left out.
     */
    public static DataTrackerInputFragment newInstance(BdoExperiment bdoExperiment){
        DataTrackerInputFragment dataTrackerInputFragment = new DataTrackerInputFragment();
        Bundle args = new Bundle();

        try{
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();

            String bdoExperimentString = ow.writeValueAsString(bdoExperiment);
            args.putString("bdoExperimentString", bdoExperimentString);

        }catch (Exception e){
            Log.e("JSON Parsing Error", e.toString());
        }

        dataTrackerInputFragment.setArguments(args);
        return dataTrackerInputFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String bdoExperimentString = getArguments().getString("bdoExperimentString");
            if(bdoExperimentString != null){
                try{
                    ObjectMapper mapper = new ObjectMapper();
                    bdoExperiment = mapper.readValue(bdoExperimentString, BdoExperiment.class);
                }catch (Exception e){
                    Log.e("JSON Parsing Error", e.toString());
                }
            }
        }
    }
}
