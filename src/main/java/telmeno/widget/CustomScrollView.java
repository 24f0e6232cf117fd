package telmeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports the direction of scrolling: onScrollUp when the content moves up
 * (the scroll position grows), onScrollDown when it moves back, and onScrollStop once no scroll
 * change has followed for a short while.
 */
public class CustomScrollView extends ScrollView {
    private static final long STOP_DELAY = 100L;
    private OnScrollViewListener onScrollViewListener;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (onScrollViewListener != null) {
                onScrollViewListener.onScrollStop();
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.onScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener == null || t == oldt) {
            return;
        }
        if (t > oldt) {
            onScrollViewListener.onScrollUp();
        } else {
            onScrollViewListener.onScrollDown();
        }
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    public interface OnScrollViewListener {
        void onScrollUp();

        void onScrollDown();

        void onScrollStop();
    }
}
