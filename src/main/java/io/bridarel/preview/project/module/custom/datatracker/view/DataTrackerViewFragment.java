/*
 * Shows a table of the recorded data rows for one experiment and lets the user ask for a CSV of
 * that data by email. newInstance writes the experiment as JSON into the arguments, onCreate reads
 * it back, and onCreateView inflates the layout, binds the views through ButterKnife and calls
 * init, which posts the experiment id to the server. On success the reply is parsed asynchronously
 * into BdoExperimentData, and start shows either an empty message or a table with a CSV button.
 * The loading spinner is hidden when the request or parse fails and before the result is drawn.
 */
package io.bridarel.preview.project.module.custom.datatracker.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.bridarel.base.BaseFragment;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowHeader;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowValue;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperiment;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperimentData;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DataTrackerViewFragment extends BaseFragment {

    View rootView;
    /**
     * Read from the arguments in onCreate and used for its id in both the data request and the CSV
     * request.
     */
    BdoExperiment bdoExperiment;
    Toolbar toolbar;

    /**
     * These fields are assigned by the view injector when ButterKnife.inject runs in onCreateView,
     * so they are null before that call.
     */
    @InjectView(R.id.rl_main)
    RelativeLayout rl_main;
    @InjectView(R.id.tl_main)
    TableLayout tl_main;
    @InjectView(R.id.tv_empty)
    TextView tv_empty;
    @InjectView(R.id.cpb_loading)
    CircularProgressBar cpb_loading;

    @InjectView(R.id.b_send_csv)
    Button b_send_csv;

    /**
     * Runs from onCreateView after the views are bound, since sendRequest shows cpb_loading at
     * once.
     */
    private void init() {
        sendRequest(bdoExperiment.getId());
    }

    /**
     * Expects a non-null row list; an empty list shows only the message, otherwise the CSV button
     * is set up and the table filled. The first row's value labels become the header, so the
     * columns line up only if every row lists its values in the same order. For example, rows
     * [temp=20, ph=7] and [temp=21, ph=6] give a header "temp | ph" followed by two data rows.
     */
    protected void start(BdoExperimentData bdoExperimentData) {
        if (bdoExperimentData.getDataRowHeaders().isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
            tv_empty.setTextColor(MyMiscUtil.getColorWithAlpha("#000000", 54));
            tv_empty.setText("You haven't entered any data for this experiment yet.");
        } else {

            b_send_csv.setVisibility(View.VISIBLE);
            b_send_csv.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
            b_send_csv.setBackgroundColor(MyMiscUtil.getColorWithAlpha("#000000", 87));
            b_send_csv.setTextColor(MyMiscUtil.getColorWithAlpha("#FFFFFF", 87));
            b_send_csv.setText("Send CSV to email");
            // Opens a dialog with an email field; OK posts the address and experiment id to the
            // CSV endpoint, and Cancel just closes the dialog.
            b_send_csv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Enter email to send to:");

// Set up the input
                    final EditText input = new EditText(getActivity());
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                    builder.setView(input);

// Set up the buttons
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read at the moment OK is pressed and sent as typed.
                            final String email = input.getText().toString();
                            final String experimentId = Integer.toString(bdoExperiment.getId());
                            Map<String, String> postPairs = new HashMap<String, String>();
                            postPairs.put("email", email);
                            postPairs.put("experimentId", experimentId);

                            // A new helper is made for each request. The reply body is not read,
                            // so a success toast means only that the request completed.
                            MyRequestHelper myRequestHelper = new MyRequestHelper();
                            myRequestHelper
                                    .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DATA_TRACKER_GENERATE_AND_SEND_CSV))
                                    .setPostPairs(postPairs)
                                    .request(new MyRequestCallback() {
                                        @Override
                                        public void onFailure(MyResponse myResponse, IOException e) {
                                            MyLog.quickToast("Failed to send email.");
                                        }

                                        @Override
                                        public void onSuccess(MyResponse myResponse, String responseString) {
                                            MyLog.quickToast("Successfully attempted to email CSV of your experiment data to: " + email);
                                        }
                                    });
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });

            // Flipped after the first row so the header row is added once, directly above the
            // first data row.
            Boolean headerColumnsAdded = false;

            // Both typefaces are looked up once here and reused for every cell.
            Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
            Typeface tf_content = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

            for (BdoDataRowHeader bdoDataRowHeader : bdoExperimentData.getDataRowHeaders()) {
                // Created before the header check but added to the table only after it, which
                // keeps the header row on top.
                TableRow tableRow = new TableRow(getActivity());

                if (!headerColumnsAdded) {
                    TableRow headerTableRow = new TableRow(getActivity());
                    // Header cells come from the first row's labels only; labels in later rows
                    // never change the header.
                    for (BdoDataRowValue bdoDataRowValue : bdoDataRowHeader.getBdoDataRowValues()) {
                        TextView tv = new TextView(getActivity());
                        tv.setText(bdoDataRowValue.getLabel());
                        tv.setTextColor(Color.BLACK);
                        // Only the right padding is changed, to 8 dp, which spaces the columns
                        // apart; the other sides keep their defaults.
                        tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), MyMiscUtil.dpToPx(getActivity(), 8), tv.getPaddingBottom());
                        tv.setTypeface(tf_medium);
                        headerTableRow.addView(tv);
                    }
                    tl_main.addView(headerTableRow);

                    headerColumnsAdded = true;
                }

                // Each value becomes one cell in the row's list order, styled with the regular
                // content typeface.
                for (BdoDataRowValue bdoDataRowValue : bdoDataRowHeader.getBdoDataRowValues()) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(bdoDataRowValue.getValue());
                    tv.setTextColor(Color.BLACK);
                    tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), MyMiscUtil.dpToPx(getActivity(), 8), tv.getPaddingBottom());
                    tv.setTypeface(tf_content);
                    tableRow.addView(tv);
                }
                tl_main.addView(tableRow);
            }

        }
    }

    protected void addRow() {

    }

    /**
     * Shows the spinner, then posts the id as a form pair to the data endpoint. The reply text is
     * parsed with strictAsyncParse into BdoExperimentData, and a parse error is handled like a
     * network failure, with the spinner hidden and the same toast.
     */
    private void sendRequest(int experimentId) {
        cpb_loading.setVisibility(View.VISIBLE);

        Map<String, String> postPairs = new HashMap<String, String>();
        postPairs.put("experimentId", Integer.toString(experimentId));

        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.DATA_TRACKER_GET_DATA_FOR_EXPERIMENT))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException e) {
                        cpb_loading.setVisibility(View.GONE);
                        MyLog.quickToast("Failed to retrieve data.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.strictAsyncParse(responseString, BdoExperimentData.class, new MyAdvancedJSONParseCallback() {
                            @Override
                            public void onParseFinished(Object object) {
                                // The fragment may have left its activity while the request ran.
                                if (getActivity() == null) return;
                                // The parse was asked for BdoExperimentData, so the result is cast
                                // to that class.
                                BdoExperimentData bdoExperimentData = (BdoExperimentData) object;
                                // The spinner is hidden before start, so the table or empty
                                // message replaces it.
                                cpb_loading.setVisibility(View.GONE);
                                start(bdoExperimentData);
                            }

                            @Override
                            public void onParseFailed(Exception e) {
                                cpb_loading.setVisibility(View.GONE);
                                MyLog.quickToast("Failed to retrieve data.");
                            }
                        });
                    }
                });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container receives the returned view
        // itself.
        rootView = inflater.inflate(R.layout.custom_fragment_data_tracker_view, container, false);

        // Binding has to come before init, because the request touches cpb_loading right away.
        ButterKnife.inject(this, rootView);
        init();

        return rootView;
    }

    /**
     * Serializes the experiment with Jackson into one JSON string argument. If writing fails, the
     * error is logged and the bundle is stored without that key, which onCreate then skips.
     */
    public static DataTrackerViewFragment newInstance(BdoExperiment bdoExperiment) {
        DataTrackerViewFragment fragment = new DataTrackerViewFragment();
        Bundle args = new Bundle();

        try {
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String bdoExperimentString = ow.writeValueAsString(bdoExperiment);

            args.putString("bdoExperimentString", bdoExperimentString);
        } catch (Exception e) {
            Log.e("JSON Parsing Error", e.toString());
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reverses newInstance by reading the JSON string back into a BdoExperiment. A missing
            // string or a parse error only logs and leaves bdoExperiment null.
            String bdoExperimentString = getArguments().getString("bdoExperimentString");
            if (bdoExperimentString != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    bdoExperiment = mapper.readValue(bdoExperimentString, BdoExperiment.class);
                } catch (Exception e) {
                    Log.e("JSON Parsing Error", e.toString());
                }
            }
        }
    }
}
