/*
 * Binds the views of a DataTrackerFragment and later releases them. inject looks up each view by
 * its resource id in the given source, casts it to the field's type and stores it on the target.
 * reset sets the same eight fields back to null. The quoted string passed with each id names the
 * field, so an error about a missing or mismatched view can say which field it was for.
 */
package io.bridarel.preview.project.module.custom.datatracker;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class DataTrackerFragment$$ViewInjector<T extends DataTrackerFragment>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is absent, so every id listed here must exist in the
    // layout the source holds, and castView then fits the found view to the field's type.
    target.rl_main = finder.castView(finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'"), R.id.rl_main, "field 'rl_main'");
    target.fl_fragment_container = finder.castView(finder.findRequiredView(source, R.id.fl_fragment_container, "field 'fl_fragment_container'"), R.id.fl_fragment_container, "field 'fl_fragment_container'");
    target.rl_toolbar_data_tracker = finder.castView(finder.findRequiredView(source, R.id.rl_toolbar_data_tracker, "field 'rl_toolbar_data_tracker'"), R.id.rl_toolbar_data_tracker, "field 'rl_toolbar_data_tracker'");
    target.toolbar_data_tracker = finder.castView(finder.findRequiredView(source, R.id.toolbar_data_tracker, "field 'toolbar_data_tracker'"), R.id.toolbar_data_tracker, "field 'toolbar_data_tracker'");
    target.s_experiments = finder.castView(finder.findRequiredView(source, R.id.s_experiments, "field 's_experiments'"), R.id.s_experiments, "field 's_experiments'");
    // Field name and id differ here: rl_inner_container is bound to the id
    // rl_toolbar_inner_container.
    target.rl_inner_container = finder.castView(finder.findRequiredView(source, R.id.rl_toolbar_inner_container, "field 'rl_inner_container'"), R.id.rl_toolbar_inner_container, "field 'rl_inner_container'");
    target.rl_mode_container = finder.castView(finder.findRequiredView(source, R.id.rl_mode_container, "field 'rl_mode_container'"), R.id.rl_mode_container, "field 'rl_mode_container'");
    target.iv_mode = finder.castView(finder.findRequiredView(source, R.id.iv_mode, "field 'iv_mode'"), R.id.iv_mode, "field 'iv_mode'");
  }

  @Override
  public void reset(T target)
  {
    // Drops each view reference so the fragment no longer holds its views, and the fields stay
    // null until inject runs again.
    target.rl_main = null;
    target.fl_fragment_container = null;
    target.rl_toolbar_data_tracker = null;
    target.toolbar_data_tracker = null;
    target.s_experiments = null;
    target.rl_inner_container = null;
    target.rl_mode_container = null;
    target.iv_mode = null;
  }
}
