/*
 * Runs a background Android service that polls a server for a set of counters and shows them in
 * one ongoing notification. The Android lifecycle callbacks turn into service_create,
 * service_start and service_destroy events on processBA, and these dispatch to the static subs
 * below. Each start restores the last counts, alert settings and session from files, schedules the
 * next start and sends an HTTP request. _jobdone then parses the reply, saves it, and rebuilds the
 * notification with id 1, the id the service was put in the foreground with. All state is held in
 * static fields, so it survives between starts for as long as the process lives.
 */
package net.jaltania.sim.android;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

/**
 * Static subs reach module references such as _main, _subs and _service through mostCurrent, so
 * they depend on the service instance being alive.
 */
public class back extends Service{

	/**
	 * Set in onCreate and cleared in onDestroy; it is null between those callbacks.
	 */
	static back mostCurrent;
	/**
	 * Created once per process on the first onCreate and reused by every later instance, event and
	 * scheduling call.
	 */
	public static BA processBA;
	private ServiceHelper _service;
 
    public Common __c;
    public httputils2service _httpservice;
    public main _main;
    public web2 _web2;
    public set _set;
    public notif _notif;
    public autostart _autostart;
    public autostart2 _autostart2;
    public subs _subs;

    /**
     * Set to 45 in _process_globals; _service_start multiplies it by 1000, so the next start comes
     * 45000 ms later.
     */
    public static byte pollIntervalSeconds;
    public static httpjob httpJob;
    public static String sessionId;
    public static String latestVersion;
    public static Phone phone;
    /**
     * Text of the counts after the leading OK is stripped, as space-separated numbers; it is kept
     * in memory and in the file cargoboard.os.
     */
    public static String previousCounts;
    public static String currentCounts;
    public static NotificationWrapper notification;
    /**
     * Milliseconds from DateTime.getNow, written next to the counts on each successful poll.
     */
    public static long lastCheckTime;
    public static String[] currentCountParts;
    public static String[] previousCountParts;
    /**
     * Twenty slots each; _jobdone reads indices 1, 4, 6, 7 and 8.
     */
    public static int[] newCounts;
    public static int[] oldCounts;
    /**
     * The eight flags below are loaded by fixed position, 0 to 7, from the stored settings list.
     */
    public static boolean soundEnabled;
    public static boolean vibrateEnabled;
    public static boolean lightEnabled;
    public static boolean autoLogin;
    public static boolean keepAwake;
    public static boolean assistantAlerts;
    public static boolean offerAlerts;
    public static boolean mailAlerts;
    /**
     * Selects what a notification tap opens: empty means Main; otherwise one of mail, partner or
     * assistant, set by the last non-zero count checked.
     */
    public static String notifPage;

	@Override
	public void onCreate() {
		mostCurrent = this;
        // The first creation in a process builds processBA, runs the process globals through main
        // by reflection, and loads the event method table that handleStart queries.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.back");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            
            try {
                // Any reflection failure is rethrown unchecked, so the service does not finish
                // creating with half-initialized globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "net.jaltania.sim.android.back", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // If the starter is not ready yet, service_create is not raised here; onStartCommand then
        // defers it together with the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (back) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}

		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback forwards with zero flags and id.
		onStartCommand(intent, 0, 0);
    }
    
   
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When startup is still pending, create and start are packed into one Runnable, so
    	// service_create always runs before service_start.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
		}else {
			ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				@Override
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (back) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
			};
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_STICKY lets Android recreate the service after a kill, possibly with a null
		// intent, which handleStart tolerates.
		return android.app.Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
 
        super.onTaskRemoved(rootIntent);
 
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (back) Start **");
    	// The handler's parameter count decides whether it receives an intent wrapper; with no
    	// handler, nothing is raised.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				// A start from back_BR nests the received intent under b4a_internal_intent, so
    				// it is unwrapped here.
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent)intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else
    			processBA.raiseEvent(null, "service_start");
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (back) Destroy **");
		// The destroy event is raised before the service reference and mostCurrent are cleared, so
		// the handler can still use them.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

