// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;

/** The language keywords the modules call. */
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /** The device scale, set by BALayout.setDeviceScale. */
    public static float Density = 1f;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final Regex Regex = new Regex();
    public static final DateTime DateTime = new DateTime();

    private static final int NO_ANSWER = Integer.MIN_VALUE;

    public static boolean Not(boolean value) {
        return !value;
    }

    /** Starts an activity module (its class or name) or an Intent. */
    public static void StartActivity(BA ba, Object activity) {
        Activity live = ba.getActivity();
        Context context = live != null ? live : appContext(ba);
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, BA.moduleClass(activity));
        if (live == null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) {
        Class<?> cls = serviceClass(ba, service);
        if (cls == null)
            return;
        ba.context.startService(new Intent(ba.context, cls));
    }

    /** "" stops the calling service itself. */
    public static void StopService(BA ba, Object service) {
        if ("".equals(service)) {
            if (ba.service != null)
                ba.service.stopSelf();
            else
                BA.LogInfo("StopService(\"\") called outside a service.");
            return;
        }
        Class<?> cls = BA.moduleClass(service);
        ba.context.stopService(new Intent(ba.context, cls));
    }

    /** Schedules a start of the service through AlarmManager and its receiver; "" is the calling service. */
    public static void StartServiceAt(BA ba, Object service, long time, boolean wakeUp) {
        PendingIntent pi = scheduledStart(ba, service);
        if (pi == null) {
            BA.LogError("StartServiceAt: the service has no receiver: " + service);
            return;
        }
        alarmManager(ba).set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    public static void CancelScheduledService(BA ba, Object service) {
        PendingIntent pi = scheduledStart(ba, service);
        if (pi != null)
            alarmManager(ba).cancel(pi);
    }

    /** Runs the sub from the message queue; it waits while the target module is paused. */
    public static void CallSubDelayed(BA ba, Object module, String sub) {
        BA target = BA.ofModule(module);
        // When no BA is found for the module, the call is only logged and dropped, while B4A's
        // CallSubDelayed first starts a module that is not running and then calls the sub.
        if (target == null) {
            BA.LogInfo("CallSubDelayed: the module is not started: " + module + " (" + sub + ")");
            return;
        }
        target.callSubDelayed(sub);
    }

    /** Calls the sub now; nothing runs (null) while the target module is paused. */
    public static Object CallSubNew2(BA ba, Object module, String sub, Object arg) {
        BA target = BA.ofModule(module);
        if (target == null) {
            BA.LogInfo("CallSub: the module is not started: " + module + " (" + sub + ")");
            return null;
        }
        return target.raiseEvent(null, sub, arg);
    }

    /** A modal message box: returns the DialogResponse of the button pressed (CANCEL when closed otherwise). */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        Activity activity = ba.getActivity();
        if (activity == null || Msgbox.isDismissing) {
            BA.LogInfo("Msgbox2 without a live activity: " + title);
            return DialogResponse.CANCEL;
        }
        final int[] answer = {NO_ANSWER};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                answer[0] = which;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, click);
        if (icon != null)
            builder.setIcon(new BitmapDrawable(activity.getResources(), icon));
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (answer[0] == NO_ANSWER)
                    answer[0] = DialogResponse.CANCEL;
            }
        });
        Dialog previous = Msgbox.msgbox;
        Msgbox.msgbox = dialog;
        boolean done = false;
        try {
            dialog.show();
            waitFor(answer, dialog);
            done = true;
        } finally {
            if (Msgbox.msgbox == dialog)
                Msgbox.msgbox = previous;
            if (!done && dialog.isShowing())
                dialog.dismiss();
        }
        return answer[0] == NO_ANSWER ? DialogResponse.CANCEL : answer[0];
    }

    /** Runs the main thread's messages until the box is answered or dismissed (Msgbox.dismiss). */
    private static void waitFor(int[] answer, Dialog dialog) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("Msgbox2 must be called on the main thread.");
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            Method recycle = null;
            try {
                recycle = Message.class.getDeclaredMethod("recycleUnchecked");
                recycle.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // older platforms: the message is left to the garbage collector
            }
            while (answer[0] == NO_ANSWER && Msgbox.msgbox == dialog) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null)
                    return; // the looper is quitting
                msg.getTarget().dispatchMessage(msg);
                if (recycle != null)
                    recycle.invoke(msg);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            if (t instanceof Error)
                throw (Error) t;
            throw new RuntimeException(t);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Shows a spinning progress dialog on the live activity (one at a time); Back closes it too. */
    public static void ProgressDialogShow(BA ba, String text) {
        ProgressDialogHide();
        Activity activity = ba.getActivity();
        if (activity == null) {
            BA.LogInfo("ProgressDialogShow without a live activity: " + text);
            return;
        }
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(text);
        pd.setIndeterminate(true);
        pd.setCancelable(true);
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (Msgbox.progress == pd)
                    Msgbox.progress = null;
            }
        });
        Msgbox.progress = pd;
        pd.show();
    }

    public static void ProgressDialogHide() {
        Dialog pd = Msgbox.progress;
        Msgbox.progress = null;
        if (pd != null) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                BA.LogError("ProgressDialogHide: " + e);
            }
        }
    }

    /** Ends the process the Android way (never System.exit). */
    public static void ExitApplication() {
        // Kills the process by its pid, where B4A's ExitApplication calls System.exit(0).
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static Context appContext(BA ba) {
        return BA.applicationContext != null ? BA.applicationContext : ba.context.getApplicationContext();
    }

    private static AlarmManager alarmManager(BA ba) {
        return (AlarmManager) appContext(ba).getSystemService(Context.ALARM_SERVICE);
    }

    /** "" is the calling service; else a module class or name. */
    private static Class<?> serviceClass(BA ba, Object service) {
        if ("".equals(service)) {
            if (ba.service == null)
                BA.LogInfo("\"\" names no service here.");
            return ba.service == null ? null : ba.service.getClass();
        }
        return BA.moduleClass(service);
    }

    /** The broadcast to the service's nested receiver <Service>$<name>_BR that a scheduled start uses. */
    private static PendingIntent scheduledStart(BA ba, Object service) {
        Class<?> cls = serviceClass(ba, service);
        if (cls == null)
            return null;
        Class<?> receiver;
        try {
            receiver = Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Context context = appContext(ba);
        return PendingIntent.getBroadcast(context, 1, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
