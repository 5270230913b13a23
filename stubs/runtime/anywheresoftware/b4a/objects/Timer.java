// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** Raises <eventName>_tick every interval ms on the main thread while enabled. */
public class Timer {
    private BA ba;
    private String tick;
    private long interval;
    private boolean enabled;
    private final Runnable run = new Runnable() {
        public void run() {
            BA.handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, tick);
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.tick = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    /** Enabling an enabled timer changes nothing. */
    public void setEnabled(boolean value) {
        if (value == enabled)
            return;
        enabled = value;
        BA.handler.removeCallbacks(run);
        if (value)
            BA.handler.postDelayed(run, interval);
    }
}
