// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

/** A panel (a BALayout). */
public class PanelWrapper extends ViewWrapper {
    /** The visibility changes right away; showing fades the panel in over ms milliseconds. */
    public void SetVisibleAnimated(int ms, boolean visible) {
        view.animate().cancel();
        setVisible(visible);
        if (visible) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ms);
        } else {
            // Unlike B4A, hiding skips the fade-out.
            view.setAlpha(1f);
        }
    }
}
