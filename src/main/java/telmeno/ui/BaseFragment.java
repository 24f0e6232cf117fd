package telmeno.ui;

import android.support.v4.app.Fragment;

/**
 * Base of the home screen's three tab fragments (OBD, vehicle, member), which HomeActivity adds,
 * hides and shows through the support FragmentManager.
 */
public class BaseFragment extends Fragment {
}