/**
 * Stops and unschedules the autostart service so it no longer starts, takes the session key from
 * main, and makes the service foreground with an ongoing notification that is not auto-cancelled
 * and has no light, sound or vibration.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,mostCurrent._autostart.getObject());
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._autostart.getObject());
sessionId = mostCurrent._main._sessionkey;
// Ongoing foreground notification that keeps the polling service alive
notification.Initialize();
notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
notification.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
notification.setLight(anywheresoftware.b4a.keywords.Common.False);
notification.setSound(anywheresoftware.b4a.keywords.Common.False);
notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
notification.setIcon("icon5");
notification.SetInfo(processBA,"Cargo Board","\u041d\u0430\u0442\u0438\u0441\u043d\u0435\u0442\u0435 \u0437\u0430 \u0434\u0430 \u0430\u043a\u0442\u0438\u0432\u0438\u0440\u0430\u0442\u0435",(Object)("Main"));
// Id 1 is the same id Notify uses in _jobdone, so later polls replace this notification instead of
// adding a second one.
mostCurrent._service.StartForeground((int) (1),(android.app.Notification)(notification.getObject()));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * On each start, restores stored state, reschedules itself and, if a network address is present,
 * sends the poll request.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Time and counts saved by the previous poll
if (File.getExternalWritable() && File.Exists(File.getDirRootExternal()+"/CargoBoard","cargoboard.os")) { 
RandomAccessFile rf = new RandomAccessFile();
rf.Initialize(File.getDirRootExternal()+"/CargoBoard","cargoboard.os",anywheresoftware.b4a.keywords.Common.True);
// ReadObject advances CurrentPosition, so the second read returns the counts object.
lastCheckTime = BA.ObjectToLongNumber(rf.ReadObject(rf.CurrentPosition));
previousCounts = BA.ObjectToString(rf.ReadObject(rf.CurrentPosition));
rf.Close();
 }else if(File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.os")) { 
RandomAccessFile rf = new RandomAccessFile();
rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.os",anywheresoftware.b4a.keywords.Common.True);
lastCheckTime = BA.ObjectToLongNumber(rf.ReadObject(rf.CurrentPosition));
previousCounts = BA.ObjectToString(rf.ReadObject(rf.CurrentPosition));
rf.Close();
 };
// Alert settings; defaults are restored if the stored list can't be read
if (File.getExternalWritable() && File.Exists(File.getDirRootExternal()+"/CargoBoard","settings")) { 
RandomAccessFile rl = new RandomAccessFile();
rl.Initialize(File.getDirRootExternal()+"/CargoBoard","settings",anywheresoftware.b4a.keywords.Common.True);
List settingsList = new List();
try { 
settingsList.setObject((java.util.List)(rl.ReadObject(rl.CurrentPosition)));
soundEnabled = BA.ObjectToBoolean(settingsList.Get((int) (0)));
vibrateEnabled = BA.ObjectToBoolean(settingsList.Get((int) (1)));
lightEnabled = BA.ObjectToBoolean(settingsList.Get((int) (2)));
autoLogin = BA.ObjectToBoolean(settingsList.Get((int) (3)));
keepAwake = BA.ObjectToBoolean(settingsList.Get((int) (4)));
assistantAlerts = BA.ObjectToBoolean(settingsList.Get((int) (5)));
offerAlerts = BA.ObjectToBoolean(settingsList.Get((int) (6)));
mailAlerts = BA.ObjectToBoolean(settingsList.Get((int) (7)));
 } 
       catch (Exception e39) {
			processBA.setLastException(e39);
soundEnabled = anywheresoftware.b4a.keywords.Common.False;
vibrateEnabled = anywheresoftware.b4a.keywords.Common.True;
lightEnabled = anywheresoftware.b4a.keywords.Common.False;
autoLogin = anywheresoftware.b4a.keywords.Common.True;
keepAwake = anywheresoftware.b4a.keywords.Common.False;
assistantAlerts = anywheresoftware.b4a.keywords.Common.True;
offerAlerts = anywheresoftware.b4a.keywords.Common.True;
mailAlerts = anywheresoftware.b4a.keywords.Common.True;
 };
rl.Close();
 }else if(File.Exists(File.getDirInternal()+"/CargoBoard","settings")) { 
RandomAccessFile rl = new RandomAccessFile();
rl.Initialize(File.getDirInternal()+"/CargoBoard","settings",anywheresoftware.b4a.keywords.Common.True);
List settingsList = new List();
try { 
settingsList.setObject((java.util.List)(rl.ReadObject(rl.CurrentPosition)));
soundEnabled = BA.ObjectToBoolean(settingsList.Get((int) (0)));
vibrateEnabled = BA.ObjectToBoolean(settingsList.Get((int) (1)));
lightEnabled = BA.ObjectToBoolean(settingsList.Get((int) (2)));
autoLogin = BA.ObjectToBoolean(settingsList.Get((int) (3)));
keepAwake = BA.ObjectToBoolean(settingsList.Get((int) (4)));
assistantAlerts = BA.ObjectToBoolean(settingsList.Get((int) (5)));
offerAlerts = BA.ObjectToBoolean(settingsList.Get((int) (6)));
mailAlerts = BA.ObjectToBoolean(settingsList.Get((int) (7)));
 } 
       catch (Exception e64) {
			processBA.setLastException(e64);
soundEnabled = anywheresoftware.b4a.keywords.Common.False;
vibrateEnabled = anywheresoftware.b4a.keywords.Common.True;
lightEnabled = anywheresoftware.b4a.keywords.Common.False;
autoLogin = anywheresoftware.b4a.keywords.Common.True;
keepAwake = anywheresoftware.b4a.keywords.Common.False;
assistantAlerts = anywheresoftware.b4a.keywords.Common.True;
offerAlerts = anywheresoftware.b4a.keywords.Common.True;
mailAlerts = anywheresoftware.b4a.keywords.Common.True;
 };
rl.Close();
 };
// Restore the stored session if none is known yet
if (sessionId.length()<29) { 
if (File.getExternalWritable() && File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.s")) { 
RandomAccessFile rfi = new RandomAccessFile();
rfi.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.s",anywheresoftware.b4a.keywords.Common.True);
sessionId = BA.ObjectToString(rfi.ReadObject(rfi.CurrentPosition));
rfi.Close();
 }else if(File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.s")) { 
RandomAccessFile rfi = new RandomAccessFile();
rfi.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.s",anywheresoftware.b4a.keywords.Common.True);
sessionId = BA.ObjectToString(rfi.ReadObject(rfi.CurrentPosition));
rfi.Close();
 };
 };
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
if (sessionId.length()>28) { 
// Schedule the next poll
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",DateTime.getNow()+(long)(pollIntervalSeconds)*1000L,anywheresoftware.b4a.keywords.Common.True);
// Scheduling happens even without a network address, so a later start retries.
if (mostCurrent._subs._haslocalip(processBA)) { 
// The job name given here is the one _jobdone's switch matches in case 0; back.getObject() sends
// the result to this module's _jobdone.
httpJob._initialize(processBA,"",back.getObject());
// The current time is appended to the query, so each request URL differs.
httpJob._download("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(DateTime.getNow()));
// The headers go on the request that _download prepared: app version, the device android_id, and
// the session cookie.
httpJob._getrequest().SetHeader("User-Agent",""+mostCurrent._subs._getversionname(processBA));
httpJob._getrequest().SetHeader("PhSerial",phone.GetSettings("android_id"));
httpJob._getrequest().SetHeader("Cookie","sess="+sessionId);
 };
 };
return "";
}
/**
 * Copies the user's light, sound and vibrate choices onto the notification; it is called only when
 * a count has risen, so otherwise the notification stays silent.
 */
