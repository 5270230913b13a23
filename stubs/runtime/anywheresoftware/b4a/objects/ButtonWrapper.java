// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

/** A Button. */
public class ButtonWrapper extends LabelWrapper {
}
