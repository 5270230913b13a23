// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.widget.CompoundButton;

public class CompoundButtonWrapper {
    /** A CheckBox. */
    public static class CheckBoxWrapper extends ViewWrapper {
        public boolean getChecked() {
            return ((CompoundButton) view).isChecked();
        }

        public void setChecked(boolean value) {
            ((CompoundButton) view).setChecked(value);
        }
    }
}
