// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/** The per-module runtime: finds a module's subs by name and raises events into them. */
public class BA {
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Context applicationContext;
    public static String packageName;
    public static Locale cul = Locale.US;

    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final Context context;
    public Activity activity;
    public Service service;
    public BALayout vg;
    public HashMap<String, Method> htSubs;
    private boolean paused = true;
    private Exception lastException;
    private final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.vg = vg;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA != null)
            htSubs = processBA.htSubs;
        if (context instanceof Activity)
            activity = (Activity) context;
        applicationContext = context.getApplicationContext();
        BA.packageName = packageName;
    }

    public Activity getActivity() {
        if (activity != null)
            return activity;
        BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return a == null ? null : a.activity;
    }

    public Context getContext() {
        Activity a = getActivity();
        return a != null ? a : context;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        if (processBA != null)
            return processBA.raiseEvent2(sender, allowDuringPause, event, throwErrorIfMissingSub, params);
        if (paused && !allowDuringPause)
            return null;
        Method m = htSubs == null ? null : htSubs.get(event.toLowerCase(cul));
        if (m == null) {
            if (throwErrorIfMissingSub)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        try {
            return m.getParameterTypes().length == 0 ? m.invoke(null) : m.invoke(null, params);
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            Log.e("B4A", "Error in sub " + event, t);
            setLastException(t instanceof Exception ? (Exception) t : new RuntimeException(t));
            return null;
        }
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Runs the sub from the message queue; while this module is paused it waits until it resumes. */
    public void callSubDelayed(final String sub, final Object... args) {
        // This stub only posts to the main looper and, while the module is paused, waits for it to
        // resume. It never starts the target itself, unlike B4A, whose CallSubDelayed starts a
        // service that is not running and brings a paused activity to the front.
        final BA target = processBA != null ? processBA : this;
        handler.post(new Runnable() {
            public void run() {
                if (target.paused)
                    target.waiting.add(this);
                else
                    target.raiseEvent2(null, true, sub, false, args);
            }
        });
    }

    public void setActivityPaused(boolean value) {
        BA target = processBA != null ? processBA : this;
        target.paused = value;
        if (!value) {
            ArrayList<Runnable> now = new ArrayList<Runnable>(target.waiting);
            target.waiting.clear();
            for (Runnable r : now)
                r.run();
        }
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    /** The app installs no hooks. */
    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /** The app starts no activity for a result, so there is nothing to hand the result to. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static Class<?> moduleClass(Object module) {
        if (module instanceof Class)
            return (Class<?>) module;
        try {
            return Class.forName(packageName + "." + ((String) module).toLowerCase(cul));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static BA ofModule(Object module) {
        try {
            return (BA) moduleClass(module).getField("processBA").get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The app has no shell mode. */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static void LogError(String text) {
        Log.e("B4A", text);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            if (value == null ? cases[i] == null : value.equals(cases[i]))
                return i;
        }
        return -1;
    }

    /** Hidden strings of the app: nothing is decoded here. */
    public static String __b(byte[] data, int key) {
        return "";
    }
}
