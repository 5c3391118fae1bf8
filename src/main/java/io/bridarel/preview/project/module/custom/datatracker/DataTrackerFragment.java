/*
 * Shows a data tracker screen with a colored toolbar, a spinner of experiments and a mode toggle,
 * and fills a container with a child fragment for entering or viewing data of the chosen
 * experiment. onCreateView inflates the layout, binds the views and calls init. init styles the
 * toolbar and mode icon, wires the toggle, starts the request for the data module and counts how
 * often the screen was opened. Once the reply parses, start fills the spinner, and each spinner
 * selection or mode change calls update, which replaces the child fragment according to
 * currentMode. moduleHeader and projectActivity are fields inherited from ModuleFragment;
 * newInstance passes the header in as a JSON string.
 */
package io.bridarel.preview.project.module.custom.datatracker;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import io.bridarel.base.BaseApplication;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.ModuleFragment;
import io.bridarel.preview.project.module.custom.CustomHeader;
import io.bridarel.preview.project.module.custom.datatracker.input.DataTrackerInputFragment;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataModule;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperiment;
import io.bridarel.preview.project.module.custom.datatracker.view.DataTrackerViewFragment;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;
import io.bridarel.util.link.MyLinkHelper;

import java.io.IOException;
import java.util.ArrayList;

public class DataTrackerFragment extends ModuleFragment{
    protected CustomHeader customHeader;
    View rootView;
    @InjectView(R.id.rl_main) RelativeLayout rl_main;
    @InjectView(R.id.fl_fragment_container) FrameLayout fl_fragment_container;

    @InjectView(R.id.rl_toolbar_data_tracker) RelativeLayout rl_toolbar_data_tracker;
    @InjectView(R.id.toolbar_data_tracker) Toolbar toolbar_data_tracker;
    Toolbar toolbar;
    @InjectView(R.id.s_experiments) Spinner s_experiments;
    @InjectView(R.id.rl_toolbar_inner_container) RelativeLayout rl_inner_container;
    @InjectView(R.id.rl_mode_container) RelativeLayout rl_mode_container;
    @InjectView(R.id.iv_mode) ImageView iv_mode;

    /**
     * Starts in edit mode; update acts only on the values 1 and 2, so any other value leaves the
     * container unchanged.
     */
    int currentMode = 1;
    final int KEY_MODE_EDIT = 1;
    final int KEY_MODE_VIEW = 2;

