// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

/** A WebView that opens the links it shows in itself. */
public class WebViewWrapper extends ViewWrapper {
    public void Initialize(BA ba, String eventName) {
        WebView w = new WebView(ba.getContext());
        w.getSettings().setJavaScriptEnabled(true);
        // Unlike B4A, raises no PageFinished events.
        w.setWebViewClient(new WebViewClient());
        setObject(w);
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }

    @Override
    public WebView getObject() {
        return (WebView) view;
    }
}
