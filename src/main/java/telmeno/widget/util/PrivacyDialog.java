/*
 * Builds and shows a consent dialog for the privacy policy and license. Tapping agree saves
 * "privateAndLicenseIAgree" as true, dismisses the dialog, and then clicks an image view whose
 * listener is the accept callback, so that callback runs after the flag is written. The decline
 * button calls the decline callback directly. Two partly coloured text lines open the policy and
 * license pages from LocalizedUrls in WebActivity. The back key does not close the dialog.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import telmeno.logic.VehicleConnectManager;
import telmeno.ui.WebActivity;
import telmeno.widget.CommonDialog;

import com.garnemex.bd310.R;
import com.telmeno.util.PrefsUtils;

public class PrivacyDialog {

    private View.OnClickListener acceptListener;
    private View.OnClickListener declineListener;

    public PrivacyDialog(View.OnClickListener acceptListener, View.OnClickListener declineListener) {
        this.acceptListener = acceptListener;
        this.declineListener = declineListener;
    }

    /**
     * Leaves both listeners null. Agree still saves the flag and dismisses the dialog, but no
     * accept callback runs, and the decline button does nothing.
     */
    public PrivacyDialog() {

    }

    public void show(final Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_private_and_listense, null);
        Button btnIAgree = (Button) view.findViewById(R.id.btn_display_remove_ok);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_click);
        // The image view carries the accept listener, so the agree handler can reach it through
        // performClick.
        imageView.setOnClickListener(acceptListener);
        btnIAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the dialog closes and before the accept callback
                // starts.
                PrefsUtils.putPref(context, "privateAndLicenseIAgree", true);
                dialog.dismiss();

                imageView.performClick();
            }
        });

        Button btnNoAgree = (Button) view.findViewById(R.id.btn_notagree);
        btnNoAgree.setOnClickListener(declineListener);

        TextView textView1 = (TextView) view.findViewById(R.id.tv_delete_clickone);
        String str3 = new String(context.getResources().getString(R.string.privateClick));

        TextView textView2 = (TextView) view.findViewById(R.id.tv_delete_clicktwo);
        String strth1 = new String(context.getResources().getString(R.string.listenseClick));


        boolean islanguage = LocalizedUrls.language(context).equals("zh");
        // These are character offsets of the coloured range in each text, chosen by language(): 5
        // to 11 in Chinese, and 16 to 32 and 16 to 35 in English. The string resources must be at
        // least that long, or setSpan throws.
        int ztsthone = islanguage ? 5 : 16;
        int endstthne = islanguage ? 11 : 32;
        int ztsthwo = islanguage ? 5 : 16;
        int endstthwo = islanguage ? 11 : 35;
        SpannableStringBuilder style = new SpannableStringBuilder(str3);
        // The same span object is set on both builders, giving both ranges the same colour.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#DA421D"));
        style.setSpan(span, ztsthone, endstthne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder style1 = new SpannableStringBuilder(strth1);
        style1.setSpan(span, ztsthwo, endstthwo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(style);
        textView2.setText(style1);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", context.getString(R.string.about_us_PrivacyPolicy));
                intent.putExtra("Url", LocalizedUrls.privacyPolicyUrl(context));
                intent.putExtra("statestate", 1);
                VehicleConnectManager.getInstance().startIntent(intent, context);

            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("Title", context.getResources().getString(R.string.about_us_License));
                intent.putExtra("Url", LocalizedUrls.licenseUrl(context));
                intent.putExtra("statestate", 1);
                VehicleConnectManager.getInstance().startIntent(intent, context);
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key so it cannot dismiss the dialog. Other keys
                // return false and get the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        VehicleConnectManager.getInstance().showFullDialog(dialog, false, view, false);

    }
}
