// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import anywheresoftware.b4a.BA;

/** A status bar notification that opens an activity module when touched. */
public class NotificationWrapper {
    private boolean initialized, autoCancel, ongoing, light, sound, vibrate;
    private int icon;
    private String title = "", body = "";
    private PendingIntent contentIntent;

    /** By default the notification plays a sound, vibrates and shows the light. */
    public void Initialize() {
        initialized = true;
        light = sound = vibrate = true;
    }

    public boolean IsInitialized() {
        return initialized;
    }

    public void setAutoCancel(boolean value) {
        autoCancel = value;
    }

    public void setOnGoingEvent(boolean value) {
        ongoing = value;
    }

    public void setLight(boolean value) {
        light = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }

    public void setVibrate(boolean value) {
        vibrate = value;
    }

    /** A drawable of the app, by name. */
    public void setIcon(String name) {
        icon = BA.applicationContext.getResources().getIdentifier(name, "drawable", BA.packageName);
    }

    public void SetInfo(BA ba, String title, String body, Object activity) {
        SetInfo2(ba, title, body, null, activity);
    }

    /** activity: a module name ("Main", "notif") or class; the tag reaches it as the extra "Notification_Tag". */
    public void SetInfo2(BA ba, String title, String body, Object tag, Object activity) {
        this.title = title;
        this.body = body;
        Intent i = new Intent(ba.context, BA.moduleClass(activity));
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (tag != null)
            i.putExtra("Notification_Tag", String.valueOf(tag));
        contentIntent = PendingIntent.getActivity(ba.context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void Notify(int id) {
        ((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, getObject());
    }

    /** The notification as set so far. */
    public Notification getObject() {
        Context c = BA.applicationContext;
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(c, channel(c, sound, vibrate, light))
                : new Notification.Builder(c);
        b.setSmallIcon(icon != 0 ? icon : c.getApplicationInfo().icon).setContentTitle(title).setContentText(body)
                .setContentIntent(contentIntent).setAutoCancel(autoCancel).setOngoing(ongoing)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0)
                        | (light ? Notification.DEFAULT_LIGHTS : 0));
        return b.build();
    }

    /** One channel per sound / vibrate / light combination (channels fix these on Android 8+). */
    static String channel(Context c, boolean sound, boolean vibrate, boolean light) {
        String id = "cargoboard" + (sound ? "_s" : "") + (vibrate ? "_v" : "") + (light ? "_l" : "");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel ch = new NotificationChannel(id, "Cargo Board" + id.substring(10),
                    sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
            if (!sound)
                ch.setSound(null, null);
            ch.enableVibration(vibrate);
            ch.enableLights(light);
            ((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(ch);
        }
        return id;
    }
}
