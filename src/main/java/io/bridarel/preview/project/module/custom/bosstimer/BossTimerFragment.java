/*
 * Shows a boss timer screen that asks the server for its state and chooses one of three layouts
 * from the reply. A reply of "locked" shows a notice and opens an internal link. A reply that
 * parses as a full update fills a three-tab pager and subscribes to an MQTT topic for the user's
 * server. Any other reply that parses as a map is treated as a list of servers to pick from.
 * Picking a server posts the choice and then repeats the update request. Boss-spawn events and
 * returning from a pause both trigger a fresh update.
 */
package io.bridarel.preview.project.module.custom.bosstimer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import io.bridarel.base.BaseApplication;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.ModuleFragment;
import io.bridarel.preview.project.module.custom.CustomHeader;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.BossTimerChildFragment;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.BossTimerChildFragmentAdapter;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity.BossTimerActivityFragment;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.notify.BossTimerNotifyFragment;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.status.BossTimerStatusFragment;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossAnnouncement;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossNotification;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossObject;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoUpdateResponse;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoUser;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyEvent;
import io.bridarel.util.MyGenericDoubleCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.link.MyLinkHelper;
import io.bridarel.util.mqtt.MyMqttActionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Views come from ButterKnife in onCreateView, so they exist only after that call and are used by
 * every later method.
 */
public class BossTimerFragment extends ModuleFragment {

    @InjectView(R.id.rl_main)
    RelativeLayout rl_main;

    @InjectView(R.id.psts_boss_timer)
    PagerSlidingTabStrip psts_boss_timer;

    @InjectView(R.id.vp_boss_timer)
    ViewPager vp_boss_timer;

    @InjectView(R.id.rl_toolbar_boss_timer)
    RelativeLayout rl_toolbar_boss_timer;

    @InjectView(R.id.v_line_toolbar_boss_timer_bottom)
    View v_line_toolbar_boss_timer_bottom;

    @InjectView(R.id.v_divider_toolbar_boss_timer_left)
    View v_divider_toolbar_boss_timer_left;

    @InjectView(R.id.iv_toolbar_logo)
    ImageView iv_toolbar_logo;

    @InjectView(R.id.rl_toolbar_logo)
    RelativeLayout rl_toolbar_logo;

    @InjectView(R.id.toolbar_boss_timer)
    Toolbar toolbar_boss_timer;

    @InjectView(R.id.ll_select_server_message)
    LinearLayout ll_select_server_message;

    @InjectView(R.id.tv_select_server_message)
    TextView tv_select_server_message;

    @InjectView(R.id.b_select_server)
    Button b_select_server;

    @InjectView(R.id.rl_toolbar_refresh)
    RelativeLayout rl_toolbar_refresh;

    @InjectView(R.id.iv_toolbar_refresh)
    ImageView iv_toolbar_refresh;

    @InjectView(R.id.tv_locked)
    TextView tv_locked;


    BossTimerChildFragmentAdapter bossTimerChildFragmentAdapter;
    Toolbar toolbar;
    protected CustomHeader customHeader;

    /**
     * Parallel arrays filled from the same map iteration, so the entry at a given index in one
     * matches the entry at that index in the other.
     */
    String[] serverNamesArray;
    String[] serverIdsArray;

    View rootView;

    /**
     * Starts false so the first onResume does not repeat the request init already sent; onPause
     * sets it so the next resume refreshes.
     */
    Boolean paused = false;

