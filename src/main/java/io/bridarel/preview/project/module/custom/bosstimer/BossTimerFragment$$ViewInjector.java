/*
 * Binds the boss timer fragment's layout views to its fields and unbinds them again. ButterKnife
 * calls inject with a finder and a source view, and each lookup resolves one layout id and stores
 * the result on the target. reset clears the same fifteen fields so the fragment drops its
 * references to the old view hierarchy.
 */
package io.bridarel.preview.project.module.custom.bosstimer;

import android.view.View;

import butterknife.ButterKnife;

import io.bridarel.preview.R;

/**
 * The type parameter lets the injector bind a BossTimerFragment or any subclass of it, since the
 * fields are reached through the target.
 */
public class BossTimerFragment$$ViewInjector<T extends BossTimerFragment> implements ButterKnife.Injector<T> {
    /**
     * Runs top to bottom with one reused local; the first required id absent from source stops
     * injection there, so fields after it stay unset.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found, and the description string names the
        // field in that error; castView then casts the found view to the type of the receiving
        // field.
        view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
        target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
        view = finder.findRequiredView(source, R.id.psts_boss_timer, "field 'psts_boss_timer'");
        target.psts_boss_timer = finder.castView(view, R.id.psts_boss_timer, "field 'psts_boss_timer'");
        view = finder.findRequiredView(source, R.id.vp_boss_timer, "field 'vp_boss_timer'");
        target.vp_boss_timer = finder.castView(view, R.id.vp_boss_timer, "field 'vp_boss_timer'");
        view = finder.findRequiredView(source, R.id.rl_toolbar_boss_timer, "field 'rl_toolbar_boss_timer'");
        target.rl_toolbar_boss_timer = finder.castView(view, R.id.rl_toolbar_boss_timer, "field 'rl_toolbar_boss_timer'");
        // These two fields are declared as plain View, so the found view is stored directly
        // without a cast.
        view = finder.findRequiredView(source, R.id.v_line_toolbar_boss_timer_bottom, "field 'v_line_toolbar_boss_timer_bottom'");
        target.v_line_toolbar_boss_timer_bottom = view;
        view = finder.findRequiredView(source, R.id.v_divider_toolbar_boss_timer_left, "field 'v_divider_toolbar_boss_timer_left'");
        target.v_divider_toolbar_boss_timer_left = view;
        view = finder.findRequiredView(source, R.id.iv_toolbar_logo, "field 'iv_toolbar_logo'");
        target.iv_toolbar_logo = finder.castView(view, R.id.iv_toolbar_logo, "field 'iv_toolbar_logo'");
        view = finder.findRequiredView(source, R.id.rl_toolbar_logo, "field 'rl_toolbar_logo'");
        target.rl_toolbar_logo = finder.castView(view, R.id.rl_toolbar_logo, "field 'rl_toolbar_logo'");
        view = finder.findRequiredView(source, R.id.toolbar_boss_timer, "field 'toolbar_boss_timer'");
        target.toolbar_boss_timer = finder.castView(view, R.id.toolbar_boss_timer, "field 'toolbar_boss_timer'");
        view = finder.findRequiredView(source, R.id.ll_select_server_message, "field 'll_select_server_message'");
        target.ll_select_server_message = finder.castView(view, R.id.ll_select_server_message, "field 'll_select_server_message'");
        view = finder.findRequiredView(source, R.id.tv_select_server_message, "field 'tv_select_server_message'");
        target.tv_select_server_message = finder.castView(view, R.id.tv_select_server_message, "field 'tv_select_server_message'");
        view = finder.findRequiredView(source, R.id.b_select_server, "field 'b_select_server'");
        target.b_select_server = finder.castView(view, R.id.b_select_server, "field 'b_select_server'");
        view = finder.findRequiredView(source, R.id.rl_toolbar_refresh, "field 'rl_toolbar_refresh'");
        target.rl_toolbar_refresh = finder.castView(view, R.id.rl_toolbar_refresh, "field 'rl_toolbar_refresh'");
        view = finder.findRequiredView(source, R.id.iv_toolbar_refresh, "field 'iv_toolbar_refresh'");
        target.iv_toolbar_refresh = finder.castView(view, R.id.iv_toolbar_refresh, "field 'iv_toolbar_refresh'");
        view = finder.findRequiredView(source, R.id.tv_locked, "field 'tv_locked'");
        target.tv_locked = finder.castView(view, R.id.tv_locked, "field 'tv_locked'");
    }

    /**
     * Nulls exactly the fields that inject assigns, so the two lists must change together when a
     * binding is added or removed.
     */
    @Override public void reset(T target) {
        target.rl_main = null;
        target.psts_boss_timer = null;
        target.vp_boss_timer = null;
        target.rl_toolbar_boss_timer = null;
        target.v_line_toolbar_boss_timer_bottom = null;
        target.v_divider_toolbar_boss_timer_left = null;
        target.iv_toolbar_logo = null;
        target.rl_toolbar_logo = null;
        target.toolbar_boss_timer = null;
        target.ll_select_server_message = null;
        target.tv_select_server_message = null;
        target.b_select_server = null;
        target.rl_toolbar_refresh = null;
        target.iv_toolbar_refresh = null;
        target.tv_locked = null;
    }
}
