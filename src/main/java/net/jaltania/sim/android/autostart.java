/*
 * Runs a background Android service that, once started directly or through its broadcast receiver,
 * ticks once per second until a local IP address is available, then reads stored settings and
 * encrypted credentials and posts a login request. The lifecycle methods create one process-wide
 * BA, raise service_create and service_start into the static subs below, and pass along the
 * broadcast intent that started the service. The timer tick and the HTTP callback _jobdone share
 * the static fields. The tick fills in the credentials; _jobdone saves the returned token, hands
 * it to the main and back modules and starts the back service. A failed request re-enables the
 * timer, so the tick runs again.
 */
package net.jaltania.sim.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class autostart extends android.app.Service {
	/**
	 * Receiver that turns any broadcast it gets into a start of this service, wrapping the
	 * received intent in the b4a_internal_intent extra so handleStart can give the original
	 * broadcast to service_start.
	 */
	public static class autostart_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, autostart.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach the other module references
     * through it, so they need a live instance.
     */
    static autostart mostCurrent;
	/**
	 * Shared by every instance in the process and created only on the first onCreate, so globals
	 * and the sub table are set up once per process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return autostart.class;
	}
	
    @Override
    public void onCreate() {
    	mostCurrent = this;
        if (processBA == null) {
    		processBA = new BA(this, null, null, "net.jaltania.sim.android", "net.jaltania.sim.android.autostart");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            
            try {
                // Calls the main class's initializeProcessGlobals by reflection; any failure is
                // rethrown unchecked, so the service cannot be created without it.
                Class<?> applicationClass = Class.forName(BA.applicationContext.getPackageName() + ".main");
                applicationClass.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
            	throw new RuntimeException(e);
            }
            
            // Fills processBA.htSubs with this class's subs; handleStart looks up service_start
            // there.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "net.jaltania.sim.android.autostart", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When the starter helper returns false, service_create is not raised here; onStartCommand
        // raises it later through the waitForLayout runnable.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("** Service (autostart) Create **");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older entry point; it forwards with zero flags and start id so both paths share one
		// handler.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA)) {
			handleStart(intent);
        } else {
            // Deferred start: the runnable raises service_create first and then service_start,
            // keeping the same order as the immediate path.
            ServiceHelper.StarterHelper.waitForLayout = new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (autostart) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
				}
            };
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return android.app.Service.START_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (autostart) Start **");
    	// service_start is optional, and nothing is raised if the sub is absent; its parameter
    	// count decides whether an IntentWrapper is passed.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			// A null intent leaves the wrapper uninitialized; an intent from autostart_BR is
    			// unwrapped so the sub sees the broadcast rather than the service intent.
    			if (intent != null) {
                    if (intent.hasExtra("b4a_internal_intent"))
                        iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                    else
                        iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; clients can only start the service.
		return null;
	}
	@Override
	public void onDestroy() {
        // service_destroy runs while the service and mostCurrent references are still set; they
        // are cleared only afterwards.
        BA.LogInfo("** Service (autostart) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public net.jaltania.sim.android.main _main = null;
public net.jaltania.sim.android.web2 _web2 = null;
public net.jaltania.sim.android.set _set = null;
public net.jaltania.sim.android.notif _notif = null;
/**
 * One-second timer, created in _process_globals and initialized in _service_create; its ticks go
 * to _tmrstart_tick.
 */
public static anywheresoftware.b4a.objects.Timer _starttimer = null;
/**
 * Counts ticks while autoStart.dat exists; once it passes 90, the timer and the service stop.
 */
public static int _retrycount = 0;
/**
 * Read from the settings list, and set to true when that read fails.
 */
public static boolean _autostartenabled = false;
/**
 * Loaded from cargoboard.dat in the order token, user name, password, last login; if they are left
 * empty, the login check in the tick fails.
 */
public static String _authtoken = "";
public static String _username = "";
public static String _password = "";
public static String _lastlogin = "";
/**
 * Parsed from the login reply by _jobdone and passed to the main and back modules.
 */
public static String _newtoken = "";
public static String _latestversion = "";
public net.jaltania.sim.android.back _back = null;
public static anywheresoftware.b4a.samples.httputils2.httpjob _httpjob = null;
public net.jaltania.sim.android.autostart2 _autostart2 = null;
public net.jaltania.sim.android.subs _subs = null;
/**
 * Callback for the HTTP job that the tick starts. Only job "j1" is handled: on success the reply
 * is split at spaces, and a token longer than 28 characters is stored and handed on; on failure
 * the timer is re-enabled so the tick retries.
 */
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
String[] _sarray = null;
anywheresoftware.b4a.objects.collections.List _store = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
// switchObjectToInt gives 0 for "j1" and -1 for any other name, which matches no case.
switch (BA.switchObjectToInt(_job._jobname,"j1")) {
case 0: {
_sarray = new String[(int) (0)];
java.util.Arrays.fill(_sarray,"");
// the server answers "<token> <latest version>"
_sarray = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_job._getstring().trim());
_newtoken = _sarray[(int) (0)];
// A reply holding only a token leaves _latestversion at its previous value.
if (_sarray.length>1) { 
_latestversion = _sarray[(int) (1)];};
if (_newtoken.length()>28) { 
_store = new anywheresoftware.b4a.objects.collections.List();
_store.Initialize();
// Example: user "ann" and a token beginning "abcdefghij" give "ann!abcdefghij"; the length check
// above guarantees the token has at least 10 characters.
_lastlogin = _username+"!"+_newtoken.substring((int) (0),(int) (10));
// stored entries: token, user name, password, last login
_store.Add((Object)(_newtoken));
_store.Add((Object)(_username));
_store.Add((Object)(_password));
_store.Add((Object)(_lastlogin));
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// the login and the session stay in internal storage, where other apps can't read them
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CargoBoard");
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat",anywheresoftware.b4a.keywords.Common.False);
// The list is encrypted with the device's android_id setting as the password, so the tick must
// read it back with the same value.
_raf.WriteEncryptedObject((Object)(_store.getObject()),anywheresoftware.b4a.phone.Phone.GetSettings("android_id"),_raf.CurrentPosition);
_raf.Close();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.s",anywheresoftware.b4a.keywords.Common.False);
// The token alone is also written, without encryption, to cargoboard.s.
_raf.WriteObject((Object)(_newtoken),anywheresoftware.b4a.keywords.Common.False,_raf.CurrentPosition);
_raf.Close();
 }else {
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"CargoBoard");
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteEncryptedObject((Object)(_store.getObject()),anywheresoftware.b4a.phone.Phone.GetSettings("android_id"),_raf.CurrentPosition);
_raf.Close();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.s",anywheresoftware.b4a.keywords.Common.False);
_raf.WriteObject((Object)(_newtoken),anywheresoftware.b4a.keywords.Common.False,_raf.CurrentPosition);
_raf.Close();
 };
_job._release();
mostCurrent._main._sessionkey = _newtoken;
mostCurrent._back.sessionId = _newtoken;
mostCurrent._back.latestVersion = _latestversion;
// Starts the back module's service, which now holds the new session, then calls StopService.
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._back.getObject());
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
 break; }
}
;
 }else {
// A failed request, whatever its job name, re-enables the tick so it can try again.
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
_job._release();
return "";
}
/**
 * Resets all shared state; the timer and job objects are created here but initialized later, in
 * _service_create and at login time.
 */