    /**
     * Must run after view injection; it styles the toolbar and buttons and sends the first update
     * request.
     */
    private void init(){
        // Color.parseColor throws IllegalArgumentException if either header color string is not a
        // valid color.
        setToolbar(toolbar_boss_timer, moduleHeader.getName(), Color.parseColor(moduleHeader.getBgColor()), Color.parseColor(moduleHeader.getTextColor()));
        initThematic();
        sendUpdateRequest();

        //Refresh button
        iv_toolbar_refresh.setImageDrawable(MyMiscUtil.getColoredResource(R.drawable.ic_refresh_white_24dp, moduleHeader.getTextColor()));
        rl_toolbar_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUpdateRequest();
            }
        });

        //Ripple refresh button
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // Resolves the theme's selectable-item background to a drawable resource id, which
            // gives the refresh icon the platform touch feedback.
            TypedValue outValue = new TypedValue();
            BaseApplication.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            iv_toolbar_refresh.setBackgroundResource(outValue.resourceId);
        }
    }

    /**
     * Shows the loading overlay, fetches the update, and picks the locked, full-data or
     * server-selection layout from the reply string.
     */
    private void sendUpdateRequest(){
        projectActivity.startLoadingAndMakeScreenUnclickable(0);
        BossTimerModel.update(new MyGenericDoubleCallback(){
            @Override
            public void onCallback(Object object){
                final String responseString = (String) object;
                // Strips one leading and one trailing double quote, so both locked and "locked" (a
                // JSON string) match.
                if(responseString.replaceAll("^\"|\"$", "").equals("locked")){
                    final int helpModuleId = 697;
                    final int bossTimerHelpCardId = 14906;
                    MyLinkHelper.goToLink("internal://" + Integer.toString(helpModuleId) + "/customListRowActivity/" + Integer.toString(bossTimerHelpCardId));
                    MyLog.quickToast("Boss Timer is currently locked. Read more in the following screens.");
                    projectActivity.stopLoading();
                    tv_locked.setVisibility(View.VISIBLE);
                    tv_locked.setTextColor(MyMiscUtil.getColorWithAlpha("#000000", 54));
                    tv_locked.setTypeface(MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM));
                    tv_locked.setText(
                        "Boss Timer is currently locked. Apply to be an early contributor in the Feedback Module."
                    );
                }else{
                    // Strict parse first: only a reply that maps onto the full update object
                    // reaches onParseFinished; any other reply falls through to onParseFailed.
                    MyJSONParse.strictAsyncParse(responseString, BdoUpdateResponse.class, new MyAdvancedJSONParseCallback(){
                        @Override
                        public void onParseFinished(Object object){
                            // The fragment may have left its activity while the request ran.
                            if(getActivity() == null) return;
                            BdoUpdateResponse bdoUpdateResponse = (BdoUpdateResponse) object;
                            ArrayList<BdoBossObject> bdoBossObjects = bdoUpdateResponse.getBdoBossObjects();
                            Map<String, String> channels = bdoUpdateResponse.getChannels();
                            ArrayList<BdoBossNotification> bdoBossNotifications = bdoUpdateResponse.getBdoBossNotifications();
                            BdoUser bdoUser = bdoUpdateResponse.getBdoUser();
                            // Stores the user in shared memory before the child fragments are
                            // built, so they can read it.
                            MyMemory.setBdoUser(bdoUser);

                            // Tab order is status, notify, activity; the tab strip labels follow
                            // the adapter's order.
                            BossTimerChildFragment[] bossTimerChildFragments = new BossTimerChildFragment[]{BossTimerStatusFragment.newInstance(bdoBossObjects), BossTimerNotifyFragment.newInstance(bdoBossObjects, channels), BossTimerActivityFragment.newInstance(bdoBossNotifications)};
                            bossTimerChildFragmentAdapter = new BossTimerChildFragmentAdapter(getChildFragmentManager(), bossTimerChildFragments);
                            vp_boss_timer.setAdapter(bossTimerChildFragmentAdapter);
                            // With three pages, a limit of three keeps every tab alive while the
                            // user swipes, so none is rebuilt.
                            vp_boss_timer.setOffscreenPageLimit(3);

                            // Must follow setAdapter, because the tab strip reads its pages from
                            // the pager's adapter.
                            psts_boss_timer.setViewPager(vp_boss_timer);
                            vp_boss_timer.setVisibility(View.VISIBLE);
                            ll_select_server_message.setVisibility(View.GONE);

                            rl_toolbar_refresh.setVisibility(View.VISIBLE);

                            // The topic ends with the user's server id, e.g. server id 5 gives
                            // bridarel/module/bosstimer/5; the helper skips the subscribe if that
                            // topic is already active.
                            MyMqttActionHelper.subscribeIfNotAlreadySubscribed((BaseApplication) getActivity().getApplication(), "bridarel/module/bosstimer/" + Integer.toString(bdoUser.getsId()));

                            projectActivity.stopLoading();
                        }
                        @Override
                        public void onParseFailed(Exception exception){
                            // Second attempt: a reply that is not a full update but parses as a
                            // map is read as server id to server name and drives the selection
                            // screen.
                            MyJSONParse.asyncParse(responseString, Map.class, new MyAdvancedJSONParseCallback(){
                                @Override
                                public void onParseFinished(Object object){
                                    Map<String, String> response = (HashMap<String, String>) object;
                                    initSelectServerUI(response);
                                    projectActivity.stopLoading();
                                    // The refresh button is hidden while no server is chosen; the
                                    // full-data branch shows it again.
                                    rl_toolbar_refresh.setVisibility(View.GONE);
                                }
                                @Override
                                public void onParseFailed(Exception exception){
                                    // Neither parse worked, so the raw reply text is shown to the
                                    // user.
                                    MyLog.quickToast(responseString);
                                    projectActivity.stopLoading();
                                }
                            });
                        }
                    });
                }
            }
            @Override
            public void onSecondCallback(Object object){
                // Request failure: the loading overlay is removed and the current layout is kept.
                MyLog.quickToast("Failed");
                projectActivity.stopLoading();
            }
        });
    }

    /**
     * Hides the pager, shows the selection message and wires the button to open a dialog listing
     * server names.
     */
    private void initSelectServerUI(Map<String, String> response){
        vp_boss_timer.setVisibility(View.GONE);

        ll_select_server_message.setVisibility(View.VISIBLE);

        tv_select_server_message.setText(BossTimerModel.serverNotSelectedMessage);
        b_select_server.setText("Select a server.");

        ArrayList<String> serverIds = new ArrayList<String>();
        ArrayList<String> serverNames = new ArrayList<String>();

        Iterator<Map.Entry<String, String>> iterator = response.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> pair = iterator.next();
            String serverId = pair.getKey();
            serverIds.add(serverId);
            String serverName = pair.getValue();
            serverNames.add(serverName);
            // Removing each entry leaves the caller's map empty once the loop ends.
            iterator.remove();
        }

        // Kept in fields so the dialog listener reads the lists from the latest call.
        serverIdsArray = new String[serverIds.size()];
        // toArray fills the pre-sized array and returns it, so the assignment keeps the same
        // array.
        serverIdsArray = serverIds.toArray(serverIdsArray);

        serverNamesArray = new String[serverNames.size()];
        serverNamesArray = serverNames.toArray(serverNamesArray);

        // Re-enabled here because choosing an item below disables the button until the next
        // selection screen.
        b_select_server.setClickable(true);
        b_select_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reads the array fields when the button is tapped, so a later call to
                // this method changes what it lists.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select your home server.");
                //showServerList
                builder.setItems(serverNamesArray, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, e.g. the third name gives index 2,
                        // which picks the matching id from the parallel array.
                        String serverId = serverIdsArray[which];
                        String serverName = serverNamesArray[which];
                        b_select_server.setClickable(false);
                        selectServer(serverId, serverName);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Posts the chosen server id and reports the result by toast.
     */
    private void selectServer(String serverId, final String serverName){
        projectActivity.startLoadingAndMakeScreenUnclickable(0);
        BossTimerModel.selectServer(serverId, new MyGenericDoubleCallback(){
            @Override
            public void onCallback(Object object){
                projectActivity.stopLoading();
                MyLog.quickToast("Successfully selected server: " + serverName);
                // Both outcomes send a new update, so the screen shows the server's current state
                // whether or not the choice was saved.
                sendUpdateRequest();
            }
            @Override
            public void onSecondCallback(Object object){
                projectActivity.stopLoading();
                MyLog.quickToast("Failed to select server: " + serverName);
                sendUpdateRequest();
            }
        });
    }

    /**
     * Applies the theme typefaces and colors to the server-selection message and button.
     */
    private void initThematic(){
        Typeface tf_content = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
        Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);

        tv_select_server_message.setTypeface(tf_content);
        b_select_server.setTypeface(tf_medium);

        tv_select_server_message.setTextColor(MyMiscUtil.getColorWithAlpha("#000000", 54));

        b_select_server.setTextColor(MyMiscUtil.getColorWithAlpha("#FFFFFF", 87));
        b_select_server.setBackgroundColor(Color.BLACK);
    }

    /**
     * Receives events only between onResume and onPause, because registration happens in those two
     * methods.
     */
    @Subscribe
    public void onEvent(MyEvent myEvent){
        // For boss-spawn events the attached object is cast to an announcement, whose message is
        // shown before the data is refreshed.
        if(myEvent.getEventId() == MyEvent.KEY_EVENT_BOSS_SPAWNED){
            MyLog.quickToast(((BdoBossAnnouncement)myEvent.getObject()).getMessage());
            sendUpdateRequest();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Paired with the unregister in onPause, so the fragment is registered at most once at a
        // time.
        EventBus.getDefault().register(this);
        //If paused send update request
        if(paused){
            sendUpdateRequest();
        }
        paused = false;
    }

    @Override
    public void onPause(){
        super.onPause();
        // Sets the flag after unregistering so the next onResume knows to send a refresh request.
        EventBus.getDefault().unregister(this);
        paused = true;
    }

    /**
     * Colors and titles the given toolbar, then hands it to the host activity.
     */
    private void setToolbar(Toolbar toolbar, String title, int backgroundColor, int textColor){
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(textColor);
        toolbar.setTitle(title);
        projectActivity.setToolbar(toolbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.custom_fragment_boss_timer, container, false);
        // Injection must come before init, since init and everything it calls read the injected
        // views.
        ButterKnife.inject(this, rootView);//init views
        init();
        return rootView;
    }

    /**
     * The header is written as pretty-printed JSON under the key moduleHeaderString in the
     * argument bundle.
     */
    public static BossTimerFragment newInstance(ModuleHeader moduleHeader) {
        //Creates new instance of fragment and passes module header json to argument bundle
        BossTimerFragment fragment = new BossTimerFragment();
        Bundle args = new Bundle();
        //Put moduleHeader into json string using jackson.
        try{
            ObjectMapper mapper = new ObjectMapper();
            ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
            String moduleHeaderString = ow.writeValueAsString(moduleHeader);
            args.putString("moduleHeaderString", moduleHeaderString);
        }catch (Exception e){
            // On a serialization error the failure is only logged, and the bundle is attached
            // without that key.
            Log.e("JSON Parsing Error", e.toString());
        }

        fragment.setArguments(args);
        return fragment;
    }
}
