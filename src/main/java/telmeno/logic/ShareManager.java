package telmeno.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import telmeno.bll.listener.OnPickListener;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;

/**
 * The share picker of the report, record, trip, screenshot and feedback screens: a small sheet
 * whose option row calls the listener with 0, and a cancel row. The screens set the listener and
 * open the sheet under different names; each name below does the same.
 */
public class ShareManager {
    private OnPickListener listener;

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void setShareCallback(OnPickListener listener) {
        setOnPickListener(listener);
    }

    public void setPickListener(OnPickListener listener) {
        setOnPickListener(listener);
    }

    public void setListener(OnPickListener listener) {
        setOnPickListener(listener);
    }

    public void show(Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_pick, null);
        view.findViewById(R.id.tv_share_pick_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPick(0);
                }
            }
        });
        view.findViewById(R.id.tv_share_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        VehicleConnectManager.getInstance().showCenterDialog(dialog, true, view, true);
    }

    public void share(Context context) {
        show(context);
    }

    public void showPicker(Context context) {
        show(context);
    }
}
