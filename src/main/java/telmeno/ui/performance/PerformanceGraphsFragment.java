/*
 * Builds one chart row for each enabled graph and feeds readings into those rows. buildGraphs
 * fills three parallel lists from DiagnosticManager, and updateValue finds each incoming PID in
 * those lists by index. onClick and stopReading flip the testing flag, which decides whether a
 * reading is plotted or only shown as text. The nested view keeps a sliding window of samples and
 * redraws itself each time it changes. Rebuilding and recording exclude each other, because
 * onResume skips buildGraphs while testing.
 */
package telmeno.ui.performance;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnemex.bd310.R;
import com.telmeno.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

import telmeno.dal.Graph;
import telmeno.logic.DiagnosticManager;
import telmeno.logic.VehicleConnectManager;

/**
 * The performance screen's second tab: one line graph per enabled Graph (the list that
 * PerformanceGraphsSettingActivity edits). PerformanceActivity requests the PIDs and passes each
 * reading to updateValue. The start button starts a recording: while it runs (isTesting) the
 * readings are drawn, and the graph list cannot be edited. stopReading (leaving the tab, or
 * reply 203, the link was lost) ends the recording.
 */
public class PerformanceGraphsFragment extends Fragment implements View.OnClickListener {

    /** Readings kept per graph; older ones scroll out on the left. */
    private static final int MAX_SAMPLES = 60;

    private View rootView;
    private ImageView startButton;
    private LinearLayout graphsLayout;
    /**
     * graphs, graphViews and valueViews are parallel: index i in each list belongs to the same
     * row, because buildGraphs clears all three together and appends to each in the same loop
     * pass.
     */
    private final List<Graph> graphs = new ArrayList<>();
    private final List<LineGraphView> graphViews = new ArrayList<>();
    private final List<TextView> valueViews = new ArrayList<>();
    private boolean testing = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_performance_graphs, container, false);
        startButton = (ImageView) rootView.findViewById(R.id.performance_graphs_start);
        startButton.setOnClickListener(this);
        graphsLayout = (LinearLayout) rootView.findViewById(R.id.performance_graphs_container);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list may have been edited in PerformanceGraphsSettingActivity.
        if (!testing) {
            buildGraphs();
        }
    }

    private void buildGraphs() {
        // Every list and the layout are emptied first, so a later call from onResume does not
        // stack duplicate rows.
        graphs.clear();
        graphViews.clear();
        valueViews.clear();
        graphsLayout.removeAllViews();
        List<Graph> all = DiagnosticManager.getInstance().loadGraphs(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Graph graph : all) {
            // A disabled graph gets no row and no list entry, so updateValue ignores its readings.
            if (!graph.isEnable()) {
                continue;
            }
            View item = inflater.inflate(R.layout.performance_graphs_item, graphsLayout, false);
            TextView name = (TextView) item.findViewById(R.id.performance_graphs_item_name);
            name.setText(graph.getPidName());
            name.setTextColor(graph.getColor());
            LineGraphView graphView = new LineGraphView(getActivity(), graph.getColor());
            ((ViewGroup) item.findViewById(R.id.performance_graphs_item_chart)).addView(graphView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            graphsLayout.addView(item);
            graphs.add(graph);
            graphViews.add(graphView);
            valueViews.add((TextView) item.findViewById(R.id.performance_graphs_item_value));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.performance_graphs_start) {
            // The same button stops a running recording. Starting needs the connection state to be
            // 2; otherwise the disconnect dialog is shown instead.
            if (testing) {
                stopReading();
            } else if (VehicleConnectManager.getInstance().getBtConnectState() == 2) {
                testing = true;
                // Each chart is cleared so a new recording does not continue the previous line.
                for (LineGraphView graphView : graphViews) {
                    graphView.clear();
                }
                startButton.setImageResource(R.drawable.performance_graphs_stop);
            } else {
                DiagnosticManager.getInstance().showDisconnectDialog(getActivity(), VehicleConnectManager.getInstance());
            }
        }
    }

    public boolean isTesting() {
        return testing;
    }

    public void stopReading() {
        testing = false;
        // The check lets stopReading run before onCreateView has set startButton.
        if (startButton != null) {
            startButton.setImageResource(R.drawable.performance_graphs_start);
        }
    }

    /** One reading: shown as the graph's current value, and drawn while recording. */
    public void updateValue(int pid, String value) {
        // The whole list is scanned without breaking, so if two rows share a PID both receive the
        // reading; a PID with no row is dropped.
        for (int i = 0; i < graphs.size(); i++) {
            if (graphs.get(i).getPid() == pid) {
                valueViews.get(i).setText(value);
                if (testing) {
                    // The text view shows the raw string in any case; the chart gets
                    // NumberParser's float, with 0f passed as its fallback.
                    graphViews.get(i).add(NumberParser.parseFloat(value, 0f));
                }
            }
        }
    }

    /** A line through the latest readings, scaled between their minimum and maximum. */
    static class LineGraphView extends View {
        private final ArrayList<Float> samples = new ArrayList<>();
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gridPaint = new Paint();

        LineGraphView(Context context, int color) {
            super(context);
            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3f);
            gridPaint.setColor(Color.LTGRAY);
        }

        void clear() {
            samples.clear();
            invalidate();
        }

        void add(float sample) {
            samples.add(sample);
            // The window never grows past MAX_SAMPLES: the 61st reading drops the oldest one at
            // index 0, so the line scrolls left.
            if (samples.size() > MAX_SAMPLES) {
                samples.remove(0);
            }
            invalidate();
        }

        int getSampleCount() {
            return samples.size();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth();
            float h = getHeight();
            canvas.drawLine(0, h - 1, w, h - 1, gridPaint);
            // A single sample cannot form a path, so with fewer than two only the baseline drawn
            // above is shown.
            if (samples.size() < 2) {
                return;
            }
            float min = samples.get(0);
            float max = samples.get(0);
            for (float s : samples) {
                min = Math.min(min, s);
                max = Math.max(max, s);
            }
            // A flat series would give max - min = 0 and a division by zero. Using 1 instead puts
            // every point at y = h - 2, a flat line at the bottom.
            float range = max - min == 0 ? 1 : max - min;
            Path path = new Path();
            for (int i = 0; i < samples.size(); i++) {
                // x is spaced for the full MAX_SAMPLES window, not for the current count. With w =
                // 590, sample 10 lands at x = 100, and the line reaches the right edge only once
                // 60 samples are held.
                float x = w * i / (MAX_SAMPLES - 1);
                // The minimum maps to h - 2 and the maximum to 2, leaving a 2-pixel margin. For
                // example, h = 104, min 0, max 100 and sample 50 give 104 - 50 - 2 = 52.
                float y = h - (samples.get(i) - min) / range * (h - 4) - 2;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
