// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.samples.httputils2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The http service module; hosts the worker threads that httpjob's requests run on. */
public class httputils2service extends Service {
    static final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "httputils2");
        t.setDaemon(true);
        return t;
    });

    public static String _process_globals() throws Exception {
        return "";
    }

    public static Class<?> getObject() {
        return httputils2service.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
