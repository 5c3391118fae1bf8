/*
 * Shows the bosses in a vertical RecyclerView driven by BossNotifyAdapter. newInstance writes the
 * boss list and the channel map to JSON strings in the arguments, and onCreate reads them back
 * into the fields. onCreateView then binds the list view and calls init, which hands those fields
 * to a new adapter. Because onCreate runs before onCreateView, the adapter sees the parsed data. A
 * list set afterwards with setBdoBossObjects is not seen by an adapter that already exists.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.notify;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossTimerNotifyFragment extends BossTimerChildFragment {
    BossNotifyAdapter bossNotifyAdapter;
    View rootView;
    @InjectView(R.id.rv_list_bosses)RecyclerView rv_list_bosses;

    /**
     * Empty defaults, so the adapter still gets a list and a map when the arguments are missing or
     * fail to parse.
     */
    ArrayList<BdoBossObject> bdoBossObjects = new ArrayList<BdoBossObject>();
    Map<String, String> channels = new HashMap<String, String>();


    protected void init(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list_bosses.setLayoutManager(layoutManager);
        rv_list_bosses.setHasFixedSize(true);
        // The adapter keeps these exact field references, so replacing a field later does not
        // reach it.
        bossNotifyAdapter = new BossNotifyAdapter(bdoBossObjects, channels, getActivity());
        rv_list_bosses.setAdapter(bossNotifyAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_boss_timer_notify, container, false);
        // Must run before init, which uses rv_list_bosses.
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String bdoBossObjectsString = getArguments().getString("bdoBossObjectsString");
            String channelsString = getArguments().getString("channelsString");

            if(bdoBossObjectsString!=null) {
                // Both strings are read in one try. If the boss list parses but the channels fail,
                // the new list is kept alongside the default empty map.
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    bdoBossObjects = mapper.readValue(bdoBossObjectsString, mapper.getTypeFactory().constructCollectionType(List.class, BdoBossObject.class));
                    // Read through the raw Map.class, so the value types are not checked against
                    // Map<String, String>.
                    channels = mapper.readValue(channelsString, Map.class);
                }catch(Exception e) {
                    Log.e("JSON Parsing Error", e.toString());
                }

            }
        }
    }




    /**
     * If serialization throws, the bundle is set without either string, so onCreate finds nulls
     * and the fragment shows an empty list.
     */
    public static BossTimerNotifyFragment newInstance(ArrayList<BdoBossObject> bdoBossObjects, Map<String, String> channels) {
        BossTimerNotifyFragment fragment = new BossTimerNotifyFragment();
        Bundle args = new Bundle();

        try {
            // The pretty printer only adds whitespace; onCreate's ObjectMapper reads the strings
            // the same way either way.
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String bdoBossObjectsString = ow.writeValueAsString(bdoBossObjects);
            String channelsString = ow.writeValueAsString(channels);

            args.putString("bdoBossObjectsString", bdoBossObjectsString);
            args.putString("channelsString", channelsString);
        }catch(Exception e){
            Log.e("JSON Parsing Error 1", e.toString());
        }

        fragment.setArguments(args);
        return fragment;
    }


    public ArrayList<BdoBossObject> getBdoBossObjects() {
        return bdoBossObjects;
    }

    /**
     * Only replaces the field. An adapter already created by init keeps showing the previous list.
     */
    public void setBdoBossObjects(ArrayList<BdoBossObject> bdoBossObjects) {
        this.bdoBossObjects = bdoBossObjects;
    }
}
