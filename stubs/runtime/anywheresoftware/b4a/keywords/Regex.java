// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

/** Regular expression keywords (also reached as Common.Regex). */
public class Regex {
    /** Splits text around the matches of pattern; trailing empty parts are dropped, an empty text gives one "". */
    public static String[] Split(String pattern, String text) {
        if (text.length() == 0)
            return new String[] {""};
        return Pattern.compile(pattern).split(text);
    }
}
