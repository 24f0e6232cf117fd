/*
 * Serves a caller-supplied list of fragments as the pages of a fragment pager. Each position
 * returns the fragment stored at that index, and the page count is the list's size.
 */
package telmeno.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * HUD适配器
 */
public class DashboardsHudAdapter extends FragmentPagerAdapter {
    /**
     * Only the reference is kept, so the caller's list sets the page order and count.
     */
    private ArrayList<? extends Fragment> hudFragments;

    public DashboardsHudAdapter(FragmentManager fm, ArrayList<? extends Fragment> hudFragments) {
        super(fm);
        this.hudFragments = hudFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size minus 1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return hudFragments.get(position);
    }

    @Override
    public int getCount() {
        return hudFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are never destroyed
    }
}
