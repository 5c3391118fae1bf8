/*
 * Binds the fragment's five annotated view fields to views found by id in a given source, and
 * clears them again on reset.
 */
package io.bridarel.preview.project.module.custom.datatracker.view;

import android.view.View;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class DataTrackerViewFragment$$ViewInjector<T extends DataTrackerViewFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which fails if the id is absent from the source,
   * and castView then assigns it as the field's declared type. The quoted field name is what
   * appears in any binding error.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.tl_main, "field 'tl_main'");
    target.tl_main = finder.castView(view, R.id.tl_main, "field 'tl_main'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.cpb_loading, "field 'cpb_loading'");
    target.cpb_loading = finder.castView(view, R.id.cpb_loading, "field 'cpb_loading'");
    view = finder.findRequiredView(source, R.id.b_send_csv, "field 'b_send_csv'");
    target.b_send_csv = finder.castView(view, R.id.b_send_csv, "field 'b_send_csv'");
  }

  /**
   * Sets every bound field back to null, dropping the fragment's references to the views.
   */
  @Override public void reset(T target) {
    target.rl_main = null;
    target.tl_main = null;
    target.tv_empty = null;
    target.cpb_loading = null;
    target.b_send_csv = null;
  }
}
