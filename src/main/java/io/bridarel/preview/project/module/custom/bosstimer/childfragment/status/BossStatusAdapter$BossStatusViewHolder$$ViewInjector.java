/*
 * Binds the views of a boss status row to the BossStatusViewHolder fields and clears them again.
 * inject looks up each of the nine ids in source through the ButterKnife finder and casts the
 * result to the field's type, so every field is set once inject returns. reset sets the same nine
 * fields back to null.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.status;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class BossStatusAdapter$BossStatusViewHolder$$ViewInjector<T extends BossStatusAdapter.BossStatusViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. A missing id makes findRequiredView throw, and a view of another
   * type makes castView throw, with the quoted field description in the message. The order of the
   * pairs does not matter, since each pair writes only its own field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_short_description, "field 'tv_short_description'");
    target.tv_short_description = finder.castView(view, R.id.tv_short_description, "field 'tv_short_description'");
    view = finder.findRequiredView(source, R.id.cv_main, "field 'cv_main'");
    target.cv_main = finder.castView(view, R.id.cv_main, "field 'cv_main'");
    view = finder.findRequiredView(source, R.id.tv_short_description_2, "field 'tv_short_description_2'");
    target.tv_short_description_2 = finder.castView(view, R.id.tv_short_description_2, "field 'tv_short_description_2'");
    view = finder.findRequiredView(source, R.id.rl_short_description, "field 'rl_short_description'");
    target.rl_short_description = finder.castView(view, R.id.rl_short_description, "field 'rl_short_description'");
    view = finder.findRequiredView(source, R.id.rl_volume_control, "field 'rl_volume_control'");
    target.rl_volume_control = finder.castView(view, R.id.rl_volume_control, "field 'rl_volume_control'");
    view = finder.findRequiredView(source, R.id.iv_volume_control, "field 'iv_volume_control'");
    target.iv_volume_control = finder.castView(view, R.id.iv_volume_control, "field 'iv_volume_control'");
  }

  /**
   * Drops the holder's references to the row's views without touching the views themselves.
   */
  @Override public void reset(T target) {
    target.rl_container = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_short_description = null;
    target.cv_main = null;
    target.tv_short_description_2 = null;
    target.rl_short_description = null;
    target.rl_volume_control = null;
    target.iv_volume_control = null;
  }
}
