/*
 * Wires the list screen's four view fields to views found by id: a container, a text label, the
 * character list and the add button. reset clears all four again. Each lookup is required, so a
 * layout lacking any of these ids fails during inject instead of leaving a null field. The
 * fragment calls ButterKnife.inject in onCreateView before init, and init depends on these fields
 * being set.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

import io.bridarel.preview.R;

public class EnergyTrackerFragment$$ViewInjector<T extends EnergyTrackerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = finder.castView(view, R.id.tv_test, "field 'tv_test'");
    view = finder.findRequiredView(source, R.id.rv_list_characters, "field 'rv_list_characters'");
    target.rv_list_characters = finder.castView(view, R.id.rv_list_characters, "field 'rv_list_characters'");
    view = finder.findRequiredView(source, R.id.fab_add_character, "field 'fab_add_character'");
    target.fab_add_character = finder.castView(view, R.id.fab_add_character, "field 'fab_add_character'");
  }

  @Override public void reset(T target) {
    target.rl_main = null;
    target.tv_test = null;
    target.rv_list_characters = null;
    target.fab_add_character = null;
  }
}
