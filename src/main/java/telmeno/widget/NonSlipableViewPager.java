package telmeno.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the first-run wizard: pages change only through setCurrentItem (the pages' own
 * buttons), never by swiping.
 */
public class NonSlipableViewPager extends ViewPager {

    public NonSlipableViewPager(Context context) {
        super(context);
    }

    public NonSlipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
