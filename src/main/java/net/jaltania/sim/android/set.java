/*
 * A settings screen of nine checkboxes. onCreate only installs an empty layout; WaitForLayout
 * re-posts itself every 5 ms until that layout has a width, then afterFirstLayout builds the
 * activity context. It raises globals to create the checkbox wrappers, then activity_create to
 * load the "set" layout and show stored values. _activity_create reads one serialized list of
 * eight booleans from the settings file and falls back to _defaultsettings. _activity_pause writes
 * the same eight values back and creates or deletes autoStart.dat for the ninth box. The default
 * list, the writer and _showsettings share one index order: sound, vibrate, light, autologin,
 * keepawake, assistant, partner, mail.
 */
package net.jaltania.sim.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import java.lang.ref.WeakReference;

public class set extends Activity {
	public static set mostCurrent;
	/**
	 * Static, so a WaitForLayout posted for an older instance stops once any instance has finished
	 * its first layout; onCreate resets it to false.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process; the shared processBA is built only
	 * while it is true.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Null until _globals runs on the globals event, so nothing may touch these before
     * afterFirstLayout raises it.
     */
    public CompoundButtonWrapper.CheckBoxWrapper _chksound = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkvibrate = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chklight = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkautologin = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkkeepawake = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkassistant = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkpartner = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkmail = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chkautostart = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.set");
			processBA.loadHtSubs(this.getClass());
		}
        // The title feature has to be requested before setContentView below, or Android throws.
        this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        mostCurrent = this;
		// Cleared so no older activity's context is used until afterFirstLayout registers this
		// one.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Creation finishes later on the handler, once the layout has a size.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	private void afterFirstLayout() {
        // A newer instance may have been created while this one waited for its layout; only the
        // current one goes on.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "net.jaltania.sim.android", "net.jaltania.sim.android.set");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        // globals runs before activity_create so the checkbox wrappers exist when the layout loads
        // and _showsettings sets them.
        processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        BA.LogInfo("** Activity (set) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the event handler led to this activity being paused or replaced, mostCurrent no
		// longer points here and the activity stays marked paused.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
    }
    public static Class<?> getObject() {
		return set.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A pause can come before the first layout finishes; there is no wrapper yet, and
        // _activity_pause would otherwise read checkboxes that do not exist.
        if (_activity == null)
            return;
        BA.LogInfo("** Activity (set) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is what saves the checkboxes, so every pause after creation writes the
        // settings file, not only a user close.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // activityBA is still null while creation waits for the layout; afterFirstLayout clears
        // the paused flag itself in that case.
        if (activityBA != null)
			processBA.setActivityPaused(false);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means no layout pass has happened yet, so the check runs again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The measured size is copied into the layout params as fixed values.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
public static String  _activity_create(boolean _firsttime) throws Exception{
RandomAccessFile _rf = null;
List _p = null;
mostCurrent._activity.LoadLayout("set",mostCurrent.activityBA);
// Defaults are shown first so the boxes hold values even when no file exists.
_showsettings(_defaultsettings());
// settings are read from external storage when it holds them, otherwise from internal storage
if (File.getExternalWritable() && File.Exists(File.getDirRootExternal()+"/CargoBoard","settings")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirRootExternal()+"/CargoBoard","settings",true);
_p = new List();
try {
// The list is read from the start of the file. A non-list throws on the cast, and a list shorter
// than eight makes _showsettings throw; both land in the catch below.
_p.setObject((java.util.List)(_rf.ReadObject(_rf.CurrentPosition)));
_showsettings(_p);
 } 
       catch (Exception e8) {
			// The error is only recorded. The defaults then overwrite any boxes _showsettings had
			// already set before it threw, for example boxes 0 to 4 when entry 5 is missing.
			processBA.setLastException(e8);
_showsettings(_defaultsettings());
 };
_rf.Close();
 }else if (File.Exists(File.getDirInternal()+"/CargoBoard","settings")) { 
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","settings",true);
_p = new List();
try {
_p.setObject((java.util.List)(_rf.ReadObject(_rf.CurrentPosition)));
_showsettings(_p);
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
_showsettings(_defaultsettings());
 };
_rf.Close();
 };
// The autostart box is not part of the list; its state is whether the marker file exists in
// internal storage.
mostCurrent._chkautostart.setChecked(File.Exists(File.getDirInternal()+"/CargoBoard","autoStart.dat"));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
RandomAccessFile _rf = null;
List _p = null;
// Eight entries in the order _showsettings reads them; _chkautostart is handled separately below.
_p = new List();
_p.Initialize();
_p.Add((Object)(mostCurrent._chksound.getChecked()));
_p.Add((Object)(mostCurrent._chkvibrate.getChecked()));
_p.Add((Object)(mostCurrent._chklight.getChecked()));
_p.Add((Object)(mostCurrent._chkautologin.getChecked()));
_p.Add((Object)(mostCurrent._chkkeepawake.getChecked()));
_p.Add((Object)(mostCurrent._chkassistant.getChecked()));
_p.Add((Object)(mostCurrent._chkpartner.getChecked()));
_p.Add((Object)(mostCurrent._chkmail.getChecked()));
_rf = new RandomAccessFile();
// External storage is used whenever it is writable, which matches the reader's preference; an
// internal copy is then left untouched.
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirRootExternal(),"CargoBoard");
_rf.Initialize(File.getDirRootExternal()+"/CargoBoard","settings",false);
 }else {
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf.Initialize(File.getDirInternal()+"/CargoBoard","settings",false);
 };
