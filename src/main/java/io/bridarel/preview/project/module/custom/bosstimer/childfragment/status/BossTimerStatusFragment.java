/*
 * Shows the boss list in a RecyclerView through BossStatusAdapter. newInstance serializes the
 * bosses to a JSON string stored under "bdoBossObjectsString" in the arguments. onCreate parses
 * that string back into bdoBossObjects, and onCreateView inflates the layout, injects
 * rv_list_bosses and calls init to attach the adapter. Android calls onCreate before onCreateView,
 * so the adapter receives the parsed list.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.status;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.BossTimerChildFragment;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossObject;

import java.util.ArrayList;
import java.util.List;

public class BossTimerStatusFragment extends BossTimerChildFragment {

    View rootView;
    @InjectView(R.id.rv_list_bosses) RecyclerView rv_list_bosses;
    BossStatusAdapter bossStatusAdapter;
    /**
     * This starts empty, so a missing argument or a failed parse leaves the list showing no rows.
     */
    ArrayList<BdoBossObject> bdoBossObjects = new ArrayList<>();

    /**
     * rv_list_bosses must be injected first, which onCreateView does before calling this.
     * setHasFixedSize tells the RecyclerView that adapter changes do not change its own size.
     */
    protected void init() {

        // Apply RV Manager to RV
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list_bosses.setLayoutManager(layoutManager);
        rv_list_bosses.setHasFixedSize(true);

        // Create new adapter with bdoBossObjects.
        bossStatusAdapter = new BossStatusAdapter(bdoBossObjects);
        rv_list_bosses.setAdapter(bossStatusAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.custom_fragment_boss_timer_status, container, false);
        ButterKnife.inject(this, rootView);

        init();

        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get arguments.
        if (getArguments() != null) {
            String bdoBossObjectsString = getArguments().getString("bdoBossObjectsString");
            if (bdoBossObjectsString != null) {
                // Jackson parses the string with a List-of-BdoBossObject collection type, so each
                // element becomes a BdoBossObject. Any exception is logged and leaves the list as
                // it was.
                try {
                    // Create object mapper instance.
                    ObjectMapper mapper = new ObjectMapper();
                    // Convert JSON string to Object
                    bdoBossObjects = mapper.readValue(bdoBossObjectsString,mapper.getTypeFactory().constructCollectionType(List.class, BdoBossObject.class));
                } catch (Exception e) {
                    Log.e("JSON Parsing Error", e.toString());
                }
            }
        }
    }

    public static BossTimerStatusFragment newInstance(ArrayList<BdoBossObject> bdoBossObjects) {

        BossTimerStatusFragment fragment = new BossTimerStatusFragment();

        Bundle args = new Bundle();
        try {

            // Create object mapper instance.
            ObjectMapper mapper = new ObjectMapper();

            // Convert object to JSON string and pretty print.
            ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();

            // Add string to args.
            String bdoBossObjectsString = ow.writeValueAsString(bdoBossObjects);

            // If serialization throws, this key is never set. onCreate then finds no string and
            // keeps the empty list.
            args.putString("bdoBossObjectsString", bdoBossObjectsString);
        } catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(args);

        return fragment;

    }

    public ArrayList<BdoBossObject> getBdoBossObjects() {
        return bdoBossObjects;
    }

    /**
     * This only replaces the field. An adapter already made by init keeps the list it was given.
     */
    public void setBdoBossObjects(ArrayList<BdoBossObject> bdoBossObjects) {
        this.bdoBossObjects = bdoBossObjects;
    }

}
