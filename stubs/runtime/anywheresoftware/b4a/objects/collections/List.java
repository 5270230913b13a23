// Stand-in for the app's runtime library (anywheresoftware.*), written from this project's own calls.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

/** A list of objects. */
public class List {
    private java.util.List<Object> list;

    public void Initialize() {
        list = new ArrayList<Object>();
    }

    public void Add(Object item) {
        list.add(item);
    }

    public Object Get(int index) {
        return list.get(index);
    }

    public java.util.List<Object> getObject() {
        return list;
    }

    @SuppressWarnings("unchecked")
    public void setObject(java.util.List list) {
        this.list = list;
    }
}
