// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.samples.httputils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/**
 * One http request. _poststring/_download only prepare it: it is sent once the calling sub has
 * ended (so headers set after the call go out with it), on a worker thread; the answer reaches
 * the target module's jobdone(job) on the main thread.
 */
public class httpjob {
    public boolean _success;
    public String _jobname = "";
    public String _errormessage = "";
    private Object target;
    private httprequest request;
    private byte[] body;

    /** The request's headers; SetHeader works until the request goes out. */
    public static class httprequest {
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }
    }

    public String _initialize(BA ba, String name, Object target) {
        this._jobname = name;
        this.target = target;
        _success = false;
        _errormessage = "";
        body = null;
        return "";
    }

    public String _poststring(String url, String data) {
        send(url, data.getBytes(StandardCharsets.UTF_8));
        return "";
    }

    public String _download(String url) {
        send(url, null);
        return "";
    }

    public httprequest _getrequest() {
        return request;
    }

    public String _getstring() {
        return new String(body == null ? new byte[0] : body, StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() {
        File.InputStreamWrapper in = new File.InputStreamWrapper();
        in.setObject(new ByteArrayInputStream(body == null ? new byte[0] : body));
        return in;
    }

    /**
     * Only drops the in-memory array here; HttpUtils2's Release deletes the job's response file.
     */
    public String _release() {
        body = null;
        return "";
    }

    private void send(final String url, final byte[] post) {
        final httprequest req = new httprequest();
        request = req;
        BA.handler.post(new Runnable() {
            public void run() {
                httputils2service.worker.execute(new Runnable() {
                    public void run() {
                        execute(url, post, req);
                    }
                });
            }
        });
    }

    private void execute(String url, byte[] post, httprequest req) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(30000);
            c.setReadTimeout(30000);
            for (Map.Entry<String, String> h : req.headers.entrySet())
                c.setRequestProperty(h.getKey(), h.getValue());
            if (post != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.setFixedLengthStreamingMode(post.length);
                OutputStream out = c.getOutputStream();
                out.write(post);
                out.close();
            }
            int code = c.getResponseCode();
            if (code >= 200 && code < 300) {
                // The whole answer stays in memory in body, and _getstring and _getinputstream
                // read that array. HttpUtils2 instead writes each response to a file in its temp
                // folder, named by the task.
                body = readAll(c.getInputStream());
                _success = true;
            } else {
                InputStream err = c.getErrorStream();
                _errormessage = err == null ? "HTTP " + code : new String(readAll(err), StandardCharsets.UTF_8);
                _success = false;
            }
        } catch (Exception e) {
            _errormessage = String.valueOf(e);
            _success = false;
        } finally {
            if (c != null)
                c.disconnect();
        }
        if (!_success)
            BA.LogError("httpjob " + _jobname + ": " + _errormessage);
        BA target = BA.ofModule(this.target);
        if (target != null)
            target.callSubDelayed("jobdone", this);
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
