// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.keywords;

/** Date and time keywords (also reached as Common.DateTime). */
public class DateTime {
    /** The current time in milliseconds since the epoch. */
    public static long getNow() {
        return System.currentTimeMillis();
    }
}
