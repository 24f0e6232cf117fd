/*
 * Loads the graph list once in onCreate and mirrors it into SelectItem rows at the same positions,
 * so one position indexes both lists. Each tap changes the Graph, then its row, then redraws and
 * writes the whole list back. The graph tab picks up the change when it next resumes while idle.
 */
package telmeno.ui.performance;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnemex.bd310.R;

import java.util.ArrayList;
import java.util.List;

import telmeno.dal.Graph;
import telmeno.dal.SelectItem;
import telmeno.logic.DiagnosticManager;
import telmeno.ui.BaseActivity;
import telmeno.ui.adapter.SelectItemAdapter;

/**
 * Chooses which PID graphs the performance screen's graph tab shows: one row per Graph of
 * DiagnosticManager.loadGraphs, marked when enabled. A tap flips the graph and saves the list
 * at once (saveGraphs, pref "Graphs").
 */
public class PerformanceGraphsSettingActivity extends BaseActivity implements View.OnClickListener {

    private List<Graph> graphs;
    /**
     * items must keep the same length and order as graphs, because the click handler uses one
     * position for both.
     */
    private ArrayList<SelectItem> items = new ArrayList<>();
    private SelectItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_graphs_setting);
        findViewById(R.id.performance_graphs_setting_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.performance_graphs_setting_list);
        graphs = DiagnosticManager.getInstance().loadGraphs(this);
        for (Graph graph : graphs) {
            items.add(new SelectItem().setTitle(graph.getPidName()).setSelect(graph.isEnable()));
        }
        adapter = new SelectItemAdapter(this);
        adapter.setItems(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into graphs because items was built from graphs in
                // the same order, and neither list is reordered afterwards.
                Graph graph = graphs.get(position);
                graph.setEnable(!graph.isEnable());
                items.get(position).setSelect(graph.isEnable());
                adapter.notifyDataSetChanged();
                // The whole list is saved rather than only the changed entry, so leaving with the
                // back button needs no further save step.
                DiagnosticManager.getInstance().saveGraphs(PerformanceGraphsSettingActivity.this, graphs);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.performance_graphs_setting_back) {
            finish();
        }
    }
}
