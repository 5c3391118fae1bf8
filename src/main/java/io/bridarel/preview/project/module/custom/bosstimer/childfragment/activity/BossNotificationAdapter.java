/*
 * Shows boss timer notifications as cards in a RecyclerView. Each row's header gets font colour
 * markup around key words and boss names, its card is tinted for the current user's own alive or
 * dead reports, and its subheader shows a relative time. Rows slide up the first time a position
 * further down than any seen before is bound, until stopAssigningAnimations switches this off. The
 * list passed in is kept by reference, so the owner's changes appear after a notify call.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ocpsoft.pretty.time.PrettyTime;

import io.bridarel.base.BaseApplication;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.bosstimer.BossTimerModel;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossNotification;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.external.MaterialInterpolator;

import java.util.ArrayList;
import java.util.Date;

public class BossNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BdoBossNotification> bdoBossNotifications = new ArrayList<>();
    /**
     * Checked on every bind; once false, no further row starts an animation.
     */
    Boolean assignAnimations = true;
    /**
     * Furthest position already animated; it starts at -1 so that row 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    private Activity activity;

    public BossNotificationAdapter(ArrayList<BdoBossNotification> bdoBossNotifications, Activity activity) {
        this.bdoBossNotifications = bdoBossNotifications;
        this.activity = activity;
    }

    /**
     * Holds one row's views, bound by ButterKnife, and sets fonts and text colours once per
     * holder, so that each bind only changes the text and the card colour.
     */
    public static class BossNotificationViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.rl_container)
        RelativeLayout rl_container;

        @InjectView(R.id.tv_user_info)
        TextView tv_header;

        @InjectView(R.id.tv_activity_summary)
        TextView tv_subheader;
        @InjectView(R.id.cv_main)
        CardView cv_main;

        public BossNotificationViewHolder(View v) {
            super(v);

            ButterKnife.inject(this, v);

            Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
            Typeface tf_regular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

            tv_header.setTypeface(tf_medium);
            tv_subheader.setTypeface(tf_regular);
            // Both lines use black with different alpha values; the header's font markup later
            // overrides these colours for the words it wraps.
            tv_subheader.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));
            tv_header.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 54)));
        }
    }

    @Override
    public int getItemCount() {
        return bdoBossNotifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_misc_boss_notification_row, viewGroup, false);
        return new BossNotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // The cast holds because onCreateViewHolder only creates BossNotificationViewHolder.
        final BossNotificationViewHolder bossNotificationViewHolder = (BossNotificationViewHolder) baseHolder;
        BdoBossNotification bdoBossNotification = bdoBossNotifications.get(position);
        // Each replace is case-sensitive and matches the text anywhere in the header, so "You
        // killed Kzarka" becomes "<font color='#000000'>You</font> killed <font
        // color='#f39c12'>Kzarka</font>", while "you" or "killed" stay plain.
        String headerText = bdoBossNotification.getHeader()
                .replace("You", "<font color='#000000'>You</font>")
                .replace("spawned", "<font color='#27ae60'>spawned</font>")
                .replace("died", "<font color='#e74c3c'>died</font>")
                .replace("Dim Tree", "<font color='#16a085'>Dim Tree</font>")
                .replace("Kzarka", "<font color='#f39c12'>Kzarka</font>")
                .replace("Dastard Bheg", "<font color='#e67e22'>Dastard Bheg</font>")
                .replace("Red Nose", "<font color='#c0392b'>Red Nose</font>")
                .replace("Giant Mudster", "<font color='#8e44ad'>Giant Mudster</font>");

        // Only the current user's own entries get a tint. Type "1" gives green and type "2" gives
        // red. Any other type, or another user's entry, shows the plain white card.
        bossNotificationViewHolder.cv_main.setCardBackgroundColor(Color.WHITE);
        if(bdoBossNotification.getuId() == MyMemory.getBdoUser().getId()) {
            // Types are compared as strings, so each int constant is turned into its decimal text
            // before equals; getType() must not be null for the user's own entries.
            if(bdoBossNotification.getType().equals(Integer.toString(BossTimerModel.TYPE_ALIVE))) {
                bossNotificationViewHolder.cv_main.setCardBackgroundColor(MyMiscUtil.getColorWithAlpha("#27ae60", 30));
            }
            if(bdoBossNotification.getType().equals(Integer.toString(BossTimerModel.TYPE_DEAD))) {
                bossNotificationViewHolder.cv_main.setCardBackgroundColor(MyMiscUtil.getColorWithAlpha("#e74c3c", 30));
            }
        }

        // Html.fromHtml turns the font tags added above into coloured spans.
        bossNotificationViewHolder.tv_header.setText(Html.fromHtml(headerText));
        PrettyTime p = new PrettyTime();
        // getTime is read as seconds since the epoch and multiplied by 1000L to get Date's
        // milliseconds; the long literal keeps the product from overflowing int. PrettyTime then
        // renders it relative to now, such as "5 minutes ago".
        String timestampString = p.format(new Date(bdoBossNotification.getTime() * 1000L));
        bossNotificationViewHolder.tv_subheader.setText(timestampString);

        if (assignAnimations) {
            setAnimation(bossNotificationViewHolder.rl_container, position);
        }
    }

    /**
     * Later binds skip setAnimation; rows that are already animating finish normally.
     */
    public void stopAssigningAnimations() {
        assignAnimations = false;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond the furthest one animated so far slide in, so scrolling back up
        // shows rows without motion. For example, after rows 0 to 7 have animated, lastPosition is
        // 7 and a rebind of row 3 does nothing.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.anim_slide_up);
            // The delay grows with position up to row 5, which starts 500 ms after row 0; rows
            // further down wait no longer.
            animation.setStartOffset(Math.min(position, 5) * 100);
            animation.setInterpolator(new MaterialInterpolator());
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder baseHolder) {
        super.onViewDetachedFromWindow(baseHolder);
        BossNotificationViewHolder viewHolder = (BossNotificationViewHolder) baseHolder;
        // Clearing the animation on detach keeps a recycled view from carrying an unfinished slide
        // into the next position it is bound to.
        viewHolder.rl_container.clearAnimation();
    }
}
