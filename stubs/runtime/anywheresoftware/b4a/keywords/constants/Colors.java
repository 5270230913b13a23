// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}