public static String  _applyalertsettings() throws Exception{
notification.setLight(lightEnabled);
notification.setSound(soundEnabled);
notification.setVibrate(vibrateEnabled);
return "";
}
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
// A failed request only releases the job; state is untouched and the start scheduled earlier still
// stands.
if (_job._success){ 
switch (BA.switchObjectToInt(_job._jobname,"")) {
case 0:
currentCounts = _job._getstring().trim();
// A reply without the OK prefix is a status word, and any such reply deletes the stored session
// file in both locations.
if (anywheresoftware.b4a.keywords.Common.Not(currentCounts.startsWith("OK"))) { 
// Status reply instead of counts: drop the stored session
if (File.getExternalWritable() && File.Exists(File.getDirRootExternal()+"/CargoBoard","cargoboard.s")) { 
File.Delete(File.getDirRootExternal()+"/CargoBoard","cargoboard.s");
 };
if (File.Exists(File.getDirInternal()+"/CargoBoard","cargoboard.s")) { 
File.Delete(File.getDirInternal()+"/CargoBoard","cargoboard.s");
 };
// Index 0 cancels the schedule and exits the application; 1 clears the session, calls main's
// Button2_Click and stops; 2, 3 and any other text clear the session, open main's LoginScreen and
// stop.
switch (BA.switchObjectToInt(currentCounts,"byeexit","badsess","","userpass")) {
case 0:
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break;
case 1:
sessionId = "";
mostCurrent._main._sessionkey = "";
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"Button2_Click");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 break;
case 2:
case 3:
sessionId = "";
mostCurrent._main._sessionkey = "";
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"LoginScreen");
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 break;
default:
sessionId = "";
mostCurrent._main._sessionkey = "";
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"LoginScreen");
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,"");
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 break;
}
;
 }else {
// For example, "OK0 2 0 0 1 0 0 0 3" becomes "0 2 0 0 1 0 0 0 3", giving index 1 = 2, index 4 = 1
// and index 8 = 3.
currentCounts = currentCounts.substring((int) (2));
currentCountParts = Regex.Split(" ",currentCounts);
// The previous text is split before previousCounts takes the new value, which becomes the baseline
// for the next poll.
previousCountParts = Regex.Split(" ",previousCounts);
previousCounts = currentCounts;
{
final int lastIndex = (int) (currentCountParts.length-1);
// The loop is bounded by the new parts. Each index is also parsed from the previous parts, so
// those need at least as many numbers. Values pass through Double, so "3.0" gives 3.
for (int i = 0 ; i <= lastIndex; i++) {
newCounts[i] = (int) (Double.parseDouble(currentCountParts[i]));
oldCounts[i] = (int) (Double.parseDouble(previousCountParts[i]));
 }
};
if (anywheresoftware.b4a.keywords.Common.Not(notification.IsInitialized())) { 
notification.Initialize();
 };
// Each poll resets the notification to silent with the default icon; only a count that has risen
// turns alerts back on below.
notification.setLight(anywheresoftware.b4a.keywords.Common.False);
notification.setSound(anywheresoftware.b4a.keywords.Common.False);
notification.setVibrate(anywheresoftware.b4a.keywords.Common.False);
notification.setIcon("icon5");
lastCheckTime = DateTime.getNow();
notifPage = "";
// Save the time and counts for the next comparison
if (File.getExternalWritable()) { 
File.MakeDir(File.getDirRootExternal(),"CargoBoard");
RandomAccessFile rf = new RandomAccessFile();
rf.Initialize(File.getDirRootExternal()+"/CargoBoard","cargoboard.os",anywheresoftware.b4a.keywords.Common.False);
rf.WriteObject((Object)(lastCheckTime),anywheresoftware.b4a.keywords.Common.False,rf.CurrentPosition);
rf.WriteObject((Object)(currentCounts),anywheresoftware.b4a.keywords.Common.False,rf.CurrentPosition);
rf.Close();
 }else {
File.MakeDir(File.getDirInternal(),"CargoBoard");
RandomAccessFile rf = new RandomAccessFile();
rf.Initialize(File.getDirInternal()+"/CargoBoard","cargoboard.os",anywheresoftware.b4a.keywords.Common.False);
rf.WriteObject((Object)(lastCheckTime),anywheresoftware.b4a.keywords.Common.False,rf.CurrentPosition);
rf.WriteObject((Object)(currentCounts),anywheresoftware.b4a.keywords.Common.False,rf.CurrentPosition);
rf.Close();
 };
String _message = "";
// The base text is built from index 1 and index 4; if both are zero, it stays empty.
if (newCounts[(int) (1)]>0) { 
_message = "\u041d\u043e\u0432\u0438 \u0442\u043e\u0432\u0430\u0440\u0438 "+BA.NumberToString(newCounts[(int) (1)]);
if ((newCounts[(int) (4)]>0)) { 
_message = _message+", \u043a\u0430\u043c\u0438\u043e\u043d\u0438 "+BA.NumberToString(newCounts[(int) (4)]);
 };
 }else 
{
if ((newCounts[(int) (4)]>0)) { 
_message = "\u041d\u043e\u0432\u0438 \u043a\u0430\u043c\u0438\u043e\u043d\u0438 "+BA.NumberToString(newCounts[(int) (4)]);
 }}
;
// Indices 8, 7 and 6 each put their phrase in front, so the final text reads 6, 7, 8, then the
// base. Icon and notifPage come from the last one that applies, so index 6 wins. For example,
// new[8]=3 and old[8]=1 with mailAlerts set gives icon5m, the user's alerts and the plural phrase.
if (newCounts[(int) (8)]>0) { 
if (mailAlerts) { 
notification.setIcon("icon5m");
if (newCounts[(int) (8)]>oldCounts[(int) (8)]) { 
_applyalertsettings();
 };
 };
// A count of exactly 1 takes the singular phrase, since the outer check already excludes 0.
if (newCounts[(int) (8)]<2) { 
_message = "1 \u043d\u043e\u0432\u043e \u043f\u0438\u0441\u043c\u043e. "+_message;
 }else {
_message = BA.NumberToString(newCounts[(int) (8)])+" \u043d\u043e\u0432\u0438 \u043f\u0438\u0441\u043c\u0430. "+_message;
 };
notifPage = "mail";
 };
if (newCounts[(int) (7)]>0) { 
if (offerAlerts) { 
notification.setIcon("icon5w");
if (newCounts[(int) (7)]>oldCounts[(int) (7)]) { 
_applyalertsettings();
 };
 };
if (newCounts[(int) (7)]<2) { 
_message = "1 \u043e\u0444\u0435\u0440\u0442\u0430 \u043e\u0442 \u043f\u0430\u0440\u0442\u043d\u044c\u043e\u0440. "+_message;
 }else {
_message = BA.NumberToString(newCounts[(int) (7)])+" \u043e\u0444\u0435\u0440\u0442\u0438 \u043e\u0442 \u043f\u0430\u0440\u0442\u043d\u044c\u043e\u0440. "+_message;
 };
notifPage = "partner";
 };
if (newCounts[(int) (6)]>0) { 
if (assistantAlerts) { 
notification.setIcon("icons");
if (newCounts[(int) (6)]>oldCounts[(int) (6)]) { 
_applyalertsettings();
 };
 };
if (newCounts[(int) (6)]<2) { 
_message = "1 \u043e\u0444\u0435\u0440\u0442\u0430 \u043e\u0442 \u0430\u0441\u0438\u0441\u0442\u0435\u043d\u0442. "+_message;
 }else {
_message = BA.NumberToString(newCounts[(int) (6)])+" \u043e\u0444\u0435\u0440\u0442\u0438 \u043e\u0442 \u0430\u0441\u0438\u0441\u0442\u0435\u043d\u0442. "+_message;
 };
notifPage = "assistant";
 };
notification.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
// With no page selected a tap opens Main; otherwise SetInfo2 attaches the page name as a tag and
// opens the notif activity.
if (notifPage.length()==0) { 
notification.SetInfo(processBA,"Cargo Board",_message,(Object)("Main"));
 }else {
notification.SetInfo2(processBA,"Cargo Board",_message,(Object)(notifPage),(Object)("notif"));
 };
notification.Notify((int) (1));
// Main's Update receives the stripped counts text after the notification has been posted.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"Update",(Object)(currentCounts));
 };
 break;
