// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

/** An Intent. */
public class IntentWrapper {
    private Intent intent;

    public void Initialize(String action, String uri) {
        intent = uri.length() > 0 ? new Intent(action, Uri.parse(uri)) : new Intent(action);
    }

    /** Sets the MIME type and keeps the data. */
    public void SetType(String type) {
        intent.setDataAndType(intent.getData(), type);
    }

    public Intent getObject() {
        return intent;
    }

    public void setObject(Intent intent) {
        this.intent = intent;
    }

    /** The extra of that name, or null. */
    public Object GetExtra(String name) {
        return intent == null || intent.getExtras() == null ? null : intent.getExtras().get(name);
    }
}
