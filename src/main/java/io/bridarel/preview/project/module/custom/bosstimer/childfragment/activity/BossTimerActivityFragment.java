/*
 * Activity page of the boss timer pager, listing boss notifications in a RecyclerView. newInstance
 * writes the list as JSON into the fragment arguments, onCreate parses it back into
 * bdoBossNotifications, and onCreateView inflates the layout, binds the RecyclerView and hands the
 * list to a new BossNotificationAdapter. Keeping the data in the arguments lets the list return
 * when the system recreates the fragment.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity;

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
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossNotification;

import java.util.ArrayList;
import java.util.List;

public class BossTimerActivityFragment extends BossTimerChildFragment {
    @InjectView(R.id.rv_list_notifications)
    RecyclerView rv_list_notifications;

    /**
     * Starts empty, so missing arguments or a failed parse leave an empty list rather than null.
     */
    ArrayList<BdoBossNotification> bdoBossNotifications = new ArrayList<>();
    BossNotificationAdapter bossNotificationAdapter;

    View rootView;
    protected void init(){
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list_notifications.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change with the adapter's contents.
        rv_list_notifications.setHasFixedSize(true);

        bossNotificationAdapter = new BossNotificationAdapter(bdoBossNotifications, getActivity());
        rv_list_notifications.setAdapter(bossNotificationAdapter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.custom_fragment_boss_timer_activity, container, false);
        // Must run before init, which uses rv_list_notifications.
        ButterKnife.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String bdoBossNotificationsString = getArguments().getString("bdoBossNotificationsString");

            if(bdoBossNotificationsString!=null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Reads the JSON array as a List of BdoBossNotification, replacing the empty
                    // default; onCreate runs before onCreateView, so init receives the parsed
                    // list.
                    bdoBossNotifications = mapper.readValue(bdoBossNotificationsString, mapper.getTypeFactory().constructCollectionType(List.class, BdoBossNotification.class));

                }catch(Exception e) {
                    // On a parse failure the error is logged and the list keeps its empty default.
                    Log.e("JSON Parsing Error", e.toString());
                }
            }
        }
    }
    /**
     * If serialisation fails, the arguments are still set but lack the key, so onCreate finds null
     * and the page shows an empty list.
     */
    public static BossTimerActivityFragment newInstance(ArrayList<BdoBossNotification> bdoBossNotifications) {
        BossTimerActivityFragment fragment = new BossTimerActivityFragment();
        Bundle args = new Bundle();
        try {
            ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
            String bdoBossNotificationsString = ow.writeValueAsString(bdoBossNotifications);
            args.putString("bdoBossNotificationsString", bdoBossNotificationsString);
        }catch (Exception e) {
            Log.e("JSON Parsing Error 1", e.toString());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
