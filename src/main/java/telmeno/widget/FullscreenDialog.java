/*
 * Non-cancelable dialog in the cmDialog style that, on API 19 and above, sets FLAG_FULLSCREEN on
 * its window after creation.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.garnemex.bd310.R;

public class FullscreenDialog extends Dialog{

    public FullscreenDialog(@NonNull Context context) {
        super(context, R.style.cmDialog);
        setCancelable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 19 the window keeps only what the style gives it.
        if (Build.VERSION.SDK_INT < 19)
            return;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
