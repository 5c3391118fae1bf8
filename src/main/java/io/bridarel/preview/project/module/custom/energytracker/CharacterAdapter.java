/*
 * Feeds a list of characters into a RecyclerView, one card row per entry, showing the character's
 * name and an empty short description. onCreateViewHolder inflates a row and wraps it in a holder
 * whose views are bound and styled once. onBindViewHolder fills the text and, while animations are
 * enabled, slides a row up the first time its position is reached. lastPosition and
 * assignAnimations are shared across binds, and detaching a row clears any animation still running
 * on it.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import io.bridarel.util.MyMiscUtil;
import io.bridarel.util.MyTheme;
import io.bridarel.util.external.MaterialInterpolator;

import java.util.ArrayList;

public class CharacterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Character> characters = new ArrayList<>();

    /**
     * Checked on every bind; once stopAssigningAnimations sets it false, nothing in this class
     * sets it back to true.
     */
    Boolean assignAnimations = true;

    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;


    /**
     * Keeps the caller's list itself, so the item count and binds reflect whatever that list holds
     * when they run.
     */
    public CharacterAdapter(ArrayList<Character> characters){
        this.characters = characters;
    }

    @Override
    public int getItemCount() {
        return characters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_misc_character_row, parent, false);
        return new CharacterCardViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        CharacterCardViewHolder characterCardViewHolder = (CharacterCardViewHolder)baseHolder;
        Character character = characters.get(position);

        characterCardViewHolder.tv_name.setText(character.getName());
        // Set on every bind so a recycled holder never keeps text from an earlier row.
        characterCardViewHolder.tv_short_description.setText("");

        if(assignAnimations) {
            setAnimation(characterCardViewHolder.rl_container, position);
        }
    }

    public void stopAssigningAnimations(){
        assignAnimations = false;
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.anim_slide_up);
            // Staggers rows by position: row 0 starts at once, row 3 after 300 ms, row 5 and
            // later after 500 ms.
            animation.setStartOffset(Math.min(position, 5)*100);
            animation.setInterpolator(new MaterialInterpolator());
            viewToAnimate.startAnimation(animation);
            // Example: after rows 0 to 4 animate, lastPosition is 4, so scrolling back and
            // rebinding row 2 shows it without sliding.
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder baseHolder) {
        super.onViewDetachedFromWindow(baseHolder);
        CharacterCardViewHolder viewHolder = (CharacterCardViewHolder)baseHolder;

        // Stops a slide-up that is still running, so it does not carry over when the holder is
        // reused for another position.
        viewHolder.rl_container.clearAnimation();
    }

    public static class CharacterCardViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_container)
        RelativeLayout rl_container;

        @InjectView(R.id.iv_image)
        ImageView iv_image;

        @InjectView(R.id.tv_name)
        TextView tv_name;

        @InjectView(R.id.tv_short_description)
        TextView tv_short_description;

        @InjectView(R.id.cv_main)
        CardView cv_main;

        public CharacterCardViewHolder(View rootView) {
            super(rootView);
            // Must run before the styling below, since the annotated fields stay null until they
            // are injected.
            ButterKnife.inject(this, rootView);

            Typeface tf_medium = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE_MEDIUM);
            Typeface tf_regular = MyTheme.getTypefaceByKey(MyTheme.KEY_CONTENT_TYPEFACE);

            tv_name.setTypeface(tf_medium);
            tv_short_description.setTypeface(tf_regular);

            // Both texts use the same black base; only the alpha argument differs, 87 for the name
            // and 54 for the description.
            tv_name.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 87)));
            tv_short_description.setTextColor(Color.parseColor(MyMiscUtil.getColorStringWithAlpha("#000000", 54)));

        }
    }


}
