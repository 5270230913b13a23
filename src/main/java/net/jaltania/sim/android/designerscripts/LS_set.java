/*
 * Applies a scale rate of 0.3, then rescales the given views; width, height and scale are never
 * read.
 */
package net.jaltania.sim.android.designerscripts;

public class LS_set{

public static void LS_general(java.util.LinkedHashMap<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
}
}
