/*
 * Cancelable dialog in the ShareMaskDialog style whose window is set fullscreen after creation on
 * API 19 and above.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.garnemex.bd310.R;

public class MaskDialog extends Dialog{
    public MaskDialog(@NonNull Context context) {
        super(context, R.style.ShareMaskDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Older API levels return here and keep only the style's window flags.
        if (Build.VERSION.SDK_INT < 19)
            return;

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
