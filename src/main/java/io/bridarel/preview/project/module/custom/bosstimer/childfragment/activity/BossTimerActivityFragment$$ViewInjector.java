/*
 * Binds the activity fragment's RecyclerView field from its inflated layout and sets it back to
 * null on reset; ButterKnife.inject in onCreateView runs inject, which throws if
 * rv_list_notifications is missing.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class BossTimerActivityFragment$$ViewInjector<T extends io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity.BossTimerActivityFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_list_notifications, "field 'rv_list_notifications'");
        target.rv_list_notifications = finder.castView(view, R.id.rv_list_notifications, "field 'rv_list_notifications'");
    }

    @Override
    public void reset(T target) {
        target.rv_list_notifications = null;
    }
}