default:
 break;
}
;
 };
// The job is released on every path, whether the request succeeded or failed.
_job._release();
return "";
}
/**
 * Sets every static default. newCounts and oldCounts get 20 slots, and the count-part arrays start
 * empty, so Arrays.fill has nothing to fill.
 */
public static String  _process_globals() throws Exception{
pollIntervalSeconds = (byte) (45);
httpJob = new anywheresoftware.b4a.samples.httputils2.httpjob();
sessionId = "";
latestVersion = "";
phone = new anywheresoftware.b4a.phone.Phone();
previousCounts = BA.__b(new byte[]{}, 249755);
currentCounts = "";
notification = new anywheresoftware.b4a.objects.NotificationWrapper();
lastCheckTime = (long) (0);
currentCountParts = new String[(int) (0)];
java.util.Arrays.fill(currentCountParts,"");
previousCountParts = new String[(int) (0)];
java.util.Arrays.fill(previousCountParts,"");
newCounts = new int[(int) (20)];
oldCounts = new int[(int) (20)];
soundEnabled = false;
vibrateEnabled = true;
lightEnabled = false;
autoLogin = true;
keepAwake = false;
assistantAlerts = true;
offerAlerts = true;
mailAlerts = true;
notifPage = "";
return "";
}
    /**
     * The class object serves as this module's reference, for example as the job target in
     * _service_start.
     */
    public static Class<?> getObject() {
		return back.class;
	}

	/**
	 * Starts this service for any broadcast it receives, nesting the received intent as an extra
	 * so handleStart can unwrap it.
	 */
	public static class back_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, back.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    
}
