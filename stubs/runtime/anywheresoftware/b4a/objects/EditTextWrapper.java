// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

/** An EditText: getText / setText come from LabelWrapper. */
public class EditTextWrapper extends LabelWrapper {
}
