package io.bridarel.preview.project.module.custom.datatracker;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class DataTrackerFragment$$ViewInjector<T extends DataTrackerFragment>
  implements ButterKnife.Injector<T>
{
  public DataTrackerFragment$$ViewInjector()
  {
  }

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Every view is required. If an id is missing from the layout, the finder throws with a
    // message naming the field.
    target.rl_main = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'"), R.id.rl_main, "field 'rl_main'"));
    target.fl_fragment_container = ((FrameLayout)finder.castView(finder.findRequiredView(source, R.id.fl_fragment_container, "field 'fl_fragment_container'"), R.id.fl_fragment_container, "field 'fl_fragment_container'"));
    target.rl_toolbar_boss_timer = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_toolbar_data_tracker, "field 'rl_toolbar_boss_timer'"), R.id.rl_toolbar_data_tracker, "field 'rl_toolbar_boss_timer'"));
    target.toolbar_data_tracker = ((Toolbar)finder.castView(finder.findRequiredView(source, R.id.toolbar_data_tracker, "field 'toolbar_data_tracker'"), R.id.toolbar_data_tracker, "field 'toolbar_data_tracker'"));
    target.s_experiments = ((Spinner)finder.castView(finder.findRequiredView(source, R.id.s_experiments, "field 's_experiments'"), R.id.s_experiments, "field 's_experiments'"));
    target.rl_inner_container = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_toolbar_inner_container, "field 'rl_inner_container'"), R.id.rl_toolbar_inner_container, "field 'rl_inner_container'"));
    target.rl_mode_container = ((RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.rl_mode_container, "field 'rl_mode_container'"), R.id.rl_mode_container, "field 'rl_mode_container'"));
    target.iv_mode = ((ImageView)finder.castView(finder.findRequiredView(source, R.id.iv_mode, "field 'iv_mode'"), R.id.iv_mode, "field 'iv_mode'"));
  }

  @Override
  public void reset(T target)
  {
    // Nulls every bound field so the fragment holds no references to views from a discarded
    // layout.
    target.rl_main = null;
    target.fl_fragment_container = null;
    target.rl_toolbar_boss_timer = null;
    target.toolbar_data_tracker = null;
    target.s_experiments = null;
    target.rl_inner_container = null;
    target.rl_mode_container = null;
    target.iv_mode = null;
  }
}
