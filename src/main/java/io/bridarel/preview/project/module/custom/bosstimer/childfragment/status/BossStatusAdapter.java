/*
 * Shows a list of bosses as card rows, each with a name, an optional icon, a spawn status line
 * with a countdown, and a button that cycles the boss's alert level. The adapter reads the list
 * given to its constructor, inflates rows in onCreateViewHolder, and fills them in
 * onBindViewHolder from the boss's spawn details map and the alert level stored in MyMemory. Rows
 * slide up the first time a position beyond all earlier animated ones is bound, until
 * stopAssigningAnimations turns this off. onViewDetachedFromWindow clears the animation of a row
 * leaving the window.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.status;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossObject;
import io.bridarel.util.MyImageParser;
import io.bridarel.util.MyLog;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.external.MaterialInterpolator;

import java.util.ArrayList;
import java.util.Map;

public class BossStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the list it is given, not a copy. Bind positions index
     * into that list, and getItemCount is its size.
     */
    private ArrayList<BdoBossObject> bdoBossObjects = new ArrayList<>();

    public BossStatusAdapter(ArrayList<BdoBossObject> bosses) {
        this.bdoBossObjects = bosses;
    }

    @Override
    public int getItemCount() {
        return bdoBossObjects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflate the row view.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_misc_boss_status_row, parent, false);
        return new BossStatusViewHolder(rootView);
    }

    /**
     * onBindViewHolder reads this before animating a row. In this class only
     * stopAssigningAnimations changes it, setting it to false.
     */
    Boolean assignAnimations = true;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, final int position) {

        // Holders are always created by onCreateViewHolder.
        final BossStatusViewHolder holder = (BossStatusViewHolder) baseHolder;

        final BdoBossObject bdoBossObject = bdoBossObjects.get(position);
        // The map's "error", "status_code", "enters_window" and "leaves_window" entries drive the
        // status line below.
        Map<String,String> spawnDetails = bdoBossObject.getSpawnDetails();

        holder.tv_name.setText(bdoBossObject.getName());

        String icon = bdoBossObject.getIcon();
        // getIcon must not return null, since equals is called on it. An empty string hides the
        // image view.
        if (!icon.equals("")) {
            holder.iv_image.setVisibility(View.VISIBLE);
            MyImageParser.urlToImageView(icon, holder.iv_image);
        } else {
            holder.iv_image.setVisibility(View.GONE);
        }

        // selectableItemBackground is resolved from the app theme only on API 11 and later. On
        // older devices the button keeps the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Program touch effect.
            TypedValue outValue = new TypedValue();
            BaseApplication.getAppContext().getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.rl_volume_control.setBackgroundResource(outValue.resourceId);

        }

        // A new listener is set on every bind, so a recycled holder's button acts on the boss
        // bound last, which the listener captures through the final bdoBossObject.
        holder.rl_volume_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cycle through alert levels 0 -> 1 -> 2 -> 3 -> 0.
                int currentMutedStatus = MyMemory.getBdoBossAlertLevel(bdoBossObject.getId());
                // The level is read from MyMemory on each click rather than captured at bind time,
                // so repeated clicks keep advancing. A stored value outside 0 to 3 goes to 0.
                int newMutedStatus = 0;
                if (currentMutedStatus == 0) {
                    newMutedStatus = 1;
                } else if (currentMutedStatus == 1) {
                    newMutedStatus = 2;
                } else if (currentMutedStatus == 2) {
                    newMutedStatus = 3;
                } else if (currentMutedStatus == 3) {
                    newMutedStatus = 0;
                }

                MyMemory.setBdoBossAlertLevel(newMutedStatus,bdoBossObject.getId());

                // This icon mapping repeats the one in the bind code below, so the two must stay
                // in step. Level 0, and any other value, shows the volume-off icon.
                int newMutedResourceId = R.drawable.ic_volume_off_black_24dp;
                if (newMutedStatus == 1) { newMutedResourceId = R.drawable.ic_volume_mute_black_24dp; }
                if (newMutedStatus == 2) { newMutedResourceId = R.drawable.ic_volume_down_black_24dp; }
                if (newMutedStatus == 3) { newMutedResourceId = R.drawable.ic_volume_up_black_24dp; }

                String toastMessage = "No notifications for this boss.";
                if (newMutedStatus == 1) {
                    toastMessage = "Silent notifications for this boss.";
                }
                if (newMutedStatus == 2) {
                    toastMessage = "Normal notifications for this boss.";
                }
                if (newMutedStatus == 3) {
                    toastMessage = "LOUD notifications for this boss (sounds like your alarm).";
                }

                MyLog.quickToast(toastMessage);

                holder.iv_volume_control.setImageResource(newMutedResourceId);

            }
        });

        // The icon is set for the stored level on every bind, because a recycled holder may still
        // show another boss's icon. For example, a stored level of 2 shows ic_volume_down.
        int mutedStatus = MyMemory.getBdoBossAlertLevel(bdoBossObject.getId());
        int mutedResourceId = R.drawable.ic_volume_off_black_24dp;
        if (mutedStatus == 1) { mutedResourceId = R.drawable.ic_volume_mute_black_24dp; }
        if (mutedStatus == 2) { mutedResourceId = R.drawable.ic_volume_down_black_24dp; }
        if (mutedStatus == 3) { mutedResourceId = R.drawable.ic_volume_up_black_24dp; }

        holder.iv_volume_control.setImageResource(mutedResourceId);

        Boolean shouldAnimate = false;

        // A recycled holder may still show another boss's status and countdown.
        holder.rl_short_description.setVisibility(View.GONE);
        holder.tv_short_description_2.setText("");

        // An "error" entry takes precedence over any status code and shows a gray "No confirmed
        // status." line with no countdown. This branch also never reaches the slide-up animation.
        if (spawnDetails.get("error") != null) {
            holder.rl_short_description.setVisibility(View.VISIBLE);
            holder.tv_short_description.setText("No confirmed status.");
            holder.tv_short_description.setTextColor(Color.GRAY);
        } else {

            String statusCode = spawnDetails.get("status_code");
            // A switch on a String compares with equals, so status_code must be present here. Code
            // "a", and any code not listed, leaves the description hidden and the countdown empty,
            // as reset above.
            switch (statusCode) {

                case "a":

                    break;

                case "b":

                    holder.rl_short_description.setVisibility(View.VISIBLE);
                    holder.tv_short_description.setText("ALIVE");
                    holder.tv_short_description.setTextColor(Color.GREEN);

                    break;

                case "c":

                    holder.rl_short_description.setVisibility(View.VISIBLE);
                    holder.tv_short_description.setText("DEAD");
                    holder.tv_short_description.setTextColor(Color.RED);

                    // enters_window is taken as seconds and scaled to milliseconds to compare with
                    // System.currentTimeMillis. It must be a decimal integer string, or parseLong
                    // throws. Example: a difference of 9,000,000 ms gives 2 hours and leaves
                    // 1,800,000 ms after the modulo, which gives 30 minutes, shown as "2h 30m
                    // until enters window.". Leftover seconds are dropped.
                    Long entersWindowLong = Long.parseLong(spawnDetails.get("enters_window")) * 1000;
                    Long currentTime = System.currentTimeMillis();

                    Long difference = entersWindowLong - currentTime;

                    long diffHours = difference / (60 * 60 * 1000);
                    difference %= 60 * 60 * 1000;
                    long diffMinutes = difference / (60 * 1000);

                    holder.tv_short_description_2.setText(Long.toString(diffHours) + "h " + Long.toString(diffMinutes) + "m until enters window.");

                    break;

                case "d":

                    holder.rl_short_description.setVisibility(View.VISIBLE);
                    holder.tv_short_description.setText("IN WINDOW");
                    holder.tv_short_description.setTextColor(Color.parseColor("#e67e22"));

                    // This is the same countdown as case "c", but toward leaves_window. For
                    // example, a leaves_window 3,600 s after now gives 3,600,000 ms and reads "1h
                    // 0m left in window.".
                    String leavesWindow = spawnDetails.get("leaves_window");
                    Long leavesWindowLong = Long.parseLong(leavesWindow) * 1000;
                    Long currentTime2 = System.currentTimeMillis();

                    Long difference2 = leavesWindowLong - currentTime2;

                    long diffHours2 = difference2 / (60 * 60 * 1000);
                    difference2 %= 60 * 60 * 1000;
                    long diffMinutes2 = difference2 / (60 * 1000);

                    holder.tv_short_description_2.setText(Long.toString(diffHours2) + "h " + Long.toString(diffMinutes2) + "m left in window.");

                    break;

                case "e":

                    holder.rl_short_description.setVisibility(View.VISIBLE);
                    holder.tv_short_description.setText("UNCERTAIN. Boss was not reported alive through whole of last expected window.");
                    holder.tv_short_description.setTextColor(Color.GRAY);

                    break;

                case "f":

                    holder.rl_short_description.setVisibility(View.VISIBLE);
                    holder.tv_short_description.setText("UNCERTAIN. Boss was reported alive over an hour ago.");
                    holder.tv_short_description.setTextColor(Color.GRAY);

                    break;

            }

            if (assignAnimations) {
                setAnimation(holder.rl_container,position);
            }

        }

    }

    /**
     * Once this is called, no later bind starts the slide-up. Animations already started keep
     * running until they finish or the row detaches.
     */
    public void stopAssigningAnimations() {
        assignAnimations = false;
    }

    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate first. Nothing in
     * this class lowers it, so scrolling back to earlier rows never replays the animation.
     */
    private int lastPosition = -1;
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            // Each call loads a new Animation object, so setting this row's start offset does not
            // affect other rows.
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.anim_slide_up);
            // The start is staggered by 100 ms per position up to position 5, which starts 500 ms
            // late; positions further down wait no longer.
            animation.setStartOffset(Math.min(position, 5) * 100 );
            animation.setInterpolator(new MaterialInterpolator());
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder baseHolder) {
        super.onViewDetachedFromWindow(baseHolder);
        // Holders are always created by onCreateViewHolder.
        final BossStatusViewHolder holder = (BossStatusViewHolder) baseHolder;
        // Stops any running or pending slide-up when the row leaves the window, so a recycled view
        // does not finish an animation begun for an earlier position.
        holder.rl_container.clearAnimation();
    }

    public static class BossStatusViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_container) RelativeLayout rl_container;
        @InjectView(R.id.iv_image) ImageView iv_image;
        @InjectView(R.id.tv_name) TextView tv_name;
        @InjectView(R.id.tv_short_description) TextView tv_short_description;
        @InjectView(R.id.cv_main) CardView cv_main;
        @InjectView(R.id.tv_short_description_2) TextView tv_short_description_2;
        @InjectView(R.id.rl_short_description) RelativeLayout rl_short_description;
        @InjectView(R.id.rl_volume_control) RelativeLayout rl_volume_control;
        @InjectView(R.id.iv_volume_control) ImageView iv_volume_control;

        public BossStatusViewHolder(View rootView) {

            super(rootView);
            // This must run before the typeface and colour calls below, which use the injected
            // fields.
            ButterKnife.inject(this, rootView);

            Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
            Typeface tf_regular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

            tv_name.setTypeface(tf_medium);
            tv_short_description.setTypeface(tf_medium);
            tv_short_description_2.setTypeface(tf_regular);

            // These colours come from black, with 87 and 54 passed to
            // MyMiscUtil.getColorStringWithAlpha. onBindViewHolder later overrides
            // tv_short_description's colour for each status it shows.
            tv_name.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));
            tv_short_description_2.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 54)));
            tv_short_description.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));

        }

    }

}
