/*
 * Maps pager positions to fragments from a supplied list, like the HUD adapter, but extends the
 * state-saving pager base class.
 */
package telmeno.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 界面3的适配器
 */
public class DashboardsMainAdapter extends FragmentStatePagerAdapter {
    /**
     * Only the reference is stored, so later changes to the caller's list show up here.
     */
    private ArrayList<? extends Fragment> dashboardFragments;

    public DashboardsMainAdapter(FragmentManager fm, ArrayList<? extends Fragment> dashboardFragments) {
        super(fm);
        this.dashboardFragments = dashboardFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return dashboardFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is read from the list on each call, so three fragments give positions 0, 1 and
        // 2.
        return dashboardFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty: pages are never destroyed
    }
}
