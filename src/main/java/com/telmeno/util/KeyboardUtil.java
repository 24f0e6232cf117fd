/*
 * Hides the soft keyboard shown for a text field by passing the field's window token to the input
 * method manager; nothing happens when that service is unavailable.
 */
package com.telmeno.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /** Closes the soft keyboard opened for the field. */
    public static void hideKeyboard(EditText editText, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
