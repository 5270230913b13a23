// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a;

/** An activity module that collects the menu items its subs add. */
public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
