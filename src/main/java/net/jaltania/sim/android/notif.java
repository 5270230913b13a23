/*
 * An activity opened by a notification tap that copies the intent's Notification_Tag extra into
 * main._prompt, starts main and finishes itself at once. The shared processBA is built from the
 * application context only on the first creation in a process. Each creation then builds its own
 * activity context, registers it weakly on the shared one, wraps the activity and raises
 * activity_create, which runs _activity_create. mostCurrent follows the resumed instance and is
 * cleared on pause.
 */
package net.jaltania.sim.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class notif extends Activity {
	public static notif mostCurrent;
	static boolean isFirst = true;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.notif");
			processBA.loadHtSubs(this.getClass());
		}
        // Must be set before the event below, because _activity_create reads the starting intent
        // through mostCurrent.
        mostCurrent = this;
		activityBA = new BA(this, null, processBA, "net.jaltania.sim.android", "net.jaltania.sim.android.notif");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        BA.LogInfo("** Activity (notif) Create, isFirst = " + isFirst + " **");
        // isFirst is passed before it is cleared, so only the first creation in the process
        // reports true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}
    public static Class<?> getObject() {
		return notif.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
// the notification's tag names the page that main opens on resume
main._prompt = BA.ObjectToString(mostCurrent._activity.GetStartingIntent().GetExtra("Notification_Tag"));
Common.StartActivity(mostCurrent.activityBA,(Object)(main.getObject()));
mostCurrent._activity.Finish();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
