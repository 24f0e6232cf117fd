package telmeno.widget.util;

import android.content.Context;

import telmeno.app.AppState;

public class DensityUtil {


    /**
     * 按屏幕宽度（设计宽度375）换算尺寸
     * @param context 上下文
     * @param dpValue 给定的dp值
     * @return int 换算后的像素值
     */
    public static int dpToPx(final Context context, final float dpValue) {

        // Scales the same way as ScaleUtil, then truncates. For example, width 1080 and 10 give 28
        // (from 28.8).
        return (int) (dpValue * AppState.screenWidth/375);

    }
}
