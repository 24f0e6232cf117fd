/*
 * Builds one HUD page as text rows from the stored gauges of a dashboard page and keeps those rows
 * current. onViewCreated reads the page id, builds the rows with loadRows, and then registers a
 * receiver on the shared action; onDestroyView unregisters that receiver. The host screen pushes
 * live values in through updateValue. The rows and displays lists are filled in the same order, so
 * index i refers to the same gauge in both.
 */
package telmeno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import telmeno.dal.DasL;
import telmeno.dal.DasTool;
import telmeno.dal.PidTool;
import telmeno.dal.SaveTool;
import telmeno.logic.UnitConverter;
import telmeno.widget.util.DecimalFormatMyUseNoDouHao;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One HUD page (argument "key" = PageL id): a row with title, value and units for each gauge of
 * the page that is not removed. The colours are the HUD colour indices of R.array.dash_colors:
 * 3/2/5 while SaveL.hudOneTitle is 0, each gauge's own (DasL unitsSize/unitsVer/unitsHor) while it
 * is 1. Broadcast type 15 key 1 mirrors the page ("retate" false) or turns it back (true); key 2
 * reloads the colours. A tap asks the screen to show its title bar (type 14 key 1).
 */
public class DashboardsHUDFragment extends Fragment {
    private static final String ACTION = "bluetooth---service---baseAllautophix";

    private Long pageId;
    private View root;
    private LinearLayout rowsLayout;
    /**
     * This list runs parallel to rows: entry i here is the DasL behind row i, and loadRows
     * rebuilds both lists together.
     */
    private List<DasL> displays;
    private final ArrayList<View> rows = new ArrayList<>();
    private BroadcastReceiver hudReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboards_hud, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must be set before loadRows, which queries the page's gauges by this id narrowed to
        // an int.
        pageId = getArguments().getLong("key");
        root = view.findViewById(R.id.dashboard_hudpage_root);
        rowsLayout = (LinearLayout) view.findViewById(R.id.dashboard_hudpage_ll);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACTION);
                intent.putExtra("type", 14);
                intent.putExtra("key", 1);
                getActivity().sendBroadcast(intent);
            }
        });
        // Rows are built before the receiver is registered, so a colour reload (type 15 key 2)
        // always finds rows to colour.
        loadRows();
        hudReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("type", -1) != 15) {
                    return;
                }
                switch (intent.getIntExtra("key", 0)) {
                    case 1:
                        // A scale of -1 flips the page left to right. A missing "retate" extra
                        // defaults to true, which leaves the page unflipped.
                        root.setScaleX(intent.getBooleanExtra("retate", true) ? 1f : -1f);
                        break;
                    case 2:
                        applyColors();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registration here must stay paired with the unregister in onDestroyView, so each created
        // view holds exactly one receiver.
        getActivity().registerReceiver(hudReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(hudReceiver);
    }

    private void loadRows() {
        // Both lists are cleared first, so a second load does not add duplicate rows.
        rowsLayout.removeAllViews();
        rows.clear();
        displays = new ArrayList<>();
        for (DasL das : DasTool.getOutInstance().queryByPageId(pageId.intValue())) {
            if (das.getRemoveDisplay()) {
                continue;
            }
            displays.add(das);
            // The row is inflated against rowsLayout to get its layout parameters, but it is not
            // attached yet; addView below attaches it.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_dashboard_hud, rowsLayout, false);
            ((TextView) row.findViewById(R.id.hud_item_tvtitle)).setText(PidTool.getOutInstance().getShortNameByPid(das.getPid()));
            ((TextView) row.findViewById(R.id.hud_item_tvunits)).setText(unitLabel(das.getPid()));
            rowsLayout.addView(row);
            rows.add(row);
        }
        applyColors();
    }

    private void applyColors() {
        String[] colors = getResources().getStringArray(R.array.dash_colors);
        // Only a stored value of 1 switches every row to its gauge's own colour indexes. Any other
        // value keeps the fixed indexes 3, 2 and 5.
        boolean custom = SaveTool.getOutInstance().getById(1L).getHudOneTitle() == 1;
        for (int i = 0; i < rows.size(); i++) {
            // Each gauge is read again from the store rather than from the cached entry. This way
            // colours saved after loadRows show up on a key-2 broadcast without rebuilding the
            // rows.
            DasL das = DasTool.getOutInstance().getById(displays.get(i).getId());
            View row = rows.get(i);
            ((TextView) row.findViewById(R.id.hud_item_tvtitle)).setTextColor(Color.parseColor('#' + colors[custom ? das.getUnitsSize() : 3]));
            ((TextView) row.findViewById(R.id.hud_item_tvvalue)).setTextColor(Color.parseColor('#' + colors[custom ? das.getUnitsVer() : 2]));
            ((TextView) row.findViewById(R.id.hud_item_tvunits)).setTextColor(Color.parseColor('#' + colors[custom ? das.getUnitsHor() : 5]));
        }
    }

    /**
     * Shows a live value on the rows of that PID. Value types 0 and 1 are numbers, converted to
     * the shown unit and written with the gauge's decimals (whole numbers for RPM); any other type
     * is shown as received.
     */
    public void updateValue(int pid, int valueType, String value) {
        // Every row bound to the PID is updated, so two gauges showing the same PID both receive
        // the value.
        for (int i = 0; i < rows.size(); i++) {
            DasL das = displays.get(i);
            if (das.getPid() != pid) {
                continue;
            }
            String text = value;
            if (valueType == 0 || valueType == 1) {
                // Text that fails to parse is treated as 0 before conversion.
                float number = UnitConverter.convertValue(getActivity(), NumberParser.parseFloat(value, 0f), unitLabel(pid), pid);
                // RPM (PID 17) always keeps the whole-number pattern. Other PIDs use one or two
                // decimals when the stored count is 1 or 2; any other count, such as 0 or 3, also
                // falls back to "0".
                String pattern = "0";
                if (pid != 17) {
                    // The decimal count is read from the store on each value, so an edit takes
                    // effect without reloading the rows.
                    int decimals = DasTool.getOutInstance().getById(das.getId()).getFloatNumaber();
                    if (decimals == 1) {
                        pattern = "0.0";
                    } else if (decimals == 2) {
                        pattern = "0.00";
                    }
                }
                text = new DecimalFormatMyUseNoDouHao(pattern).format(number);
            }
            ((TextView) rows.get(i).findViewById(R.id.hud_item_tvvalue)).setText(text);
        }
    }

    /** The unit shown for a PID, as DashboardsView shows it. */
    private String unitLabel(int pid) {
        // This starts from the catalogue unit text. It is replaced only when English units are on
        // and UnitConverter knows a label index for it (not -1).
        String unitText = PidTool.getOutInstance().getUnitsByPid(pid);
        Map<String, Object> unitInfo = UnitConverter.getUnitInfo(getActivity(), unitText);
        int unitIndex = (int) unitInfo.get("UnitIndex");
        if ((boolean) unitInfo.get("IsEnglishUnit") && unitIndex != -1) {
            unitText = getString(UnitConverter.unitLabelRes[unitIndex]);
            // These six PIDs are labelled "inHg" instead of the converted label.
            if (pid == 0x10 || pid == 0x45 || pid == 0xbc || pid == 0xbd || pid == 0xbe || pid == 0xbf) {
                unitText = "inHg";
            }
        }
        return unitText;
    }
}
