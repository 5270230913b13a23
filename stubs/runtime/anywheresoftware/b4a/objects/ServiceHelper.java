// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;

import anywheresoftware.b4a.BA;

/** A service module's Service object. */
public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    /** Creates the notification channel of the services' silent notification. */
    public static void init() {
        NotificationWrapper.channel(BA.applicationContext, false, false, false);
    }

    public static class StarterHelper {
        public static Runnable waitForLayout;

        /** The app has no starter service, so the activity's start goes ahead. */
        public static boolean startFromActivity(BA ba, Runnable afterLayout, boolean firstTime) {
            return true;
        }

        /** The app has no starter service, so the service's create goes ahead. */
        public static boolean startFromServiceCreate(BA ba, boolean firstTime) {
            return true;
        }

        /** The app has no starter service, so the service's start goes ahead. */
        public static boolean onStartCommand(BA ba) {
            return true;
        }
    }
}
