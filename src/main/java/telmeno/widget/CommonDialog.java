package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garnemex.bd310.R;

/**
 * The app's plain floating dialog: no title, transparent window, the content view draws its own
 * panel. Callers set the content, size and cancel behaviour (see
 * VehicleConnectManager.showCenterDialog).
 */
public class CommonDialog extends Dialog {

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.cmDialog);
    }
}
