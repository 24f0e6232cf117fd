package telmeno.ui.montiors;

import java.util.ArrayList;

import telmeno.dal.BeanMonitorsOTwo;
import telmeno.logic.DiagnosticManager;

/**
 * Mode-06 (on-board monitoring) tab: the O2 tab's screen for the 314 replies with oTwoAnd06 1.
 */
public class MonitorsModeSixFragment extends MonitorsOTwoFragment {

    @Override
    protected int testType() {
        return 1;
    }

    @Override
    protected String parse(String data) {
        return DiagnosticManager.getInstance().parseMonitorsTwo(data);
    }

    @Override
    protected ArrayList<BeanMonitorsOTwo> results() {
        return DiagnosticManager.getInstance().getMonitorsTwo();
    }
}
