/*
 * Hosts the energy tracker screen: it inflates the layout, binds its views and fills a vertical
 * list with the user's characters through CharacterAdapter. A floating button over the list opens
 * AddCharacterActivity. newInstance packs the given module header as JSON into the fragment's
 * arguments. retrieveCustomConfig posts the module's pmId to the custom header endpoint, parses
 * the reply asynchronously as CustomHeader and hands the result to a callback supplied by the
 * caller. setToolbar applies a title and colours to a toolbar and passes it to the hosting
 * activity.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.melnykov.fab.FloatingActionButton;

import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.ModuleFragment;
import io.bridarel.preview.project.module.custom.CustomHeader;
import io.bridarel.util.MyConfig;
import io.bridarel.util.MyGenericCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyJSONParseCallback;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnergyTrackerFragment extends ModuleFragment{

    View rootView;

    protected CustomHeader customHeader;
    protected CharacterAdapter characterAdapter;

    @InjectView(R.id.rl_main)
    RelativeLayout rl_main;

    @InjectView(R.id.tv_test)
    TextView tv_test;

    @InjectView(R.id.rv_list_characters)
    RecyclerView rv_list_characters;

    @InjectView(R.id.fab_add_character)
    FloatingActionButton fab_add_character;

    Toolbar toolbar;

    /**
     * Runs once per view creation, after injection; the adapter is built from whatever
     * EnergyTrackerModel.getUserCharacters() returns at that moment.
     */
    private void init(){
        initThematic();
        tv_test.setText("Hello World!");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list_characters.setLayoutManager(layoutManager);
        // Tells the list that its own size does not depend on the adapter's contents, so item
        // changes need not trigger a re-measure of the list itself.
        rv_list_characters.setHasFixedSize(true);
        characterAdapter = new CharacterAdapter(EnergyTrackerModel.getUserCharacters());
        rv_list_characters.setAdapter(characterAdapter);

        MyConfig myConfig = new MyConfig();
        // The button colour is the configured primary colour string run through Color.parseColor,
        // so that string must be a colour format parseColor accepts.
        fab_add_character.setBackgroundColor(Color.parseColor(myConfig.get(R.string.ck_primary_color)));
        // Ties the button to list scrolling so it hides and reappears as the user scrolls.
        fab_add_character.attachToRecyclerView(rv_list_characters);
        fab_add_character.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddCharacterActivity.class);
                startActivity(i);
            }
        });
        // Made visible and shown explicitly, so the button starts on screen whatever state the
        // layout gave it.
        fab_add_character.setVisibility(View.VISIBLE);
        fab_add_character.show();
    }

    /**
     * Gives the test label the bold content typeface and black text with alpha argument 87.
     */
    private void initThematic(){
        Typeface tf_bold = MyTheme.getTypefaceByKey( MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
        tv_test.setTypeface(tf_bold);
        tv_test.setTextColor(MyMiscUtil.getColorWithAlpha("#000000", 87));
    }

    /**
     * Shows a loading state and sends one request. On success it passes the parsed CustomHeader
     * object to myGenericCallback if that callback is non-null. On failure it only stops loading
     * with an error message and never calls back.
     */
    private void retrieveCustomConfig(final MyGenericCallback myGenericCallback) {
        projectActivity.startLoading(0);
        Map<String, String> postPairs = new HashMap<String, String>();
        // The module id is sent as a decimal string; for example, pmId 42 becomes "42".
        postPairs.put("pmId", Integer.toString(moduleHeader.getPmId()));

        MyRequestHelper myRequestHelper = new MyRequestHelper();
        myRequestHelper
                .setMyUrl(MyUrlConfig.getMyURL(MyUrlConfig.GET_CUSTOM_HEADER))
                .setPostPairs(postPairs)
                .request(new MyRequestCallback() {
                    @Override
                    public void onFailure(MyResponse myResponse, IOException ioException) {
                        projectActivity.stopLoading("Something went wrong.");
                    }

                    @Override
                    public void onSuccess(MyResponse myResponse, String responseString) {
                        MyJSONParse.asyncParse(responseString, CustomHeader.class, new MyJSONParseCallback() {

                            @Override
                            public void onParseFinished(Object object) {
                            if (myGenericCallback != null) {
                                myGenericCallback.onCallback(object);
                            }
                            }
                        });

                        // Runs right after the parse is started, not when onParseFinished fires,
                        // so loading can end before the callback runs.
                        projectActivity.stopLoading();
                    }
                });
    }

    /**
     * Both colours are colour ints, not strings; the toolbar reaches the activity only after its
     * title and colours are set.
     */
    private void setToolbar(Toolbar toolbar, String title, int backgroundColor, int textColor){
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setTitle(title);
        projectActivity.setToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.custom_fragment_energy_tracker, container, false);

        // Must come before init, which reads the injected fields.
        ButterKnife.inject(this, rootView);

        init();

        return rootView;
    }

    /**
     * The header travels as pretty-printed JSON text under the key moduleHeaderString, not as an
     * object.
     */
    public static EnergyTrackerFragment newInstance(ModuleHeader moduleHeader){
        EnergyTrackerFragment fragment = new EnergyTrackerFragment();
        Bundle args = new Bundle();

        try {
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String moduleHeaderString = ow.writeValueAsString(moduleHeader);
            args.putString("moduleHeaderString", moduleHeaderString);
        } catch (Exception e) {
            // If serialization throws, the error is logged and the fragment still gets its
            // arguments, only without the moduleHeaderString entry.
            Log.e("JSON Parsing Error", e.toString());
        }

        fragment.setArguments(args);
        return fragment;
    }

}
