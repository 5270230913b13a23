// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

/** Device settings, wake lock, vibration and browser intents. */
public class Phone {
    public Phone() {
    }

    /** A Settings.Secure value ("" when it is not set). */
    public static String GetSettings(String name) {
        if (BA.applicationContext == null)
            return "";
        String s = Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
        return s == null ? "" : s;
    }

    public static class PhoneWakeState {
        private static PowerManager.WakeLock lock;

        /** Keeps the screen on (bright or dim) until ReleaseKeepAlive. */
        @SuppressWarnings("deprecation")
        public void KeepAlive(BA ba, boolean bright) {
            ReleaseKeepAlive();
            PowerManager pm = (PowerManager) ba.getContext().getSystemService(Context.POWER_SERVICE);
            lock = pm.newWakeLock(bright ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "B4A:KeepAlive");
            lock.acquire();
        }

        public void ReleaseKeepAlive() {
            if (lock != null && lock.isHeld())
                lock.release();
            lock = null;
        }
    }

    public static class PhoneVibrate {
        @SuppressWarnings("deprecation")
        public void Vibrate(BA ba, long ms) {
            Vibrator v = (Vibrator) ba.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null)
                return;
            if (Build.VERSION.SDK_INT >= 26)
                v.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                v.vibrate(ms);
        }
    }

    public static class PhoneIntents {
        /** An intent that opens the url in the browser. */
        public Intent OpenBrowser(String url) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }
}
