/*
 * Binds the fragment's rv_list_bosses field to the RecyclerView with that id in source, failing
 * with the quoted field name if it is absent. reset sets the field back to null.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.status;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class BossTimerStatusFragment$$ViewInjector<T extends BossTimerStatusFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list_bosses, "field 'rv_list_bosses'");
    target.rv_list_bosses = finder.castView(view, R.id.rv_list_bosses, "field 'rv_list_bosses'");
  }

  @Override public void reset(T target) {
    target.rv_list_bosses = null;
  }
}
