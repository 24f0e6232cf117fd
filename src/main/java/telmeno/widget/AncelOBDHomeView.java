/*
 * A ListView subclass that adds no behaviour of its own: each of its three constructors and its
 * onDraw just hand off to ListView, so it lays out and draws exactly like a plain list.
 */
package telmeno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class AncelOBDHomeView extends ListView {


    public AncelOBDHomeView(Context context) {
        super(context);
    }

    public AncelOBDHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AncelOBDHomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
