/*
 * Static helper routines for the app. They lift the main-thread network restriction, compare
 * dotted version strings, and delete a cached HTML output file. They also read the app's package
 * and version names and check whether the device has a non-loopback IP address. Only the IP check
 * writes shared state, by recording its failure on the BA.
 */
package net.jaltania.sim.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

public class subs {
private static subs mostCurrent = new subs();
public Common __c = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public net.jaltania.sim.android.main _main = null;
public net.jaltania.sim.android.web2 _web2 = null;
public net.jaltania.sim.android.set _set = null;
public net.jaltania.sim.android.notif _notif = null;
public net.jaltania.sim.android.back _back = null;
public net.jaltania.sim.android.autostart _autostart = null;
public net.jaltania.sim.android.autostart2 _autostart2 = null;
public static Object getObject() {
throw new RuntimeException("Code module does not support this method.");
}
public static String  _allownetworkonmainthread(anywheresoftware.b4a.BA _ba) throws Exception{
JavaObject _version = new JavaObject();
_version.InitializeStatic("android.os.Build.VERSION");
// The policy is replaced only on API levels above Gingerbread; on older ones the method does
// nothing.
if (BA.ObjectToNumber(_version.GetField("SDK_INT")) > android.os.Build.VERSION_CODES.GINGERBREAD) { 
JavaObject _policy = new JavaObject();
_policy.InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",(Object[])(Common.Null));
// Chaining permitAll and build gives a ThreadPolicy with no restrictions, which setThreadPolicy
// then installs for the calling thread.
_policy = _policy.RunMethodJO("permitAll",(Object[])(Common.Null)).RunMethodJO("build",(Object[])(Common.Null));
JavaObject _sm = new JavaObject();
_sm.InitializeStatic("android.os.StrictMode");
_sm.RunMethod("setThreadPolicy",new Object[]{_policy.getObject()});
 };
return "";
}
// Compares two dotted version names part by part, numbers as numbers: below 0 when _a is older.
public static int  _compareversions(anywheresoftware.b4a.BA _ba,String _a,String _b) throws Exception{
String[] _x = _a.split("\\.");
String[] _y = _b.split("\\.");
// Missing trailing parts count as 0, so "1.0" equals "1".
for (int _i = 0; _i < Math.max(_x.length, _y.length); _i++) {
String _p = _i < _x.length ? _x[_i] : "0";
String _q = _i < _y.length ? _y[_i] : "0";
// Runs of up to 18 digits fit in a long and compare numerically, so "1.10" is newer than "1.9" (10
// > 9). Anything else falls back to String.compareTo, whose result can be any magnitude, so
// callers should test only the sign.
int _c = _p.matches("\\d{1,18}") && _q.matches("\\d{1,18}") ? Long.compare(Long.parseLong(_p), Long.parseLong(_q)) : _p.compareTo(_q);
if (_c != 0) {
return _c;
}
}
return 0;
}
public static String  _deleteoutputhtml(anywheresoftware.b4a.BA _ba) throws Exception{
// The existence check makes a missing file a no-op, so repeated calls are harmless.
if (File.Exists(File.getDirInternal(),"/o.html")) { 
File.Delete(File.getDirInternal(),"/o.html");
 };
return "";
}
public static String  _getpackagename(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rf = null;
_rf = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Reads BA's static packageName field through reflection instead of taking it from the passed
// context.
return BA.ObjectToString(_rf.GetStaticField("anywheresoftware.b4a.BA","packageName"));
}
public static String  _getversionname(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
// The package name is fixed here rather than taken from _getpackagename.
return _pm.GetVersionName("net.jaltania.sim.android");
}
public static boolean  _haslocalip(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _result = false;
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _sock = null;
_sock = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
try {
// The socket is opened only to ask for the device address, and the process-level BA is used when
// there is one.
_sock.Initialize(_ba.processBA == null ? _ba : _ba.processBA,(int) (0),"");
if (!_sock.GetMyIP().equals("127.0.0.1")) {
_result = true;
}
_sock.Close();
} catch (Exception e) {
// the error is kept as LastException on the process BA
if (_ba.processBA != null) {
_ba = _ba.processBA;
}
// After a failure the result stays false, so an error looks the same to the caller as having no
// IP.
_ba.setLastException(e);
}
return _result;
}
public static String  _process_globals() throws Exception{
return "";
}
}
