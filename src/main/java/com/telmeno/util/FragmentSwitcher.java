package com.telmeno.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one fragment at a time in a container. Switching hides the shown fragment and shows the
 * other one (adding it the first time), so each keeps its views and state between switches.
 */
public class FragmentSwitcher {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private Fragment current;

    public FragmentSwitcher(FragmentActivity activity, int containerId) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    /** The fragments the activity's fragment manager holds, e.g. those restored after recreation. */
    public List<Fragment> getFragments() {
        return fragmentManager.getFragments();
    }

    public void removeFragment(Fragment fragment) {
        fragmentManager.beginTransaction().remove(fragment).commit();
        if (fragment == current) {
            current = null;
        }
    }

    /** Adds the fragment to the container under the tag and makes it the shown one. */
    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null && current != fragment) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment, tag);
        commit(transaction, tag, addToBackStack);
        current = fragment;
    }

    /** Hides the shown fragment and shows this one, adding it under the tag if it is not added yet. */
    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        commit(transaction, tag, addToBackStack);
        current = fragment;
    }

    private void commit(FragmentTransaction transaction, String tag, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