// Written at the file's start, where _activity_create reads it.
_rf.WriteObject((Object)(_p.getObject()),false,_rf.CurrentPosition);
_rf.Close();
// autostart starts the app at boot only while this file exists
if (mostCurrent._chkautostart.getChecked()) { 
// The marker always goes to internal storage wherever the settings went; _activity_create checks
// only that it exists, not the stored value.
File.MakeDir(File.getDirInternal(),"CargoBoard");
_rf = new RandomAccessFile();
_rf.Initialize(File.getDirInternal()+"/CargoBoard","autoStart.dat",false);
_rf.WriteObject((Object)(true),false,_rf.CurrentPosition);
_rf.Close();
 }else if (File.Exists(File.getDirInternal()+"/CargoBoard","autoStart.dat")) { 
File.Delete(File.getDirInternal()+"/CargoBoard","autoStart.dat");
 };
return "";
}
/**
 * _chksound false, _chkvibrate true, _chklight false, _chkautologin true, _chkkeepawake false,
 * then _chkassistant, _chkpartner and _chkmail true; used whenever no stored list can be read.
 */
public static List  _defaultsettings() throws Exception{
List _p = null;
_p = new List();
_p.Initialize();
_p.Add((Object)(false));
_p.Add((Object)(true));
_p.Add((Object)(false));
_p.Add((Object)(true));
_p.Add((Object)(false));
_p.Add((Object)(true));
_p.Add((Object)(true));
_p.Add((Object)(true));
return _p;
}
public static String  _globals() throws Exception{
mostCurrent._chksound = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkvibrate = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chklight = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkautologin = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkkeepawake = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkassistant = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkpartner = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkmail = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._chkautostart = new CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Expects at least eight entries. For a shorter list Get throws, which the file-reading calls in
 * _activity_create catch.
 */
public static String  _showsettings(List _p) throws Exception{
mostCurrent._chksound.setChecked(BA.ObjectToBoolean(_p.Get((int) (0))));
mostCurrent._chkvibrate.setChecked(BA.ObjectToBoolean(_p.Get((int) (1))));
mostCurrent._chklight.setChecked(BA.ObjectToBoolean(_p.Get((int) (2))));
mostCurrent._chkautologin.setChecked(BA.ObjectToBoolean(_p.Get((int) (3))));
mostCurrent._chkkeepawake.setChecked(BA.ObjectToBoolean(_p.Get((int) (4))));
mostCurrent._chkassistant.setChecked(BA.ObjectToBoolean(_p.Get((int) (5))));
mostCurrent._chkpartner.setChecked(BA.ObjectToBoolean(_p.Get((int) (6))));
mostCurrent._chkmail.setChecked(BA.ObjectToBoolean(_p.Get((int) (7))));
return "";
}
}
