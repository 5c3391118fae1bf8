/*
 * Supplies a view pager with boss timer pages from a fixed fragment array, one page per array
 * slot, and titles each page from a three-entry list at the same position. The array is held as
 * given, so its order decides both page content and title.
 */
package io.bridarel.preview.project.module.custom.bosstimer.childfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class BossTimerChildFragmentAdapter extends FragmentStatePagerAdapter {

    BossTimerChildFragment[] bossTimerChildFragments;
    public BossTimerChildFragmentAdapter(FragmentManager fm, BossTimerChildFragment[] bossTimerChildFragments) {
        super(fm);
        this.bossTimerChildFragments = bossTimerChildFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return bossTimerChildFragments[position];
    }

    @Override
    public int getCount() {
        return bossTimerChildFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched to pages by index alone, so the fragment array is expected to hold
        // pages in Status, Notify, Activity order and no more than three of them.
        String pageTitles[] = new String[]{ "Status", "Notify", "Activity"};
        return pageTitles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on each
        // notifyDataSetChanged, so all pages are rebuilt through getItem.
        return POSITION_NONE;
    }
}
