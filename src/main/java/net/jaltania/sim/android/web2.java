/*
 * A full-screen web view page. Creation waits for the first layout the same way set does, then
 * raises globals, which creates the WebViewWrapper. It then raises activity_create, which adds the
 * view to fill the activity, and activity_resume. Later resumes raise activity_resume through a
 * posted ResumeMessage. _activity_resume loads main._url only when it differs from _lasturl.
 * Before loading, it sets a sess cookie holding main._sessionkey for that URL.
 */
package net.jaltania.sim.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.WebViewWrapper;
import anywheresoftware.b4j.object.JavaObject;

import java.lang.ref.WeakReference;

public class web2 extends Activity {
	public static web2 mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	/**
	 * Compared with main._url on each resume; as a static it is kept across instances of this
	 * activity until _process_globals resets it.
	 */
	public static String _lasturl = "";
    public WebViewWrapper _webview1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.web2");
			processBA.loadHtSubs(this.getClass());
		}
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.jaltania.sim.android", "net.jaltania.sim.android.web2");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (web2) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (web2) Resume **");
        // The first resume is raised here directly, because onResume ran while activityBA was null
        // and skipped it.
        processBA.raiseEvent(null, "activity_resume");
    }
    public static Class<?> getObject() {
		return web2.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        BA.LogInfo("** Activity (web2) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // Unlike set, no activity_pause event is raised here.
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted rather than raised at once, so it runs after the current lifecycle callback
        	// returns.
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
    private static class ResumeMessage implements Runnable {
    	/**
    	 * Weak, so a queued message does not keep a finished activity reachable.
    	 */
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Dropped if this activity was paused or replaced before the message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (web2) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._webview1.Initialize(mostCurrent.activityBA,"webview1");
// Placed at the top-left with the activity's size, which is read after the first layout and so is
// not zero.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._webview1.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
return "";
}
public static String  _activity_resume() throws Exception{
JavaObject _cookies = null;
// Equal URLs skip both the cookie and the load, so resuming without a new main._url leaves the
// page where it was.
if ((main._url).equals(_lasturl) == false) { 
_lasturl = main._url;
// the pages need the same session cookie that the app's own calls send
_cookies = new JavaObject();
_cookies.InitializeStatic("android.webkit.CookieManager");
// The cookie is set through reflection on CookieManager: getInstance with no arguments, then
// setCookie(url, "sess=" + key); with key abc the URL gets the cookie sess=abc.
_cookies.RunMethodJO("getInstance",(Object[])(Common.Null)).RunMethod("setCookie",new Object[]{(Object)(_lasturl),(Object)("sess="+main._sessionkey)});
// Loaded after the cookie is set, so the first request already carries it.
mostCurrent._webview1.LoadUrl(_lasturl);
 };
return "";
}
public static String  _globals() throws Exception{
mostCurrent._webview1 = new WebViewWrapper();
return "";
}
public static String  _process_globals() throws Exception{
_lasturl = "";
return "";
}
}
