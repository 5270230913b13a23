// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a;

import android.app.Dialog;

/** The open modal message box and progress dialog (kept by Common), closed when the activity pauses. */
public class Msgbox {
    public static boolean isDismissing;
    /** The Msgbox2 dialog that a modal loop waits on (set by Common.Msgbox2). */
    public static Dialog msgbox;
    /** The dialog shown by Common.ProgressDialogShow. */
    public static Dialog progress;

    /** Closes the open message box, so that its modal loop ends with DialogResponse.CANCEL, and the progress dialog. */
    public static void dismiss(boolean includeProgress) {
        if (msgbox != null) {
            isDismissing = true;
            close(msgbox);
            msgbox = null;
        }
        if (includeProgress && progress != null) {
            close(progress);
            progress = null;
        }
    }

    private static void close(Dialog d) {
        try {
            d.dismiss();
        } catch (Exception e) {
            BA.LogError("dismiss: " + e);
        }
    }
}