public static String  _process_globals() throws Exception{
_starttimer = new anywheresoftware.b4a.objects.Timer();
_retrycount = 0;
_autostartenabled = false;
_authtoken = "";
_username = "";
_password = "";
_lastlogin = "";
_newtoken = "";
_latestversion = "";
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
return "";
}
public static String  _service_create() throws Exception{
// The event prefix tmrStart routes the ticks to _tmrstart_tick every 1000 ms.
_starttimer.Initialize(processBA,"tmrStart",(long) (1000));
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start re-enables the timer; the starting intent is not used.
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Without autoStart.dat the timer and the service stop. Otherwise the count rises, and once a
 * local IP is found the timer stops, settings and credentials are read, and either a login job is
 * posted or the service is stopped.
 */
public static String  _tmrstart_tick() throws Exception{
anywheresoftware.b4a.objects.collections.List _settings = null;
anywheresoftware.b4a.objects.collections.List _store = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","autoStart.dat")) { 
_retrycount = (int) (_retrycount+1);
// Without a local IP the timer keeps running, so this check repeats each second until the count
// passes 90.
if (mostCurrent._subs._haslocalip(processBA)==anywheresoftware.b4a.keywords.Common.True) { 
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// the fourth settings entry tells whether auto start is on
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable() && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CargoBoard","settings")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CargoBoard","settings",anywheresoftware.b4a.keywords.Common.True);
_settings = new anywheresoftware.b4a.objects.collections.List();
try {
_settings.setObject((java.util.List)(_raf.ReadObject(_raf.CurrentPosition)));
_autostartenabled = BA.ObjectToBoolean(_settings.Get((int) (3)));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
// A settings list that cannot be read, or has fewer than four entries, turns auto start on.
_autostartenabled = anywheresoftware.b4a.keywords.Common.True;
 };
_raf.Close();
 }else if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","settings")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","settings",anywheresoftware.b4a.keywords.Common.True);
