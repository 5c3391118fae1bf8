/*
 * Fills a RecyclerView list with one row per boss, showing the boss name and up to three report
 * buttons (alive, dead, invalid). Which buttons show depends on that boss's spawn details map.
 * Each button opens a confirmation dialog, and the dead button's dialog asks the user to pick a
 * channel from the channels map. The chosen report then goes to BossTimerModel.notify with the
 * boss id, the current user's sId, a channel and a report type, and the outcome is only logged.
 * Rows slide up the first time a higher position is bound, until stopAssigningAnimations is
 * called. The adapter keeps the list and map references it is given; it does not copy them.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.notify;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.bridarel.base.BaseApplication;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.bosstimer.BossTimerModel;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossObject;
import io.bridarel.util.MyGenericDoubleCallback;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.external.MaterialInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BossNotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list, so later changes to that list show up in
     * getItemCount and binding.
     */
    private ArrayList<BdoBossObject> bdoBossObjects = new ArrayList<BdoBossObject>();
    /**
     * Channel id to channel name. Read again on every dead-button click, so its contents at click
     * time make up the dialog.
     */
    private Map<String, String> channels = new HashMap<String, String>();
    /**
     * Checked on every bind. Once stopAssigningAnimations sets it false, later binds skip the
     * slide.
     */
    Boolean assignAnimations = true;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 counts as new on the
     * first bind.
     */
    private int lastPosition = -1;
    private Activity activity;

    public BossNotifyAdapter(ArrayList<BdoBossObject> bosses, Map<String, String> channels, Activity activity) {
        bdoBossObjects = bosses;
        this.channels = channels;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return bdoBossObjects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View rootView= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_misc_boss_notify_row, parent, false);
        return new BossNotifyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder creates only BossNotifyViewHolder instances.
        final BossNotifyViewHolder bossNotifyViewHolder = (BossNotifyViewHolder) baseHolder;

        if(assignAnimations){
            setAnimation(bossNotifyViewHolder.rl_container, position);
        }

        // Final so the click listeners below capture this boss. The listeners are set again on
        // every bind, so a recycled holder reports the boss now in that row.
        final BdoBossObject bdoBossObject = bdoBossObjects.get(position);
        Map<String, String> spawnDetails = bdoBossObject.getSpawnDetails();

        bossNotifyViewHolder.tv_name.setText(bdoBossObject.getName());

        bossNotifyViewHolder.rl_invalid_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View invalid) {
                // The dialog is built on the activity, not the application context, because an
                // AlertDialog needs an activity window to show in.
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Notify Invalid")
                        .setMessage("Are you sure you want to notify that the current status of this boss is invalid? If you're incorrect you may have your access removed.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The invalid report is the only one that also shows a toast when
                                // confirmed.
                                MyLog.quickToast("Invalid: "+bdoBossObject.getName());
                                // Arguments are the boss id, the user's sId, channel -1 (no
                                // channel) and TYPE_INVALID. The result is only logged.
                                BossTimerModel.notify(bdoBossObject.getId(), MyMemory.getBdoUser().getsId(), -1, BossTimerModel.TYPE_INVALID, new MyGenericDoubleCallback() {
                                    @Override
                                    public void onCallback(Object object) {
                                        MyLog.quickLog("Thanks for your input. Successfully notified: [Invalid Status:" + bdoBossObject.getName() + "]");
                                    }

                                    @Override
                                    public void onSecondCallback(Object object) {
                                        MyLog.quickLog("Unable to send request - something went wrong.");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();

            }
        });

        bossNotifyViewHolder.rl_spawned_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View spawned) {
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Notify Spawned")
                        .setMessage("Are you sure you want to notify that this boss has spawned? If you're incorrect you may have your access removed.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // A spawned report also carries no channel (-1).
                                BossTimerModel.notify(bdoBossObject.getId(), MyMemory.getBdoUser().getsId(), -1, BossTimerModel.TYPE_ALIVE, new MyGenericDoubleCallback() {
                                    @Override
                                    public void onCallback(Object object) {
                                        MyLog.quickLog("Thanks for your input. Successfully notified: [Spawned:" + bdoBossObject.getName() + "]");
                                    }

                                    @Override
                                    public void onSecondCallback(Object object) {
                                        MyLog.quickLog("Unable to send request - something went wrong.");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        bossNotifyViewHolder.rl_dead_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dead) {
                // The ids and names are filled from the same pass over the map, so index i in both
                // lists belongs to one channel. The order is the map's iteration order. An empty
                // map gives a dialog with no items.
                ArrayList<String> channelIds = new ArrayList<String>();
                ArrayList<String> channelNames = new ArrayList<String>();
                Iterator<Map.Entry<String, String>> it = channels.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = it.next();
                    String channelId = pair.getKey();
                    channelIds.add(channelId);
                    String channelName = pair.getValue();
                    channelNames.add(channelName);
                }

                final String[] channelIdsArray = channelIds.toArray(new String[channelIds.size()]);
                final String[] channelNamesArray = channelNames.toArray(new String[channelNames.size()]);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Notify Dead");
                builder.setIcon(android.R.drawable.ic_dialog_alert);

                // Tapping an item sends the report right away; this dialog has no separate confirm
                // step.
                builder.setItems(channelNamesArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped name, and it looks up the id at the
                        // same index in the parallel array.
                        String channelId = channelIdsArray[which];
                        final String channelName = channelNamesArray[which];
                        // A dead report is the only call that sends a channel.
                        // parseInt throws NumberFormatException if a channel key is not a decimal
                        // integer.
                        BossTimerModel.notify(bdoBossObject.getId(), MyMemory.getBdoUser().getsId(), Integer.parseInt(channelId), BossTimerModel.TYPE_DEAD, new MyGenericDoubleCallback() {
                            @Override
                            public void onCallback(Object object) {
                                MyLog.quickLog("Thanks for your input. Successfully notified: [Dead on "+channelName +":" + bdoBossObject.getName() + "]");
                            }

                            @Override
                            public void onSecondCallback(Object object) {
                                MyLog.quickLog("Unable to send request - something went wrong.");
                            }
                        });
                    }
                });

                builder.show();

            }
        });

        // A recycled holder may still show another boss's buttons.
        bossNotifyViewHolder.rl_spawned_container.setVisibility(View.GONE);
        bossNotifyViewHolder.rl_dead_container.setVisibility(View.GONE);
        bossNotifyViewHolder.rl_invalid_container.setVisibility(View.GONE);
        // If an "error" entry is present, status_code is ignored and alive and dead show, as for
        // codes "e" and "f".
        if(spawnDetails.get("error") != null){
            bossNotifyViewHolder.rl_spawned_container.setVisibility(View.VISIBLE);
            bossNotifyViewHolder.rl_dead_container.setVisibility(View.VISIBLE);
        }else {
            String status_code = spawnDetails.get("status_code");
            // Shown buttons by code: "b" shows dead and invalid, "c" shows invalid, "d" shows
            // alive and invalid, "e" and "f" show alive and dead. Code "a" and any unlisted code
            // leave all three hidden. A null status_code makes the String switch throw
            // NullPointerException.
            switch(status_code){
                case "a":
                    break;


                case "b":
                    bossNotifyViewHolder.rl_dead_container.setVisibility(View.VISIBLE);
                    bossNotifyViewHolder.rl_invalid_container.setVisibility(View.VISIBLE);
                    break;


                case "c":
                    bossNotifyViewHolder.rl_invalid_container.setVisibility(View.VISIBLE);

                    break;


                case "d":
                    bossNotifyViewHolder.rl_spawned_container.setVisibility(View.VISIBLE);
                    bossNotifyViewHolder.rl_invalid_container.setVisibility(View.VISIBLE);

                    break;


                case "e":
                    bossNotifyViewHolder.rl_spawned_container.setVisibility(View.VISIBLE);
                    bossNotifyViewHolder.rl_dead_container.setVisibility(View.VISIBLE);

                    break;


                case "f":
                    bossNotifyViewHolder.rl_spawned_container.setVisibility(View.VISIBLE);
                    bossNotifyViewHolder.rl_dead_container.setVisibility(View.VISIBLE);
                    break;


            }


        }

    }

    /**
     * Affects only later binds. lastPosition is not reset, and animations already running keep
     * going.
     */
    public void stopAssigningAnimations(){
        this.assignAnimations = false;
    }

    /**
     * Animates only positions beyond lastPosition, so scrolling back does not replay the slide.
     * The start delay grows by 100 ms per position up to position 5, which waits 500 ms.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.anim_slide_up);
            animation.setStartOffset(Math.min(position, 5) * 100);
            animation.setInterpolator(new MaterialInterpolator());
            viewToAnimate.startAnimation(animation);
            // Only positions above this value animate later. If position 3 is bound and then
            // position 2 is bound for the first time, position 2 gets no slide.
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder baseHolder) {
        super.onViewDetachedFromWindow(baseHolder);
        BossNotifyViewHolder viewHolder = (BossNotifyViewHolder) baseHolder;
        // Clears the slide from a row that scrolls off mid-animation, so it does not carry that
        // animation when the row is reattached or reused.
        viewHolder.rl_container.clearAnimation();
    }

    /**
     * Views are bound by ButterKnife from the row layout. Typefaces, colours, backgrounds and
     * button labels are set once per holder here, not on each bind.
     */
    public static class BossNotifyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_container)RelativeLayout rl_container;
        @InjectView(R.id.iv_image)ImageView iv_image;
        @InjectView(R.id.tv_name)TextView tv_name;
        @InjectView(R.id.tv_short_description)TextView tv_short_description;
        @InjectView(R.id.cv_main)CardView cv_main;
        @InjectView(R.id.rl_spawned_container)RelativeLayout rl_spawned_container;
        @InjectView(R.id.rl_dead_container)RelativeLayout rl_dead_container;
        @InjectView(R.id.rl_invalid_container)RelativeLayout rl_invalid_container;
        @InjectView(R.id.tv_spawned)TextView tv_spawned;
        @InjectView(R.id.tv_dead)TextView tv_dead;
        @InjectView(R.id.tv_invalid)TextView tv_invalid;

        public BossNotifyViewHolder(View rootView) {
            super(rootView);
            ButterKnife.inject(this, rootView);

            Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
            Typeface tf_regular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);
            Typeface tf_bold = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_BOLD);
            tv_name.setTypeface(tf_medium);
            tv_short_description.setTypeface(tf_regular);
            tv_name.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));
            tv_short_description.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 54)));

            tv_spawned.setTypeface(tf_bold);
            tv_dead.setTypeface(tf_bold);
            tv_invalid.setTypeface(tf_bold);
            tv_spawned.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#27ae60", 87)));
            tv_dead.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#e74c3c", 87)));
            tv_invalid.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#c0392b", 87)));

            // The ripple/highlight background comes from the application theme's
            // selectableItemBackground attribute. On API levels below 11 the containers keep their
            // layout backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                TypedValue outValue = new TypedValue();
                BaseApplication.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                rl_invalid_container.setBackgroundResource(outValue.resourceId);
                rl_spawned_container.setBackgroundResource(outValue.resourceId);
                rl_dead_container.setBackgroundResource(outValue.resourceId);
                rl_invalid_container.setClickable(true);
                rl_spawned_container.setClickable(true);
                rl_dead_container.setClickable(true);
            }

            // The labels are fixed text, so setting them at creation covers every boss the holder
            // is later bound to.
            tv_spawned.setText("Alive".toUpperCase());
            tv_dead.setText("Dead".toUpperCase());
            tv_invalid.setText("Invalid".toUpperCase());
        }
    }

}
