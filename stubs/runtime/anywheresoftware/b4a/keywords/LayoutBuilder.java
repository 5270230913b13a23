// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.keywords;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

/** What the designer scripts (designerscripts.LS_*) call. */
public class LayoutBuilder {
    private static double scaleRate;

    /** A view of a loaded layout, keyed by its name in the map given to LS_general. */
    public static class ViewWrapperAndAnchor {
        public ViewWrapper vw;

        public ViewWrapperAndAnchor(ViewWrapper vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    public static boolean isPortrait() {
        DisplayMetrics dm = metrics();
        return dm.heightPixels >= dm.widthPixels;
    }

    /** Grows every view by the screen's size against the 320 x 480 dp the layouts are drawn for. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = metrics();
        double f = 1 + scaleRate * (((dm.widthPixels / dm.density) / 320d + (dm.heightPixels / dm.density) / 480d) / 2 - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper w = v.vw;
            w.setLeft((int) (w.getLeft() * f));
            w.setTop((int) (w.getTop() * f));
            w.setWidth((int) (w.getWidth() * f));
            w.setHeight((int) (w.getHeight() * f));
        }
    }

    private static DisplayMetrics metrics() {
        return BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }
}
