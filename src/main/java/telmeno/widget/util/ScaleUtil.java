/*
 * Scales a size from a 375-unit design width; for example, width 750 and size 12 give 24.
 */
package telmeno.widget.util;

public class ScaleUtil {

    public static float scale(int width,float size){
        int designWidth = 375;
        return width * size / designWidth;
    }



}