    /**
     * Needs the views already bound and moduleHeader already set, since it reads the header's name
     * and colors at once; Color.parseColor throws on a color string it cannot read.
     */
    protected void init(){
        //Set up the toolbar
        setToolbar(toolbar_data_tracker, moduleHeader.getName(), Color.parseColor(moduleHeader.getBgColor()), Color.parseColor(moduleHeader.getTextColor()));
        initThematic();

        // Flips between the two modes: from edit it goes to view, and from any other value it goes
        // back to edit.
        rl_mode_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int newMode = KEY_MODE_EDIT;
                if (currentMode == KEY_MODE_EDIT){
                    newMode = KEY_MODE_VIEW;
                }
                changeMode(newMode);
            }
        });

        //After this, we send a request to retrieve the data module.
        sendRequest();

        // The count is kept as a string, and Integer.parseInt throws if the stored value is null
        // or not a number, so the key must already hold a number on the first open.
        String timesOpened = MyMemory.getGeneric(MyMemory.keyDataTrackerTimesOpened);
        int timesOpenedInt = Integer.parseInt(timesOpened);
        // Example: a stored count of 1 gives timesLeft 2, so the help card opens and the toast
        // names 2; from a count of 3 on, timesLeft is 0 or less and nothing opens.
        int timesLeft = 3 - timesOpenedInt;
        if (timesLeft > 0){
            //Show some helpful information.
            int helpModuleId = 697;
            int dataTrackerHelpCardId = 14905;
            MyLinkHelper.goToLink("internal://"+ Integer.toString(helpModuleId)+"/customListRowActivity/"+Integer.toString(dataTrackerHelpCardId));
            MyLog.quickToast("Opening Data Tracker Overview. This will open "+Integer.toString(timesLeft)+" more times upon opening the Data Tracker.");
        }
        // The count rises on every open, also after the help card has stopped showing, and is
        // saved back as a string.
        timesOpenedInt ++;
        timesOpened = Integer.toString(timesOpenedInt);
        MyMemory.setGeneric(MyMemory.keyDataTrackerTimesOpened, timesOpened);
    }

    /**
     * Runs only after the data module has parsed; the spinner lists its experiments, and every
     * selection leads to update.
     */
    protected void start(final BdoDataModule bdoDataModule){
        ArrayList<BdoExperiment> experiments = bdoDataModule.getExperiments();
        ExperimentSpinnerAdapter spinnerAdapter = new ExperimentSpinnerAdapter(experiments, getActivity());
        s_experiments.setAdapter(spinnerAdapter);
        s_experiments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                update();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the mode and the selected experiment at the moment of the call, so it always builds
     * the child for the current pair.
     */
    protected void update(){
        int viewMode = currentMode;
        BdoExperiment bdoExperiment = (BdoExperiment)s_experiments.getSelectedItem();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (viewMode == KEY_MODE_EDIT){
            fragmentTransaction.replace(R.id.fl_fragment_container, DataTrackerInputFragment.newInstance(bdoExperiment)).commit();
            // executePendingTransactions carries out the replace right away instead of on a later
            // pass, so the new child fragment is in place when update returns.
            fragmentManager.executePendingTransactions();
        }
        else if (viewMode == KEY_MODE_VIEW){
            fragmentTransaction.replace(R.id.fl_fragment_container, DataTrackerViewFragment.newInstance(bdoExperiment)).commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Puts the screen into a loading state that blocks clicks before the request; each of the
     * three callback outcomes ends in stopLoading, and the two failure outcomes also pass a
     * message.
     */
    protected void sendRequest(){
        projectActivity.startLoadingAndMakeScreenUnclickable(0);
        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper.setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DATA_TRACKER_GET_DATA_MODULE)).request(
            new MyRequestCallback() {
                @Override
                public void onFailure(MyResponse myResponse, IOException e) {
                    projectActivity.stopLoading("Something went wrong.");
                }

                @Override
                public void onSuccess(MyResponse myResponse, String responseString) {
                    // The reply is parsed with asyncParse, and start runs only once parsing
                    // finishes; loading is cleared after start has filled the spinner.
                    MyJSONParse.asyncParse(responseString, BdoDataModule.class, new MyAdvancedJSONParseCallback() {
                        @Override
                        public void onParseFinished(Object backendObject) {
                            //You HAVE to cast the data type you're expecting here
                            BdoDataModule bdoDataModule = (BdoDataModule)backendObject;

                            //Continue the flow
                            start(bdoDataModule);
                            projectActivity.stopLoading();
                        }

                        @Override
                        public void onParseFailed(Exception e) {
                            projectActivity.stopLoading("Something went wrong.");
                        }
                    });
                }
            });
    }

    /**
     * Sets the icon for the starting mode, tinted with the header's text color, and on Honeycomb
     * and later gives the toggle the theme's selectableItemBackground as touch feedback.
     */
    protected void initThematic(){
        //Configure mode icon and mode container
        int iconResId = currentMode == KEY_MODE_EDIT ? R.drawable.ic_edit_black_24dp : R.drawable.ic_find_in_page_black_24dp;
        iv_mode.setImageDrawable(MyMiscUtil.getColoredResource(iconResId, moduleHeader.getTextColor()));
        //Configure the button
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
            TypedValue outValue = new TypedValue();
            BaseApplication.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            rl_mode_container.setBackgroundResource(outValue.resourceId);
        }
    }

    /**
     * Any value other than edit gets the view toast and icon, but update acts only on the two
     * known values, so other values change nothing in the container.
     */
    public void changeMode(int newMode){
        currentMode = newMode;
        String messageToToast;
        if (currentMode == KEY_MODE_EDIT){
            messageToToast = "Switched to data inputting mode.";
        }
        else{
            messageToToast = "Switched to data viewing mode.";
        }
        MyLog.quickToast(messageToToast);
        int iconResId = currentMode == KEY_MODE_EDIT ? R.drawable.ic_edit_black_24dp : R.drawable.ic_find_in_page_black_24dp;
        iv_mode.setImageDrawable(MyMiscUtil.getColoredResource(iconResId, moduleHeader.getTextColor()));
        update();
    }

    /**
     * Colors and titles the toolbar, then hands it to the hosting activity.
     */
    private void setToolbar(Toolbar toolbar, String title, int backgroundColor, int textColor){
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setTitle(title);
        projectActivity.setToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_data_tracker, container, false);
        // Views must be bound before init, since init uses the toolbar, the mode icon and the
        // toggle at once.
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    //Add a generic static newInstance
    public static DataTrackerFragment newInstance(ModuleHeader moduleHeader){
        // Serializes the header to pretty-printed JSON under the key moduleHeaderString; if
        // Jackson fails, the error is logged and the fragment still gets its bundle, only without
        // the header.
        DataTrackerFragment fragment = new DataTrackerFragment();
        Bundle args = new Bundle();
        //Translate ModuleHeader object to a string in order to pass it to the fragment via a bundle
        try{
            ObjectMapper om = new ObjectMapper();
            ObjectWriter ow = om.writer().withDefaultPrettyPrinter();
            String moduleHeaderString = ow.writeValueAsString(moduleHeader);
            args.putString("moduleHeaderString", moduleHeaderString);
        }
        catch(Exception e){
            Log.e("JSON Parsing Error", e.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
