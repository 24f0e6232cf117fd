/*
 * Shows the scan_avtivity layout and adds no behaviour of its own beyond BaseActivity.
 */
package telmeno.ui;

import android.os.Bundle;

import com.garnemex.bd310.R;

public class ScanAvtivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_avtivity);
    }


}
