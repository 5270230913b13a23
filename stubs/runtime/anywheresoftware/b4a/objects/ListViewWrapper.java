// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.util.TypedValue;

import java.util.ArrayList;

/** A ListView of single-line rows; each row has a value that _itemclick receives. */
public class ListViewWrapper extends ViewWrapper {
    private final ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
    private final ArrayList<Object> values = new ArrayList<Object>();
    private final Rows rows = new Rows();
    private SingleLineLayout single;

    /** The row template: its Label's text size, colour and gravity are used by every row. */
    public static class SingleLineLayout {
        public LabelWrapper Label;
    }

    @Override
    public void setObject(View view) {
        // No item click listener is set here, so tapping a row raises no event, unlike B4A's
        // ListView, which raises ItemClick with the row's position and value.
        super.setObject(view);
        ((ListView) view).setAdapter(rows);
    }

    public SingleLineLayout getSingleLineLayout() {
        if (single == null) {
            TextView t = new TextView(view.getContext());
            t.setTextSize(16);
            t.setGravity(Gravity.CENTER_VERTICAL);
            single = new SingleLineLayout();
            single.Label = new LabelWrapper();
            single.Label.setObject(t);
        }
        return single;
    }

    public void setScrollingBackgroundColor(int color) {
        ((ListView) view).setCacheColorHint(color);
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        texts.add(text);
        values.add(value);
        rows.notifyDataSetChanged();
    }

    public void SetSelection(int position) {
        ((ListView) view).setSelection(position);
    }

    private class Rows extends BaseAdapter {
        public int getCount() {
            return values.size();
        }

        public Object getItem(int position) {
            return values.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            TextView tpl = (TextView) getSingleLineLayout().Label.getObject();
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpl.getTextSize());
            t.setTextColor(tpl.getTextColors());
            t.setGravity(tpl.getGravity());
            t.setText(texts.get(position));
            t.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * parent.getResources().getDisplayMetrics().density)));
            return t;
        }
    }
}
