// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;

/** A view; position and size are its BALayout.LayoutParams (known before a layout pass). */
public class ViewWrapper {
    public static int lastId;
    protected View view;

    public View getObject() {
        return view;
    }

    public void setObject(View view) {
        this.view = view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public int getLeft() {
        BALayout.LayoutParams lp = lp();
        return lp != null ? lp.left : view.getLeft();
    }

    public void setLeft(int left) {
        BALayout.LayoutParams lp = lp();
        if (lp != null) {
            lp.left = left;
            view.requestLayout();
        }
    }

    public int getTop() {
        BALayout.LayoutParams lp = lp();
        return lp != null ? lp.top : view.getTop();
    }

    public void setTop(int top) {
        BALayout.LayoutParams lp = lp();
        if (lp != null) {
            lp.top = top;
            view.requestLayout();
        }
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : view.getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.requestLayout();
        }
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : view.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            view.requestLayout();
        }
    }

    private BALayout.LayoutParams lp() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) lp : null;
    }
}
