/*
 * Runs the app's home screen and its login flow. Android lifecycle calls are turned into named
 * events (activity_create, activity_resume, activity_pause, key and click events), which processBA
 * dispatches to the static underscore handlers below. On creation the handlers read a settings
 * file and an encrypted credentials file, then either post a login request through the shared
 * httpjob or show the login panel. Replies to Login, Logout and Update requests arrive in
 * _jobdone, which stores the session, switches _screenstate and starts or stops the back service.
 * Most click handlers set the static _url and start web2. The static fields are shared
 * process-wide with the back service and the other activities.
 */
package net.jaltania.sim.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every handler is static and reaches views through mostCurrent, the instance now in the
 * foreground. onCreate and onResume set it and onPause clears it, so handler code that runs while
 * no instance is in front sees it as null.
 */
public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	/**
	 * Set by WaitForLayout once the layout has a nonzero width, and reset to false in every
	 * onCreate, so each new instance waits for its own first layout pass.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process; it decides whether
	 * onCreate builds processBA and is passed to activity_create as firsttime.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the module globals are set up only once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate and reused by every later instance; all
	 * events and hooks go through it.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA built in afterFirstLayout. It stays null until then, which onResume relies
	 * on.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;

    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * if it is still alive and is not the new instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Cached result of the subExists lookup, left null until the first key event so the lookup
     * runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Session token from the server. Throughout the file a length above 28 counts as logged in,
	 * and a value starting with "exit" makes activity_resume end the app.
	 */
	public static String _sessionkey = "";
	/**
	 * Session read back from the credentials file and sent as the Cookie header when logging in
	 * automatically.
	 */
	public static String _savedsession = "";
	public static String _latestversion = "";
	public static boolean _updatestarted = false;
	/**
	 * Built after a successful login as the trimmed username, "!" and the first 10 characters of
	 * the session; for example, user "user1" with a 30-character session "abcdefghij..." gives
	 * "user1!abcdefghij". It is sent as the "last" form field on each login.
	 */
	public static String _last = "";
	/**
	 * Address that each page handler sets immediately before starting web2.
	 */
	public static String _url = "";
	/**
	 * 0 while an automatic login is pending, 1 for the login panel, 2 for the main panel;
	 * _refreshscreen maps these values to panel visibility.
	 */
	public static int _screenstate = 0;
	/**
	 * Last counters line passed to _update, replayed by _refreshscreen when the main panel is
	 * redrawn.
	 */
	public static String _stats = "";
	/**
	 * Set to 7 or 6 by _computelayoutmode; _process_globals starts it at 1.
	 */
	public static int _layoutmode = 0;
	/**
	 * Both flags come from slots 3 and 4 of the settings list read in activity_create.
	 */
	public static boolean _autologin = false;
	public static boolean _keepalive = false;
	public static Phone.PhoneWakeState _wakestate = null;
	/**
	 * One-second timer armed on Back key down and disarmed on key up, so only a hold of at least a
	 * second reaches _backtimer_tick and closes the screen.
	 */
	public static Timer _backtimer = null;
	public static Phone.PhoneVibrate _vibrator = null;
	/**
	 * Checked once in activity_resume: "assistant", "partner" or "mail" opens that page, and every
	 * case clears the value again.
	 */
	public static String _prompt = "";
    public Common __c = null;
    public EditTextWrapper _password = null;
    public EditTextWrapper _username = null;
    public httpjob _httpjob = null;
    public PanelWrapper _panel1 = null;
    public ButtonWrapper _button2 = null;
    public PanelWrapper _panel2 = null;
    public LabelWrapper _mail = null;
    public LabelWrapper _obiavi = null;
    public LabelWrapper _news = null;
    public LabelWrapper _o1 = null;
    public LabelWrapper _o2 = null;
    public LabelWrapper _o3 = null;
    public LabelWrapper _r1 = null;
    public LabelWrapper _r2 = null;
    public LabelWrapper _r3 = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label3 = null;
    public LabelWrapper _tovar_all = null;
    public LabelWrapper _trans_all = null;
    public LabelWrapper _assistant = null;
    public ImageViewWrapper _imageview1 = null;
    public ImageViewWrapper _imageview2 = null;
    public LabelWrapper _partner = null;
    public LabelWrapper _label2 = null;
    public ImageViewWrapper _imageview3 = null;
    public PanelWrapper _panel4 = null;
    public ListViewWrapper _listview1 = null;
    public LabelWrapper _borsa = null;
    public httputils2service _httpservice = null;
    public web2 _web2 = null;
    public set _set = null;
    public notif _notif = null;
    public back _back = null;
    public autostart _autostart = null;
    public autostart2 _autostart2 = null;
    public subs _subs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first creation in the process builds processBA and loads the handler subs.
        // Later creations reuse it and finish a paused earlier instance that is still around.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.main");
			processBA.loadHtSubs(this.getClass());
	        // Screen density is handed to BALayout so that layout sizes are scaled for this
	        // device.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
		// Android requires requestFeature before setContentView, which is why the title bar is
		// removed here and not after the layout is set.
		if (!includeTitle) {
        	this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        mostCurrent = this;
		// Drops the weak link to the old instance's BA, so nothing uses it until afterFirstLayout
		// installs this instance's BA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so that WaitForLayout does its work again for this new instance.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout wait is posted 5 ms later only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	private void afterFirstLayout() {
        // A newer instance may have become current while this one waited for layout; a stale
        // instance then does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.jaltania.sim.android", "net.jaltania.sim.android.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at zero before the layout is loaded into the new activity.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "net.jaltania.sim.android.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before activity_create runs, because it uses _backtimer,
        // _wakestate and the other objects that _process_globals creates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first create event, so every later instance receives firsttime =
		// false.
		isFirst = false;
		// activity_create can show modal dialogs or start activities, and a pause during that time
		// clears mostCurrent; resume is then not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On Honeycomb and later the options menu is rebuilt through reflection, so that the items
        // added during activity_create appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	@Override
	 public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick
            // handler exists. Reflection failures are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		 // With no items added, false is returned so that no menu is shown.
		 if (menuItems == null)
			return false;
		 for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // addToBar takes effect only on Honeycomb and later, where
                    // SHOW_AS_ACTION_IF_ROOM exists.
                    if (bmi.addToBar) {
					MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, so "menuFirms" raises "menufirms_click",
            // which processBA dispatches to _menufirms_click.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		 }
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises its own event; every other item falls back to the per-item click
    // listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, which avoids a dispatch for every focus
       // change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises "<eventName>_click" with the item title as sender and always reports the click as
	 * handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Class token that StartActivity and httpjob._initialize use to address this activity.
     */
    public static Class<?> getObject() {
		return main.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress handler sees it.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On Jelly Bean MR2 and later, Back is consumed at once and handled in a posted
			// runnable. Other keys are handled inline and reach super only when the handler
			// returns false.
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}		
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result means the handler consumed the key; a false result on Back
			// finishes the activity. _activity_keypress returns true for Back, so a Back press
			// only arms _backtimer.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from activity_keyup consumes the key release; only a false
			// result passes it to super.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it and not the intent that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null when the pause comes before afterFirstLayout, and no pause event
        // is raised then.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        // isFinishing is passed as UserClosed: true when the activity is closing and not just
        // going to the background.
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // With mostCurrent null, WaitForLayout and ResumeMessage do nothing until onResume sets it
        // again.
        mostCurrent = null;
        // Only instances that are not finishing are remembered, so the next onCreate can finish
        // them.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared on every destroy so a finished instance isn't held for the next onCreate to
		// close.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted and not raised directly, so it runs after onResume
        	// returns; ResumeMessage then checks again that this instance is still current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly and drops the resume event when a different instance became
     * current, or none is current, before it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Checks every 5 ms until the layout reports a nonzero width, then fixes the layout params to
	 * the measured size and calls afterFirstLayout once per instance.
	 */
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
			// Pins the measured height and width into the layout params, so later size queries
			// return these values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
		// The result goes to processBA first; the hook receives only the request and result codes,
		// not the data intent.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which runs _globals and gives each new instance fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        Object[] res;
        // Only the first permission and its grant result are reported; an empty request reports
        // ("", false).
        if (permissions.length > 0)
            res = new Object[] {permissions[0], grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        else
            res = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res);
            
    }

/**
 * Returns true when any of the four activities (main, web2, set, notif) has a non-null
 * mostCurrent, that is, when one of them is in the foreground.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (web2.mostCurrent != null);
vis = vis | (set.mostCurrent != null);
vis = vis | (notif.mostCurrent != null);
return vis;}
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
RandomAccessFile _rf = null;
List _p = null;
Phone _phone = null;
// First-run-only work: the back timer is set up disabled at 1000 ms, a leftover sim.apk from an
// earlier update download is deleted, and subs._allownetworkonmainthread is called.
if ((_firsttime)) { 
_backtimer.Initialize(processBA,"backTimer",(long) (1000));
_backtimer.setEnabled(false);
if (File.getExternalWritable()) { 
if (File.Exists(File.getDirRootExternal()+"/CargoBoard","sim.apk")) { 
File.Delete(File.getDirRootExternal()+"/CargoBoard","sim.apk");
 };
 };
mostCurrent._subs._allownetworkonmainthread(mostCurrent.activityBA);
 };
// settings are read from external storage when it holds them, otherwise from internal storage
if (File.getExternalWritable() && File.Exists(File.getDirRootExternal()+"/CargoBoard","settings")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirRootExternal()+"/CargoBoard","settings",true);
_p = new List();
try {
// The settings file holds one serialized list; slot 3 is autologin and slot 4 is keepalive. Any
// read or conversion failure falls back to autologin true and keepalive false.
_p.setObject((java.util.List)(_rf.ReadObject(_rf.CurrentPosition)));
_autologin = BA.ObjectToBoolean(_p.Get((int) (3)));
_keepalive = BA.ObjectToBoolean(_p.Get((int) (4)));
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
_autologin = true;
_keepalive = false;
 };
_rf.Close();
 }else if (File.Exists(File.getDirInternal()+"/CargoBoard","settings")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","settings",true);
_p = new List();
try {
_p.setObject((java.util.List)(_rf.ReadObject(_rf.CurrentPosition)));
_autologin = BA.ObjectToBoolean(_p.Get((int) (3)));
_keepalive = BA.ObjectToBoolean(_p.Get((int) (4)));
 } 
       catch (Exception e23) {
			processBA.setLastException(e23);
_autologin = true;
_keepalive = false;
 };
_rf.Close();
 };
// With keepalive on, the wake lock is taken here; activity_pause releases it when the user closes
// the screen and back.keepAwake is set.
if ((_keepalive)) { 
_wakestate.KeepAlive(processBA,true);
 };
// "Home" is loaded into the view wrappers created in _globals, so views can be used only after
// this call.
mostCurrent._activity.LoadLayout("Home",mostCurrent.activityBA);
// Each event name becomes a _menu..._click handler after lowercasing, and the same handlers serve
// the slide-out list below.
mostCurrent._activity.AddMenuItem("Фирми","menuFirms");
mostCurrent._activity.AddMenuItem("Настройки","menuSettings");
mostCurrent._activity.AddMenuItem("Общи условия","menuOpenOU");
mostCurrent._activity.AddMenuItem("Правила за личните данни","menuOpenLD");
mostCurrent._activity.AddMenuItem("Мобилен WEB сайт","menuOpen");
mostCurrent._activity.AddMenuItem("Обновяване на програмата","menuUpdate");
mostCurrent._activity.AddMenuItem("Изключи се от системата","menuLogout");
mostCurrent._activity.AddMenuItem("Изход от програмата","menuExit");
mostCurrent._listview1.getSingleLineLayout().Label.setTextSize((float) (14));
mostCurrent._listview1.getSingleLineLayout().Label.setTextColor(Colors.Black);
mostCurrent._listview1.getSingleLineLayout().Label.setGravity(Gravity.CENTER);
// The list scrolls over a mid-gray background (0xC0 on all three channels).
mostCurrent._listview1.setScrollingBackgroundColor(Colors.RGB((int) (0xc0),(int) (0xc0),(int) (0xc0)));
// The values 1 to 8 are mapped by position in the switch in _listview1_itemclick, so adding or
// reordering rows means changing both places.
mostCurrent._listview1.AddSingleLine2("Фирми",(Object)(1));
mostCurrent._listview1.AddSingleLine2("Настройки",(Object)(2));
mostCurrent._listview1.AddSingleLine2("Общи условия",(Object)(3));
mostCurrent._listview1.AddSingleLine2("Правила за личните данни",(Object)(4));
mostCurrent._listview1.AddSingleLine2("Мобилен WEB сайт",(Object)(5));
mostCurrent._listview1.AddSingleLine2("Обновяване на програмата",(Object)(6));
mostCurrent._listview1.AddSingleLine2("Изключи се от системата",(Object)(7));
mostCurrent._listview1.AddSingleLine2("Изход от програмата",(Object)(8));
// Both branches read the same internal file; the external-storage test only selects the branch.
// The list holds [0] session, [1] username, [2] password, [3] last, encrypted with the device's
// android_id setting as key.
if (File.getExternalWritable() && File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.dat")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",true);
_phone = new Phone();
_p = new List();
try {
// When the stored data can't be decrypted with this device's id, or the file is damaged, an
// exception is thrown and the user is asked whether to delete the file.
_p.setObject((java.util.List)(_rf.ReadEncryptedObject(_phone.GetSettings("android_id"),_rf.CurrentPosition)));
_rf.Close();
_savedsession = BA.ObjectToString(_p.Get((int) (0)));
mostCurrent._username.setText(_p.Get((int) (1)));
mostCurrent._password.setText(_p.Get((int) (2)));
_last = BA.ObjectToString(_p.Get((int) (3)));
 } 
       catch (Exception e59) {
			processBA.setLastException(e59);
_rf.Close();
_i = 0;
_i = Common.Msgbox2("Възникна проблем със запаметените име и парола!\nЖелаете ли да изтриете текущите настройки?","Проблем с името и паролата!","Да, изтрий ги","","",(Bitmap) Common.Null,mostCurrent.activityBA);
// Only the positive button deletes the file; otherwise it stays and the same prompt appears on the
// next create.
if (_i==DialogResponse.POSITIVE) { 
File.Delete(File.getDirInternal()+"/CargoBoard","cargoboard.dat");
 };
 };
_rf.Close();
 }else if (File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.dat")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",true);
_phone = new Phone();
_p = new List();
try {
_p.setObject((java.util.List)(_rf.ReadEncryptedObject(_phone.GetSettings("android_id"),_rf.CurrentPosition)));
_rf.Close();
_savedsession = BA.ObjectToString(_p.Get((int) (0)));
mostCurrent._username.setText(_p.Get((int) (1)));
mostCurrent._password.setText(_p.Get((int) (2)));
_last = BA.ObjectToString(_p.Get((int) (3)));
 } 
       catch (Exception e78) {
			processBA.setLastException(e78);
_rf.Close();
_i = 0;
_i = Common.Msgbox2("Възникна проблем със запаметените име и парола!\nЖелаете ли да изтриете текущите настройки?","Проблем с името и паролата!","Да, изтрий ги","","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_i==DialogResponse.POSITIVE) { 
File.Delete(File.getDirInternal()+"/CargoBoard","cargoboard.dat");
 };
 };
 };
// Automatic login needs all of these: the first create, a saved session over 28 characters, a
// username that isn't blank and a password that isn't empty, subs._haslocalip true, and autologin
// on. The reply arrives in _jobdone as job "Login".
if ((_firsttime && _savedsession.length()>28 && mostCurrent._username.getText().trim().length()>0 && mostCurrent._password.getText().length()>0 && mostCurrent._subs._haslocalip(mostCurrent.activityBA) && _autologin)) { 
mostCurrent._panel1.setVisible(true);
// State 0 marks the login as pending; if the request fails, _jobdone moves it to 1 and shows the
// login panel.
_screenstate = (int) (0);
// Stamping the time now keeps activity_resume's five-second check from restarting the back service
// at once.
back.lastCheckTime = DateTime.getNow();
_phone = new Phone();
mostCurrent._httpjob._initialize(processBA,"Login",main.getObject());
// The current time in milliseconds forms the query string, so each login URL differs. Fields are
// UTF-8 URL-encoded, and the username is trimmed but the password is not.
mostCurrent._httpjob._poststring("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(DateTime.getNow()),"user="+java.net.URLEncoder.encode(mostCurrent._username.getText().trim(),"UTF-8")+"&pass="+java.net.URLEncoder.encode(mostCurrent._password.getText(),"UTF-8")+"&last="+java.net.URLEncoder.encode(_last,"UTF-8"));
mostCurrent._httpjob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(mostCurrent.activityBA));
mostCurrent._httpjob._getrequest().SetHeader("PhSerial",_phone.GetSettings("android_id"));
// Unlike the button login, this request also sends the saved session as a cookie.
mostCurrent._httpjob._getrequest().SetHeader("Cookie","sess="+_savedsession);
Common.ProgressDialogShow(mostCurrent.activityBA,"Влизане в системата...");
_computelayoutmode();
mostCurrent._web2._lasturl = "";
 }else {
// A first create without automatic login shows the login panel. On a later create an empty saved
// session also shows it; otherwise the saved session is adopted and the screen is redrawn from
// _stats.
if ((_firsttime)) { 
mostCurrent._panel1.setVisible(true);
_screenstate = (int) (1);
 }else {
if ((_savedsession.equals(""))) { 
mostCurrent._panel1.setVisible(true);
_screenstate = (int) (1);
 }else {
_sessionkey = _savedsession;
_refreshscreen();
 };
 };
_computelayoutmode();
mostCurrent._web2._lasturl = "";
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _consumed = false;
// Any key press closes the slide-out menu panel.
mostCurrent._panel4.setVisible(false);
if ((KeyCodes.KEYCODE_BACK==_keycode)) { 
// Back only arms the timer and is always consumed. A hold of one second or more reaches
// _backtimer_tick and closes the screen, while a short press is cancelled by activity_keyup.
_backtimer.setEnabled(true);
_consumed = true;
 };
return _consumed;
}
public static boolean  _activity_keyup(int _keycode) throws Exception{
boolean _consumed = false;
if ((KeyCodes.KEYCODE_BACK==_keycode)) { 
// Releasing Back before the tick disarms the timer, so a short press does nothing else.
_backtimer.setEnabled(false);
_consumed = true;
 };
return _consumed;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The timer is stopped on every pause, so a Back hold can't fire while the screen is in the
// background.
_backtimer.setEnabled(false);
if ((_userclosed)) { 
// The wake lock is released only when the user closes the screen and back.keepAwake is set.
if (back.keepAwake) { 
_wakestate.ReleaseKeepAlive();
 };
 };
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// A session starting with "exit" ends the application as soon as this screen comes back.
if (_sessionkey.startsWith("exit")) { 
Common.ExitApplication();
 };
if (( _sessionkey.length()>28)) { 
// The back service is cancelled and started again only when more than 5000 ms have passed since
// back.lastCheckTime. For example, a last check at 10,000 ms and now 16,000 ms gives 6,000, so it
// restarts; at 14,000 ms it does not.
if ((DateTime.getNow()-back.lastCheckTime)>5000) { 
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
 };
 };
if (( _sessionkey.length()>28)) { 
// Shows the counters last kept in back.currentCounts when the string isn't empty.
if (( Common.Not(back.currentCounts.equals("")))) { 
_update(back.currentCounts);
 };
 };
_computelayoutmode();
mostCurrent._web2._lasturl = "";
// A prompt opens its page once; every branch, including unknown values, clears it first.
switch (BA.switchObjectToInt(_prompt,"assistant","partner","mail")) {
case 0: {
_prompt = "";
_assistant_click();
 break; }
case 1: {
_prompt = "";
_partner_click();
 break; }
case 2: {
_prompt = "";
_mail_click();
 break; }
default: {
_prompt = "";
 break; }
}
;
return "";
}
public static String  _assistant_click() throws Exception{
// Like every page handler here, it removes the old output page through subs, sets _url and then
// starts web2.
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/assistant?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _backtimer_tick() throws Exception{
// One-shot: the timer disables itself, vibrates for 20 ms and finishes the activity.
_backtimer.setEnabled(false);
_vibrator.Vibrate(processBA,(long) (20));
mostCurrent._activity.Finish();
return "";
}
public static String  _borsa_click() throws Exception{
int _w = 0;
int _h = 0;
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// The map request carries panel2's width and its height minus imageview1's height. For example, a
// 720 x 1100 panel with a 100-pixel image sends w=720 and h=1000.
_w = mostCurrent._panel2.getWidth();
_h = (int) (mostCurrent._panel2.getHeight()-mostCurrent._imageview1.getHeight());
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=map&w="+BA.NumberToString(_w)+"&h="+BA.NumberToString(_h)+"&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _button2_click() throws Exception{
IME _kb = null;
Phone _phone = null;
// A username of only spaces or an empty password shows a toast and sends nothing.
if (((mostCurrent._username.getText().trim().length()>0) && (mostCurrent._password.getText().length()>0))) { 
_kb = new IME();
_kb.Initialize("");
// The keyboard is hidden and a progress dialog shown; _jobdone hides it when the "Login" reply
// arrives.
_kb.HideKeyboard(mostCurrent.activityBA);
Common.ProgressDialogShow(mostCurrent.activityBA,"Вход в системата...");
_phone = new Phone();
mostCurrent._httpjob._initialize(processBA,"Login",main.getObject());
mostCurrent._httpjob._poststring("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(DateTime.getNow()),"user="+java.net.URLEncoder.encode(mostCurrent._username.getText().trim(),"UTF-8")+"&pass="+java.net.URLEncoder.encode(mostCurrent._password.getText(),"UTF-8")+"&last="+java.net.URLEncoder.encode(_last,"UTF-8"));
mostCurrent._httpjob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(mostCurrent.activityBA));
// No Cookie header is set, so this login starts without the saved session.
mostCurrent._httpjob._getrequest().SetHeader("PhSerial",_phone.GetSettings("android_id"));
 }else {
Common.ToastMessageShow("Моля въведете Вашето потребителско име и парола за достъп!",true);
 };
return "";
}
public static String  _showmainscreen() throws Exception{
mostCurrent._panel1.setVisible(false);
// State 2 marks the main panel; the back service is started for the logged-in session.
_screenstate = (int) (2);
Common.StartService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
return "";
}
public static String  _forum_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/forum2?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _refreshscreen() throws Exception{
// States 0 and 1 show the login panel. State 2 and any other value hide it, show panel2 and redraw
// the counters from _stats.
switch (BA.switchObjectToInt(_screenstate,(int) (0),(int) (1),(int) (2))) {
case 0: 
case 1: {
mostCurrent._panel1.setVisible(true);
 break; }
case 2: {
mostCurrent._panel1.setVisible(false);
mostCurrent._panel2.setVisible(true);
_update(_stats);
 break; }
default: {
mostCurrent._panel1.setVisible(false);
mostCurrent._panel2.setVisible(true);
_update(_stats);
 break; }
}
;
return "";
}
public static String  _computelayoutmode() throws Exception{
Reflection _r = null;
int _rotation = 0;
_layoutmode = (int) (7);
_r = new Reflection();
_rotation = 0;
// Reads the display rotation by reflection, through the window service's default display and
// getOrientation.
_r.Target = (Object)(_r.GetContext(processBA));
_r.Target = _r.RunMethod2("getSystemService","window","java.lang.String");
_r.Target = _r.RunMethod("getDefaultDisplay");
_rotation = (int) (BA.ObjectToNumber(_r.RunMethod("getOrientation")));
// 7 when the panel is taller than wide, 6 otherwise
if (_rotation != 0 && _rotation != 2) { 
if ((mostCurrent._panel2.getWidth()<=mostCurrent._panel2.getHeight())) { 
_layoutmode = (int) (7);
 }else {
_layoutmode = (int) (6);
 };
 }else {
if ((mostCurrent._panel2.getWidth()<=mostCurrent._panel2.getHeight())) { 
_layoutmode = (int) (7);
 }else {
_layoutmode = (int) (6);
 };
 };
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers are created for every activity instance; LoadLayout("Home") in activity_create
// then binds them to the loaded views.
mostCurrent._password = new EditTextWrapper();
mostCurrent._username = new EditTextWrapper();
mostCurrent._httpjob = new httpjob();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._button2 = new ButtonWrapper();
mostCurrent._panel2 = new PanelWrapper();
mostCurrent._mail = new LabelWrapper();
mostCurrent._obiavi = new LabelWrapper();
mostCurrent._news = new LabelWrapper();
mostCurrent._o1 = new LabelWrapper();
mostCurrent._o2 = new LabelWrapper();
mostCurrent._o3 = new LabelWrapper();
mostCurrent._r1 = new LabelWrapper();
mostCurrent._r2 = new LabelWrapper();
mostCurrent._r3 = new LabelWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label3 = new LabelWrapper();
mostCurrent._tovar_all = new LabelWrapper();
mostCurrent._trans_all = new LabelWrapper();
mostCurrent._assistant = new LabelWrapper();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._imageview2 = new ImageViewWrapper();
mostCurrent._partner = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._imageview3 = new ImageViewWrapper();
mostCurrent._panel4 = new PanelWrapper();
mostCurrent._listview1 = new ListViewWrapper();
mostCurrent._borsa = new LabelWrapper();
return "";
}
public static String  _imageview1_click() throws Exception{
// Scrolls the menu list back to its first row and slides the menu panel in over 100 ms; imageview2
// does the same.
mostCurrent._listview1.SetSelection((int) (0));
mostCurrent._panel4.SetVisibleAnimated((int) (100),true);
return "";
}
public static String  _imageview2_click() throws Exception{
mostCurrent._listview1.SetSelection((int) (0));
mostCurrent._panel4.SetVisibleAnimated((int) (100),true);
return "";
}
public static String  _jobdone(httpjob _job) throws Exception{
String[] _sarray = null;
RandomAccessFile _rf = null;
List _p = null;
Phone _phone = null;
String _ss = "";
int _i = 0;
File.OutputStreamWrapper _out = null;
IntentWrapper _intent = null;
// Successful jobs are dispatched by name. Any failure hides the progress dialog, shows a toast,
// and moves a pending auto-login (state 0) to the login panel.
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"Login","Logout","Update")) {
case 0: {
Common.ProgressDialogHide();
// The pre-filled array is replaced by the split result. The reply is "<session>" or "<session>
// <version>", so a 30-character token followed by "2.5" sets both _sessionkey and _latestversion.
_sarray = new String[(int) (3)];
Arrays.fill(_sarray,"");
_sarray = Regex.Split(" ",_job._getstring().trim());
_sessionkey = _sarray[(int) (0)];
if (_sarray.length>1) { 
_latestversion = _sarray[(int) (1)];
 };
// Only a token longer than 28 characters counts as a successful login; anything shorter is treated
// as rejected credentials.
if ((_sessionkey.length()>28)) { 
_p = new List();
_p.Initialize();
_last = mostCurrent._username.getText().trim()+"!"+_sessionkey.substring((int) (0),(int) (10));
// The list order (session, username, password, last) must match what activity_create reads back
// from cargoboard.dat.
_p.Add((Object)(_sessionkey));
_p.Add((Object)(mostCurrent._username.getText().trim()));
_p.Add((Object)(mostCurrent._password.getText()));
_p.Add((Object)(_last));
_rf = new RandomAccessFile();
// the login and the session stay in internal storage, where other apps can't read them
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirInternal(),"CargoBoard");
_phone = new Phone();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
_rf.WriteEncryptedObject((Object)(_p.getObject()),_phone.GetSettings("android_id"),_rf.CurrentPosition);
_rf.Close();
// A second file, cargoboard.s, receives only the session token, written without encryption.
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.s",false);
_rf.WriteObject((Object)(_sessionkey),false,_rf.CurrentPosition);
_rf.Close();
 }else {
File.MakeDir(File.getDirInternal(),"CargoBoard");
_phone = new Phone();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
_rf.WriteEncryptedObject((Object)(_p.getObject()),_phone.GetSettings("android_id"),_rf.CurrentPosition);
_rf.Close();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.s",false);
_rf.WriteObject((Object)(_sessionkey),false,_rf.CurrentPosition);
_rf.Close();
 };
// The update prompt opens automatically only when the server's version compares higher than the
// installed one, and only once per process, because _updatestarted is reset only by
// _process_globals.
if ((_latestversion.length()>0)) { 
back.latestVersion = _latestversion;
if (((mostCurrent._subs._compareversions(mostCurrent.activityBA,back.latestVersion,mostCurrent._subs._getversionname(mostCurrent.activityBA))>0) && Common.Not(_updatestarted))) { 
_updatestarted = true;
_menuupdate_click();
 };
 };
_showmainscreen();
_screenstate = (int) (2);
 }else {
// A rejected login returns to the login panel. A reply starting with "byeexit" also cancels the
// back service and ends the app before the toast.
_loginscreen();
_screenstate = (int) (1);
if (_sessionkey.startsWith("byeexit")) { 
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.ExitApplication();
 };
Common.ToastMessageShow("Моля проверете въведеното потребителско име и/или парола!",true);
 };
 break; }
case 1: {
_ss = "";
_ss = _job._getstring().trim();
// A reply starting with "bye" marks the session as "exit" and shows the login panel. "byeexit"
// also cancels and stops the back, autostart and HTTP services, then exits.
if ((_ss.startsWith("bye"))) { 
_sessionkey = "exit";
_loginscreen();
_screenstate = (int) (1);
if (_ss.startsWith("byeexit")) { 
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.ExitApplication();
mostCurrent._activity.Finish();
 };
 }else {
_i = 0;
// Any other reply means the logout wasn't confirmed; the dialog lets the user stop all three
// services and exit anyway, or stay.
_i = Common.Msgbox2("Вероятно има проблем свръзката до сървъра!\nИзход от програмата?","Неуспешно изключване!","Да, излез","Не, остани","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_i==DialogResponse.POSITIVE) { 
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.ExitApplication();
mostCurrent._activity.Finish();
 };
 };
 break; }
case 2: {
// The downloaded package is copied to sim.apk on external storage, and the output stream is closed
// even if the copy fails. A VIEW intent with the package-archive type then opens it.
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirRootExternal(),"CargoBoard");
_out = new File.OutputStreamWrapper();
_out = File.OpenOutput(File.getDirRootExternal()+"/CargoBoard","sim.apk",false);
try {
File.Copy2(_job._getinputstream().getObject(),_out.getObject());
} finally {
_out.Close();
}
_intent = new IntentWrapper();
_intent.Initialize("android.intent.action.VIEW","file://"+File.getDirRootExternal()+"/CargoBoard/sim.apk");
_intent.SetType("application/vnd.android.package-archive");
Common.StartActivity(mostCurrent.activityBA,(Object)(_intent.getObject()));
 }else {
// Without writable external storage nothing is saved and only a toast is shown.
Common.ToastMessageShow("\u041e\u0431\u043d\u043e\u0432\u044f\u0432\u0430\u043d\u0435\u0442\u043e \u0435 \u043d\u0435\u0443\u0441\u043f\u0435\u0448\u043d\u043e! \u0417\u0430 \u0434\u0430 \u043e\u0431\u043d\u043e\u0432\u0438\u0442\u0435 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u0430\u0442\u0430 \u0435 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0434\u0430 \u0438\u043c\u0430\u0442\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u0435\u043d\u0430 SD \u043a\u0430\u0440\u0442\u0430 \u043f\u0430\u043c\u0435\u0442 \u0438 \u0434\u0430 \u0441\u0442\u0435 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u0430\u043b\u0438 \u043e\u043f\u0446\u0438\u044f\u0442\u0430 '\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0438 \u0438\u0437\u0447\u043e\u043d\u0438\u0446\u0438'/'Unknown sources' \u0432 \u043a\u0430\u0442\u0435\u0433\u043e\u0440\u0438\u044f \u0421\u0438\u0433\u0443\u0440\u043d\u043e\u0441\u0442/Security \u0438\u043b\u0438 \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f/Apps!",true);
 };
 break; }
default: {
 break; }
}
;
 }else {
Common.ProgressDialogHide();
Common.ToastMessageShow("\u0413\u0440\u0435\u0448\u043a\u0430! \u041d\u0430\u0439 \u0432\u0435\u0440\u043e\u044f\u0442\u043d\u043e \u043d\u044f\u043c\u0430 \u0434\u043e\u0441\u0442\u044a\u043f \u0434\u043e \u0441\u044a\u0440\u0432\u044a\u0440\u0430!",true);
// Only a pending auto-login (state 0) changes state. States 1 and 2 keep their panel, which
// _refreshscreen then shows again.
if (_screenstate==0) { 
_screenstate = (int) (1);
 };
_refreshscreen();
 };
// Every job is released at the end, whether it succeeded or failed.
_job._release();
return "";
}
public static String  _label1_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// _tovar_click removes the output page itself, so the page is removed twice on this path.
_tovar_click();
return "";
}
public static String  _label2_click() throws Exception{
// label2 has no action.
return "";
}
public static String  _label3_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_trans_click();
return "";
}
public static String  _label4_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_tovar_click();
return "";
}
public static String  _label6_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// label6 and o3 open the same list of unread cargo offers; label9 and r3 do the same for transport
// offers.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&onlyunread=on&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _label7_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_trans_click();
return "";
}
public static String  _label9_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&onlyunread=on&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static boolean  _listview1_itemclick(int _position,Object _value) throws Exception{
// The menu panel is hidden before the action runs. Values outside 1 to 8 match no case and only
// hide the panel, and false is always returned.
mostCurrent._panel4.SetVisibleAnimated((int) (100),false);
switch (BA.switchObjectToInt(_value,(Object)(1),(Object)(2),(Object)(3),(Object)(4),(Object)(5),(Object)(6),(Object)(7),(Object)(8))) {
case 0: {
_menufirms_click();
 break; }
case 1: {
_menusettings_click();
 break; }
case 2: {
_menuopenou_click();
 break; }
case 3: {
_menuopenld_click();
 break; }
case 4: {
_menuopen_click();
 break; }
case 5: {
_menuupdate_click();
 break; }
case 6: {
_menulogout_click();
 break; }
case 7: {
_menuexit_click();
 break; }
}
;
return false;
}
public static String  _loginscreen() throws Exception{
// Stops the back service and clears the session, so the "logged in" tests (length over 28) fail
// until the next successful login.
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
_sessionkey = "";
mostCurrent._panel1.setVisible(true);
_screenstate = (int) (1);
return "";
}
public static String  _mail_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/mail2?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _menuexit_click() throws Exception{
Phone _phone = null;
// With a session and subs._haslocalip true, a "logout=exit" request is posted and the back and
// autostart services are stopped. The app is not exited yet; that waits for the Logout reply in
// _jobdone.
if ((_sessionkey.length()>28)) { 
if ((mostCurrent._subs._haslocalip(mostCurrent.activityBA))) { 
_phone = new Phone();
mostCurrent._httpjob._initialize(processBA,"Logout",main.getObject());
mostCurrent._httpjob._poststring("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(DateTime.getNow()),"logout=exit");
mostCurrent._httpjob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(mostCurrent.activityBA));
mostCurrent._httpjob._getrequest().SetHeader("PhSerial",_phone.GetSettings("android_id"));
mostCurrent._httpjob._getrequest().SetHeader("Cookie","sess="+_sessionkey);
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
// _loginscreen, called next, resets _sessionkey to an empty string, so activity_resume's "exit"
// check does not fire from this path.
_sessionkey = "exit";
_screenstate = (int) (1);
_loginscreen();
 }else {
// Without a local IP, or without a session, no request is sent: all three services are stopped and
// the app exits at once.
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.ExitApplication();
mostCurrent._activity.Finish();
 };
 }else {
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._httpservice.getObject()));
Common.ExitApplication();
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _menufirms_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the companies page in web2, after removing the old output page and setting _url.
_url = "http://m.cargoboard.example/cgi-bin/company2?act=show&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _menuforum_click() throws Exception{
// Delegates to _forum_click; _menunews_click likewise delegates to _news_click.
_forum_click();
return "";
}
public static String  _menulogout_click() throws Exception{
Phone _phone = null;
if ((_sessionkey.length()>28)) { 
// The "logout=logout" request is sent only when subs._haslocalip is true; the local services are
// stopped and the session cleared either way.
if ((mostCurrent._subs._haslocalip(mostCurrent.activityBA))) { 
_phone = new Phone();
mostCurrent._httpjob._initialize(processBA,"Logout",main.getObject());
mostCurrent._httpjob._poststring("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(DateTime.getNow()),"logout=logout");
mostCurrent._httpjob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(mostCurrent.activityBA));
mostCurrent._httpjob._getrequest().SetHeader("PhSerial",_phone.GetSettings("android_id"));
mostCurrent._httpjob._getrequest().SetHeader("Cookie","sess="+_sessionkey);
 };
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
_sessionkey = "";
_screenstate = (int) (1);
_loginscreen();
 }else {
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._back.getObject()));
Common.CancelScheduledService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
Common.StopService(mostCurrent.activityBA,(Object)(mostCurrent._autostart.getObject()));
_sessionkey = "";
_screenstate = (int) (1);
_loginscreen();
// The same cleanup runs without a session, followed by a toast saying the user is not logged in.
Common.ToastMessageShow("Не може да се изключите, преди да сте влезли в системата!",true);
 };
return "";
}
public static String  _menunews_click() throws Exception{
_news_click();
return "";
}
public static String  _menuopen_click() throws Exception{
Phone.PhoneIntents _intents = null;
// Opens the mobile site in the external browser; when logged in, the session is added as the s
// parameter.
if ((_sessionkey.length()>28)) { 
_intents = new Phone.PhoneIntents();
Common.StartActivity(mostCurrent.activityBA,(Object)(_intents.OpenBrowser("https://m.cargoboard.example/cgi-bin/login?s="+_sessionkey)));
 }else {
_intents = new Phone.PhoneIntents();
Common.StartActivity(mostCurrent.activityBA,(Object)(_intents.OpenBrowser("https://m.cargoboard.example/cgi-bin/login")));
 };
return "";
}
public static String  _menuopenld_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the personal-data policy page in web2; _menuopenou_click opens the terms page the same
// way.
_url = "https://m.cargoboard.example/ld.html";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _menuopenou_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/ou.html";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _menusettings_click() throws Exception{
// Starts the set activity directly; _url is not changed.
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._set.getObject()));
return "";
}
public static String  _menuupdate_click() throws Exception{
Reflection _versionapi = null;
int _version = 0;
int _i = 0;
String _ss = "";
String _pos = "";
Phone _phone = null;
_versionapi = new Reflection();
// SDK_INT is read by reflection; below Ice Cream Sandwich the handler does nothing.
_version = (int) (BA.ObjectToNumber(_versionapi.GetStaticField("android.os.Build$VERSION","SDK_INT")));
if ((_version>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)) { 
_pos = "Да, обнови";
// The dialog text and the positive button depend on whether back.latestVersion is known and
// compares higher than the installed version. Otherwise the positive button offers to update
// anyway.
if (((back.latestVersion.length()>0))) { 
if (((mostCurrent._subs._compareversions(mostCurrent.activityBA,back.latestVersion,mostCurrent._subs._getversionname(mostCurrent.activityBA))>0))) { 
_ss = "Налична нова версия: "+back.latestVersion+"\n";
 }else {
_ss = "Няма налична актуализация!"+"\n";
_pos = "Все пак обнови!";
 };
 }else {
_ss = "Няма налична актуализация!"+"\n";
_pos = "Все пак обнови!";
 };
_i = Common.Msgbox2("Инсталирана версия: "+mostCurrent._subs._getversionname(mostCurrent.activityBA)+"\n"+_ss,"Обновяване?",_pos,"Не сега","",(Bitmap) Common.Null,mostCurrent.activityBA);
// Only the positive button starts the download; its reply arrives in _jobdone as job "Update".
if (_i==DialogResponse.POSITIVE) { 
_phone = new Phone();
mostCurrent._httpjob._initialize(processBA,"Update",main.getObject());
mostCurrent._httpjob._download("https://m.cargoboard.example/sim.apk");
mostCurrent._httpjob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(mostCurrent.activityBA));
mostCurrent._httpjob._getrequest().SetHeader("PhSerial",_phone.GetSettings("android_id"));
mostCurrent._httpjob._getrequest().SetHeader("Cookie","sess="+_sessionkey);
 };
 };
return "";
}
public static String  _news_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the news page in web2 after removing the old output page and setting _url.
_url = "http://m.cargoboard.example/cgi-bin/news2?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _o1_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// o1, label1, label4 and tovar_all all lead to the cargo category page through _tovar_click.
_tovar_click();
return "";
}
public static String  _o3_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&onlyunread=on&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _oadd_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the page for adding a cargo offer; _radd_click opens the transport counterpart.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=tovar&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _obiavi_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the announcements page after removing the old output page and setting _url.
_url = "http://m.cargoboard.example/cgi-bin/obiavi?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _osrc_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the cargo search page; _rsrc_click opens the transport counterpart.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _panel4_click() throws Exception{
// A tap or long press on the menu panel slides it out over 100 ms.
mostCurrent._panel4.SetVisibleAnimated((int) (100),false);
return "";
}
public static String  _panel4_longclick() throws Exception{
mostCurrent._panel4.SetVisibleAnimated((int) (100),false);
return "";
}
public static String  _partner_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the partners page after removing the old output page and setting _url.
_url = "http://m.cargoboard.example/cgi-bin/partner?first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _password_enterpressed() throws Exception{
// Pressing Enter in the password field runs the same login as the button.
_button2_click();
return "";
}
public static String  _password_textchanged(String _oldtext,String _newtext) throws Exception{
Phone _phone = null;
List _p = null;
RandomAccessFile _rf = null;
_phone = new Phone();
_p = new List();
_p.Initialize();
// Slot 0 (the session) is written as empty. After any edit, automatic login is off until a
// successful login stores a new session.
_p.Add((Object)(""));
_p.Add((Object)(mostCurrent._username.getText().trim()));
_p.Add((Object)(mostCurrent._password.getText()));
_p.Add((Object)(_last));
_rf = new RandomAccessFile();
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
 }else {
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
 };
// The whole credentials file is rewritten and re-encrypted with the device id on every text
// change.
_rf.WriteEncryptedObject((Object)(_p.getObject()),_phone.GetSettings("android_id"),_rf.CurrentPosition);
_rf.Close();
return "";
}
public static void initializeProcessGlobals() {
	// The flag is set before the calls, so a failure is not retried. Any exception is rethrown as
	// a RuntimeException.
	if (main.processGlobalsRun == false) {
		main.processGlobalsRun = true;
		try {
			httputils2service._process_globals();
			main._process_globals();
			web2._process_globals();
			set._process_globals();
			notif._process_globals();
			back._process_globals();
			autostart._process_globals();
			autostart2._process_globals();
			subs._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
/**
 * Resets the process-wide state to its starting values; autologin defaults to on and keepalive to
 * off.
 */
public static String  _process_globals() throws Exception{
_sessionkey = "";
_savedsession = "";
_latestversion = "";
_updatestarted = false;
_last = "";
_url = "";
_screenstate = (int) (0);
_stats = BA.__b(new byte[]{}, 459370);
_layoutmode = (int) (1);
_autologin = true;
_keepalive = false;
// Creates the wake lock, timer and vibrator objects used later by activity_create, activity_pause
// and _backtimer_tick.
_wakestate = new Phone.PhoneWakeState();
_backtimer = new Timer();
_vibrator = new Phone.PhoneVibrate();
_prompt = "";
return "";
}
public static String  _r1_click() throws Exception{
// r1, label3, label7 and trans_all all lead to the transport category page through _trans_click.
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_trans_click();
return "";
}
public static String  _r3_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&onlyunread=on&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _radd_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=trans&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _rsrc_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_all_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_tovar_click();
return "";
}
public static String  _tovar_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the cargo category view of the exchange page in web2.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=shc&cat=tovar&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_in_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// The five cargo filter handlers differ only in query parameters: both countries BG; fromcountry
// BG with noint=1; noint=1 alone; company=@; or tocountry BG with noint=1.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&fromcountry=BG&tocountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_iznos_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&noint=1&fromcountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_out_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&noint=1&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_pers_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&company=@&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _tovar_vnos_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=stovar2&tiptovar=all&noint=1&tocountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_all_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
_trans_click();
return "";
}
public static String  _trans_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Opens the transport category view; the transport filter handlers below mirror the cargo ones
// with act=strans2.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=shc&cat=transport&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_in_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Transport offers with both countries set to BG.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&fromcountry=BG&tocountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_iznos_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Transport offers with fromcountry BG and noint=1.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&noint=1&fromcountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_out_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Transport offers with noint=1 and no country filter.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&noint=1&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_pers_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Transport offers filtered by company=@.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&company=@&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _trans_vnos_click() throws Exception{
mostCurrent._subs._deleteoutputhtml(mostCurrent.activityBA);
// Transport offers with tocountry BG and noint=1.
_url = "http://m.cargoboard.example/cgi-bin/borsa2?act=strans2&tiptovar=all&noint=1&tocountry=BG&first";
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._web2.getObject()));
return "";
}
public static String  _update(String _stats) throws Exception{
String[] _sarray = null;
_sarray = new String[(int) (9)];
Arrays.fill(_sarray,"");
// counters arrive as one space-separated line
_sarray = Regex.Split(" ",_stats);
// The parameter has the same name as the static field, so the field is written through
// main._stats; _refreshscreen replays it later.
main._stats = _stats;
// Indices 0 to 9 are read, so the line is expected to hold ten space-separated counters. Mail and
// announcements show empty text for "0"; assistant and partner show only their caption for "0".
if ((_sarray[(int) (8)]).equals("0") == false) { 
mostCurrent._mail.setText((Object)(""+_sarray[(int) (8)]));
 }else {
mostCurrent._mail.setText((Object)(""));
 };
if ((_sarray[(int) (9)]).equals("0") == false) { 
mostCurrent._obiavi.setText((Object)(""+_sarray[(int) (9)]));
 }else {
mostCurrent._obiavi.setText((Object)(""));
 };
if ((_sarray[(int) (6)]).equals("0") == false) { 
mostCurrent._assistant.setText((Object)("Оферти от асистент"+"\n"+_sarray[(int) (6)]));
 }else {
mostCurrent._assistant.setText((Object)("O\u0444\u0435\u0440\u0442\u0438 \u043e\u0442 \u0430\u0441\u0438\u0441\u0442\u0435\u043d\u0442"));
 };
if ((_sarray[(int) (7)]).equals("0") == false) { 
mostCurrent._partner.setText((Object)("Оферти от партньори"+"\n"+_sarray[(int) (7)]));
 }else {
mostCurrent._partner.setText((Object)("Оферти от партньори"));
 };
// The order is not sequential. "12 3 5 7 1 4 2 0 9 0" gives o1 12, o3 3, o2 5, r1 7, r3 1, r2 4,
// assistant caption plus 2, partner caption only, mail 9 and empty announcements.
mostCurrent._o1.setText((Object)(_sarray[(int) (0)]));
mostCurrent._o2.setText((Object)(_sarray[(int) (2)]));
mostCurrent._o3.setText((Object)(_sarray[(int) (1)]));
mostCurrent._r1.setText((Object)(_sarray[(int) (3)]));
mostCurrent._r2.setText((Object)(_sarray[(int) (5)]));
mostCurrent._r3.setText((Object)(_sarray[(int) (4)]));
return "";
}
public static String  _username_textchanged(String _oldtext,String _newtext) throws Exception{
Phone _phone = null;
List _p = null;
RandomAccessFile _rf = null;
_phone = new Phone();
_p = new List();
_p.Initialize();
// Same as the password handler: an empty session slot is written, which turns off automatic login
// until the next successful login.
_p.Add((Object)(""));
_p.Add((Object)(mostCurrent._username.getText().trim()));
_p.Add((Object)(mostCurrent._password.getText()));
_p.Add((Object)(_last));
_rf = new RandomAccessFile();
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
 }else {
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.dat",false);
 };
// The credentials file is rewritten and re-encrypted with the device id on each keystroke in the
// username field.
_rf.WriteEncryptedObject((Object)(_p.getObject()),_phone.GetSettings("android_id"),_rf.CurrentPosition);
_rf.Close();
return "";
}
}