_settings = new anywheresoftware.b4a.objects.collections.List();
try {
_settings.setObject((java.util.List)(_raf.ReadObject(_raf.CurrentPosition)));
_autostartenabled = BA.ObjectToBoolean(_settings.Get((int) (3)));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_autostartenabled = anywheresoftware.b4a.keywords.Common.True;
 };
_raf.Close();
 };
if (_autostartenabled==anywheresoftware.b4a.keywords.Common.True) { 
// Both branches read the same internal cargoboard.dat, which must be decrypted with the same
// android_id that _jobdone used to write it.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable() && anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat",anywheresoftware.b4a.keywords.Common.True);
_store = new anywheresoftware.b4a.objects.collections.List();
try {
_store.setObject((java.util.List)(_raf.ReadEncryptedObject(anywheresoftware.b4a.phone.Phone.GetSettings("android_id"),_raf.CurrentPosition)));
_raf.Close();
_authtoken = BA.ObjectToString(_store.Get((int) (0)));
_username = BA.ObjectToString(_store.Get((int) (1)));
_password = BA.ObjectToString(_store.Get((int) (2)));
_lastlogin = BA.ObjectToString(_store.Get((int) (3)));
 } 
       catch (Exception e) {
			// On a read failure the credentials keep their previous values, which are empty after
			// _process_globals, so the check below stops the service.
			processBA.setLastException(e);
_raf.Close();
 };
_raf.Close();
 }else if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat")) { 
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/CargoBoard","cargoboard.dat",anywheresoftware.b4a.keywords.Common.True);
_store = new anywheresoftware.b4a.objects.collections.List();
try {
_store.setObject((java.util.List)(_raf.ReadEncryptedObject(anywheresoftware.b4a.phone.Phone.GetSettings("android_id"),_raf.CurrentPosition)));
_raf.Close();
_authtoken = BA.ObjectToString(_store.Get((int) (0)));
_username = BA.ObjectToString(_store.Get((int) (1)));
_password = BA.ObjectToString(_store.Get((int) (2)));
_lastlogin = BA.ObjectToString(_store.Get((int) (3)));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_raf.Close();
 };
 };
// Matches the token length rule in _jobdone: a login is posted only when the stored token is
// longer than 28 characters and the user and password are not empty.
if (_authtoken.length()>28 && _username.length()>0 && _password.length()>0) { 
_httpjob._initialize(processBA,"j1",autostart.getObject());
// Appending the current time makes each request URL different; user, password and last login are
// sent as UTF-8 URL-encoded form fields.
_httpjob._poststring("https://m.cargoboard.example/cgi-bin/alogin?"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()),"user="+java.net.URLEncoder.encode(_username,"UTF-8")+"&pass="+java.net.URLEncoder.encode(_password,"UTF-8")+"&last="+java.net.URLEncoder.encode(_lastlogin,"UTF-8"));
_httpjob._getrequest().SetHeader("User-Agent","SIMa "+mostCurrent._subs._getversionname(processBA));
// The device's android_id setting is sent in a PhSerial header.
_httpjob._getrequest().SetHeader("PhSerial",anywheresoftware.b4a.phone.Phone.GetSettings("android_id"));
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
 };
// give up after about 90 ticks
if (_retrycount>90) { 
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
 }else {
_starttimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
 };
return "";
}
}
