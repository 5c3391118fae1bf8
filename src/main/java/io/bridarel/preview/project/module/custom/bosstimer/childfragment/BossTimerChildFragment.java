/*
 * Common fragment type that the boss timer pager pages extend; it adds only a private view field
 * to BaseFragment.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment;

import android.view.View;

import io.bridarel.base.BaseFragment;

public class BossTimerChildFragment extends BaseFragment {
    private View rootView;
    public BossTimerChildFragment() {

    }
}
