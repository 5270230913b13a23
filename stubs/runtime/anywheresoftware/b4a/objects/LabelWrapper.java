// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

/** A TextView (also the base of EditTextWrapper and ButtonWrapper). */
public class LabelWrapper extends ViewWrapper {
    private TextView tv() {
        return (TextView) view;
    }

    public void setText(Object text) {
        tv().setText(BA.ObjectToString(text));
    }

    public String getText() {
        return tv().getText().toString();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        tv().setTextSize(size);
    }

    public void setTextColor(int color) {
        tv().setTextColor(color);
    }

    public void setGravity(int gravity) {
        tv().setGravity(gravity);
    }
}
