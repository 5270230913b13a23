// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;

/** An activity module's Activity object: its root BALayout is ba.vg. */
public class ActivityWrapper {
    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
    }

    /** The app has no shell mode: nothing to do. */
    public void reinitializeForShell(BA ba, String name) {
    }

    /**
     * Inflates res/layout/<name lower case> into ba.vg, binds each tagged view to the activity's field
     * _<tag>, wires the events the module has subs for, then runs designerscripts.LS_<name>.LS_general.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        BALayout vg = ba.vg;
        String layout = name.toLowerCase(BA.cul);
        // Looks for an Android XML layout resource, while the B4A runtime reads the designer's
        // .bal layout files from the app's assets, so a layout that exists only as a .bal file is
        // not found here.
        int id = vg.getContext().getResources().getIdentifier(layout, "layout", BA.packageName);
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        int first = vg.getChildCount();
        LayoutInflater.from(vg.getContext()).inflate(id, vg, true);
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
        for (int i = first; i < vg.getChildCount(); i++)
            collect(vg.getChildAt(i), ba, views);
        Class<?> script;
        try {
            script = Class.forName(BA.packageName + ".designerscripts.LS_" + layout);
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, views,
                    size(vg, true), size(vg, false), vg.getResources().getDisplayMetrics().density);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private void collect(View v, BA ba, LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views) throws Exception {
        if (v.getTag() instanceof String && ((String) v.getTag()).length() > 0) {
            String tag = ((String) v.getTag()).toLowerCase(BA.cul);
            views.put(tag, new LayoutBuilder.ViewWrapperAndAnchor(bind(v, tag, ba)));
            wire(v, tag, ba);
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), ba, views);
        }
    }

    /** Puts the view into the activity's field _<tag> (its wrapper, or a new one of the field's type). */
    private static ViewWrapper bind(View v, String tag, BA ba) throws Exception {
        Activity act = ba.getActivity();
        Field f = null;
        if (act != null) {
            try {
                f = act.getClass().getDeclaredField("_" + tag);
                f.setAccessible(true);
            } catch (NoSuchFieldException e) {
                f = null;
            }
        }
        if (f == null || !ViewWrapper.class.isAssignableFrom(f.getType())) {
            ViewWrapper w = new ViewWrapper();
            w.setObject(v);
            return w;
        }
        ViewWrapper w = (ViewWrapper) f.get(act);
        if (w == null)
            w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
        w.setObject(v);
        f.set(act, w);
        return w;
    }

    private static void wire(final View v, String tag, final BA ba) {
        final String click = tag + "_click", longClick = tag + "_longclick", changed = tag + "_textchanged",
                enter = tag + "_enterpressed", item = tag + "_itemclick";
        if (v instanceof AdapterView) {
            if (has(ba, item)) {
                ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        ba.raiseEvent(v, item, position, parent.getItemAtPosition(position));
                    }
                });
            }
            return;
        }
        if (has(ba, click)) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ba.raiseEvent(v, click);
                }
            });
        }
        if (has(ba, longClick)) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ba.raiseEvent(v, longClick);
                    return true;
                }
            });
        }
        if (v instanceof EditText && has(ba, changed)) {
            ((EditText) v).addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(v, changed, old, s.toString());
                }
            });
        }
        if (v instanceof EditText && has(ba, enter)) {
            ((EditText) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    if (event == null) { // an IME action: raise it and let the default handling go on
                        ba.raiseEvent(v, enter);
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) // the Enter key: once, on the down event
                        ba.raiseEvent(v, enter);
                    return true;
                }
            });
        }
    }

    private static boolean has(BA ba, String sub) {
        return ba.htSubs != null && ba.htSubs.containsKey(sub);
    }

    private static int size(View v, boolean width) {
        int s = width ? v.getWidth() : v.getHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (s == 0 && lp != null)
            s = Math.max(0, width ? lp.width : lp.height);
        return s;
    }

    public void AddMenuItem(String title, String eventName) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
    }

    public void AddView(View view, int left, int top, int width, int height) {
        ba.vg.addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public int getWidth() {
        return size(ba.vg, true);
    }

    public int getHeight() {
        return size(ba.vg, false);
    }

    public IntentWrapper GetStartingIntent() {
        IntentWrapper w = new IntentWrapper();
        w.setObject(ba.activity.getIntent());
        return w;
    }

    public void Finish() {
        ba.activity.finish();
    }
}
