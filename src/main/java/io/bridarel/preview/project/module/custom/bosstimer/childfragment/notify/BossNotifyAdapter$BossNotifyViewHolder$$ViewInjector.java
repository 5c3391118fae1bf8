/*
 * Binds the eleven views of one boss notification row to the fields of a BossNotifyViewHolder:
 * inject looks up each id in the row and assigns the view, and reset clears the same fields. The
 * two lists name the same fields and must change together whenever the row layout or the holder
 * changes.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.notify;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

/**
 * Assigns each field of the holder from the row view by id. findRequiredView fails when an id is
 * absent, so every field listed here must exist in the row layout, and castView requires the view
 * to match the field's type.
 */
public class BossNotifyAdapter$BossNotifyViewHolder$$ViewInjector<T extends BossNotifyAdapter.BossNotifyViewHolder> implements ButterKnife.Injector<T> {
  /**
   * ButterKnife passes the finder that matches the kind of source, such as a view or an activity,
   * together with the holder as target; the bound on T lets a subclass of the holder use this
   * injector too.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; each view found is cast and stored at once, so the lookup pairs do
    // not depend on one another.
    View view;
    // The quoted description only names the field in the error thrown when the id is missing.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    // The fields are assigned directly, so they must not be private in the holder.
    target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_short_description, "field 'tv_short_description'");
    target.tv_short_description = finder.castView(view, R.id.tv_short_description, "field 'tv_short_description'");
    // castView throws with the quoted description in its message when the view's class does not
    // fit the field, for example if the view at cv_main did not match the cv_main field's type.
    view = finder.findRequiredView(source, R.id.cv_main, "field 'cv_main'");
    target.cv_main = finder.castView(view, R.id.cv_main, "field 'cv_main'");
    view = finder.findRequiredView(source, R.id.rl_spawned_container, "field 'rl_spawned_container'");
    target.rl_spawned_container = finder.castView(view, R.id.rl_spawned_container, "field 'rl_spawned_container'");
    view = finder.findRequiredView(source, R.id.rl_dead_container, "field 'rl_dead_container'");
    target.rl_dead_container = finder.castView(view, R.id.rl_dead_container, "field 'rl_dead_container'");
    view = finder.findRequiredView(source, R.id.rl_invalid_container, "field 'rl_invalid_container'");
    target.rl_invalid_container = finder.castView(view, R.id.rl_invalid_container, "field 'rl_invalid_container'");
    view = finder.findRequiredView(source, R.id.tv_spawned, "field 'tv_spawned'");
    target.tv_spawned = finder.castView(view, R.id.tv_spawned, "field 'tv_spawned'");
    view = finder.findRequiredView(source, R.id.tv_dead, "field 'tv_dead'");
    target.tv_dead = finder.castView(view, R.id.tv_dead, "field 'tv_dead'");
    view = finder.findRequiredView(source, R.id.tv_invalid, "field 'tv_invalid'");
    target.tv_invalid = finder.castView(view, R.id.tv_invalid, "field 'tv_invalid'");
  }

  /**
   * Sets every bound field back to null so the holder stops referring to its views.
   */
  @Override public void reset(T target) {
    target.rl_container = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_short_description = null;
    target.cv_main = null;
    target.rl_spawned_container = null;
    target.rl_dead_container = null;
    target.rl_invalid_container = null;
    target.tv_spawned = null;
    target.tv_dead = null;
    target.tv_invalid = null;
  }
}
