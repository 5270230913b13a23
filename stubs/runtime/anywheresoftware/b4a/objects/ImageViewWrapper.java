// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

/** An ImageView: getHeight comes from ViewWrapper. */
public class ImageViewWrapper extends ViewWrapper {
}
