package telmeno.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list without dividing lines that does not scroll by itself, for short lists inside forms and
 * dialogs: the same rows as ListViewLinearLayout, with its listener under the name its callers use.
 */
public class ListViewNoDividingline extends ListViewLinearLayout {

    public ListViewNoDividingline(Context context) {
        super(context);
    }

    public ListViewNoDividingline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }
}
