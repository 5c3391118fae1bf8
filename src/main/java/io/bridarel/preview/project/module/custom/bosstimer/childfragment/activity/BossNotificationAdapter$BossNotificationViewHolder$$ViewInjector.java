/*
 * Binds a notification row holder's four view fields to views in its inflated row layout, and sets
 * them back to null on reset. ButterKnife.inject in the holder's constructor runs inject before
 * the constructor touches any field, and findRequiredView throws if an id is absent from the
 * layout.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

public class BossNotificationAdapter$BossNotificationViewHolder$$ViewInjector<T extends io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity.BossNotificationAdapter.BossNotificationViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
        target.rl_container = finder.castView(view, R.id.rl_container, "field 'rl_container'");
        // The header field comes from the tv_user_info view and the subheader from
        // tv_activity_summary; the quoted field names are only used in error messages when a view
        // is missing.
        view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tv_header'");
        target.tv_header = finder.castView(view, R.id.tv_user_info, "field 'tv_header'");
        view = finder.findRequiredView(source, R.id.tv_activity_summary, "field 'tv_subheader'");
        target.tv_subheader = finder.castView(view, R.id.tv_activity_summary, "field 'tv_subheader'");
        view = finder.findRequiredView(source, R.id.cv_main, "field 'cv_main'");
        target.cv_main = finder.castView(view, R.id.cv_main, "field 'cv_main'");
    }

    @Override public void reset(T target) {
        target.rl_container = null;
        target.tv_header = null;
        target.tv_subheader = null;
        target.cv_main = null;
    }
}
