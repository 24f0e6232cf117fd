package telmeno.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list without dividing lines that does not scroll by itself: a vertical LinearLayout holding
 * one child per adapter row, for short lists inside forms and dialogs. The rows are built again
 * whenever the adapter reports a change, and a tap on a row reaches the listener with its
 * position and adapter item.
 */
public class ListViewNoDividingline extends LinearLayout {
    private BaseAdapter adapter;
    private ItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public ListViewNoDividingline(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListViewNoDividingline(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(ListViewNoDividingline.this, row, position, adapter.getItem(position));
                    }
                }
            });
            addView(row);
        }
    }

    public interface ItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, Object data);
    }
}
