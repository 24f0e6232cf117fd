/*
 * Non-cancelable dialog whose look depends on the constructor used. The one-argument form uses the
 * kdialog style and stays compact. The two-argument form uses kdialoghavebar and goes fullscreen
 * on API 19 and above. On detach it may reset a preference through PrefsUtils.
 */
package telmeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;

public class HelpChartDialog extends Dialog {
	
	private Context context;
	private boolean helpShown = false;
	private boolean compact = false;

	public HelpChartDialog(@NonNull Context context) {
		super(context, R.style.kdialog);
		setCancelable(false);
		this.context = context;
		compact = true;
	}
	
	public HelpChartDialog(@NonNull Context context, boolean showBars) {
		super(context, R.style.kdialoghavebar);
		setCancelable(false);
		this.context = context;
		compact = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < 19)
	        return;
		
		// Only the non-compact setup gets FLAG_FULLSCREEN, and only past the API check above.
		if(compact==false){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Writes false to helpMessageReadChart only when helpShown is true, and helpShown starts
		// false.
		if(helpShown)
			PrefsUtils.putPref(context, "helpMessageReadChart", false);
	}


}
