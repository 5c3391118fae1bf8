/*
 * Binds the fragment's six view fields to their views in an inflated layout, and clears them
 * again. inject looks up each id in the source view, casts the view to the field's type and stores
 * it on the target. reset sets the same fields back to null, so the target no longer holds views
 * of a discarded layout.
 */
package io.bridarel.preview.project.module.custom.datatracker.input;

import android.view.View;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class DataTrackerInputFragment$$ViewInjector<T extends DataTrackerInputFragment> implements ButterKnife.Injector<T>{

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // Each lookup is required, so a layout that lacks any of these ids fails here instead of
    // leaving a null field for later code to hit.
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.ll_inputs, "field 'll_inputs'");
    target.ll_inputs = finder.castView(view, R.id.ll_inputs, "field 'll_inputs'");
    view = finder.findRequiredView(source, R.id.cpb_loading, "field 'cpb_loading'");
    target.cpb_loading = finder.castView(view, R.id.cpb_loading, "field 'cpb_loading'");
    view = finder.findRequiredView(source, R.id.fab_submit_data, "field 'fab_submit_data'");
    target.fab_submit_data = finder.castView(view, R.id.fab_submit_data, "field 'fab_submit_data'");
    view = finder.findRequiredView(source, R.id.fab_priority_field_control, "field 'fab_priority_field_control'");
    target.fab_priority_field_control = finder.castView(view, R.id.fab_priority_field_control, "field 'fab_priority_field_control'");
    view = finder.findRequiredView(source, R.id.osv_inputs, "field 'osv_inputs'");
    target.osv_inputs = finder.castView(view, R.id.osv_inputs, "field 'osv_inputs'");
  }

  @Override public void reset(T target) {

    target.rl_main = null;
    target.ll_inputs = null;
    target.cpb_loading = null;
    target.fab_submit_data = null;
    target.fab_priority_field_control = null;
    target.osv_inputs = null;
  }
}
