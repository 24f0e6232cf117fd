package com.garnemex.bd310.dashboards.dashthreefragment;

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
     * The caller's list is kept as is, so changing it changes the pages; call notifyDataSetChanged
     * afterwards.
     */
    private ArrayList<OBDHudBaseFragment> hudFragments;

    public DashboardsHudAdapter(FragmentManager fm, ArrayList<OBDHudBaseFragment> hudFragments) {
        super(fm);
        this.hudFragments = hudFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return hudFragments.get(position);
    }

    @Override
    public int getCount() {
        return hudFragments.size();
    }

    /**
     * Not calling super keeps each fragment attached when it scrolls off-screen.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are never destroyed
    }
}
