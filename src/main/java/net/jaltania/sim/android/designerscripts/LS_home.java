/*
 * Sizes and places the views of one screen layout, looked up by name in the views map, from
 * panel3's current width and height, label1's height, the width argument and the scale factor.
 * After a library scale rate is set, the code branches on orientation, and each branch writes a
 * different set of tops, lefts, widths and heights. Many views are placed from the top and height
 * of a view set a few statements earlier, so the order of statements is part of the logic. Each
 * lookup expects its name to be in the map; a missing name makes the following .vw throw a
 * NullPointerException.
 */
package net.jaltania.sim.android.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

/**
 * Holds no state: its one static method works only on the map passed in and on the library's
 * static orientation and scale calls.
 */
public class LS_home {

/**
 * Changes the views in place and returns nothing; each statement reads the current geometry of one
 * or more views and writes another, with every double cast to int, so fractions are cut toward
 * zero. The scale argument turns fixed gaps into pixels, and width, the full layout width, is read
 * only in landscape. Values read from views not set here (panel3, label1, mail's top, tovar_all's
 * top) stay as they were before the call.
 */
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,
        float scale) {
    // Called once on entry, before the orientation check, so the same rate applies to both
    // branches.
    LayoutBuilder.setScaleRate(0.3d);
    // The two branches, portrait and landscape, set different subsets of views.
    if (LayoutBuilder.isPortrait()) {
        // Portrait: menu buttons stacked vertically, each placed below the previous one
        views.get("mail").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (5d * scale)));
        views.get("obiavi").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (5d * scale)));
        // Each top is the previous button's top plus its height plus a 5 * scale gap, so that
        // button's height must be set first. At scale 2 with mail at top 0 and height 90, obiavi's
        // top is 0 + 90 + 10 = 100.
        views.get("obiavi").vw.setTop((int) ((views.get("mail").vw.getTop()) + (views.get("mail").vw.getHeight() + (5d * scale))));
        // partner and assistant subtract 3 * scale rather than 5, so with height 700 and scale 2
        // they are 94 high against 90 for the others.
        views.get("partner").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (3d * scale)));
        views.get("partner").vw.setTop((int) ((views.get("obiavi").vw.getTop()) + (views.get("obiavi").vw.getHeight() + (5d * scale))));
        views.get("assistant").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (3d * scale)));
        views.get("assistant").vw.setTop((int) ((views.get("partner").vw.getTop()) + (views.get("partner").vw.getHeight() + (5d * scale))));
        views.get("news").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (5d * scale)));
        views.get("news").vw.setTop((int) ((views.get("assistant").vw.getTop()) + (views.get("assistant").vw.getHeight() + (5d * scale))));
        views.get("forum").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (5d * scale)));
        views.get("forum").vw.setTop((int) ((views.get("news").vw.getTop()) + (views.get("news").vw.getHeight() + (5d * scale))));
        views.get("borsa").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 7d) - (5d * scale)));
        views.get("borsa").vw.setTop((int) ((views.get("forum").vw.getTop()) + (views.get("forum").vw.getHeight() + (5d * scale))));
        // label3, radd and rsrc share one top at half of panel3's height plus 1 * scale: 700 / 2 +
        // 2 = 352 at scale 2. The trans grid below hangs from label3's top.
        views.get("label3").vw.setTop((int) ((views.get("panel3").vw.getHeight() / 2d) + (1d * scale)));
        views.get("radd").vw.setTop((int) ((views.get("panel3").vw.getHeight() / 2d) + (1d * scale)));
        views.get("rsrc").vw.setTop((int) ((views.get("panel3").vw.getHeight() / 2d) + (1d * scale)));
        // The trans and tovar buttons are each an eleventh of panel3's height minus 2 * scale: 700
        // / 11 = 63.6, minus 4 is 59.6, cut to 59.
        views.get("trans_all").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("trans_pers").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("trans_in").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("trans_out").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("trans_vnos").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("trans_iznos").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        // Label rows take a fifth of panel3's height, minus label1's height, halved, minus 1 *
        // scale. With height 700, label1 height 40 and scale 2 that is (140 - 40) / 2 - 2 = 48.
        views.get("label7").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        views.get("label8").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        views.get("label9").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        // The r and o rows use a quarter instead of a fifth and subtract 3 * scale: (175 - 40) / 2
        // - 6 = 61.5, cut to 61.
        views.get("r1").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        views.get("r2").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        views.get("r3").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        views.get("tovar_all").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("tovar_pers").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("tovar_in").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("tovar_out").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("tovar_vnos").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("tovar_iznos").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 11d) - (2d * scale)));
        views.get("label4").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        views.get("label5").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        views.get("label6").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 5d) - (views.get("label1").vw.getHeight())) / 2d) - (1d * scale)));
        views.get("o1").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        views.get("o2").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        views.get("o3").vw.setHeight((int) ((((views.get("panel3").vw.getHeight() / 4d) - (views.get("label1").vw.getHeight())) / 2d) - (3d * scale)));
        // Two-column split: the left view is half of panel3's width minus 1 * scale, the right
        // view starts at half plus 1 * scale. For width 600 at scale 2 that is width 298 and left
        // 302, so the right view ends at 600 and a 4 px gap stays between them. Left views' lefts
        // are not set.
        views.get("tovar_all").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_pers").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_pers").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        views.get("trans_all").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_pers").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_pers").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        // Paired views share a top that comes from the left-hand view above them, so the heights
        // set earlier in this branch must come before these tops. trans_all's top must be set here
        // before trans_in and trans_out read it.
        views.get("trans_all").vw.setTop((int) ((views.get("label3").vw.getTop()) + (views.get("label3").vw.getHeight() + (2d * scale))));
        views.get("trans_pers").vw.setTop((int) ((views.get("label3").vw.getTop()) + (views.get("label3").vw.getHeight() + (2d * scale))));
        views.get("trans_in").vw.setTop((int) ((views.get("trans_all").vw.getTop()) + (views.get("trans_all").vw.getHeight() + (2d * scale))));
        views.get("trans_out").vw.setTop((int) ((views.get("trans_all").vw.getTop()) + (views.get("trans_all").vw.getHeight() + (2d * scale))));
        views.get("trans_vnos").vw.setTop((int) ((views.get("trans_in").vw.getTop()) + (views.get("trans_in").vw.getHeight() + (2d * scale))));
        views.get("trans_iznos").vw.setTop((int) ((views.get("trans_in").vw.getTop()) + (views.get("trans_in").vw.getHeight() + (2d * scale))));
        // label7, label8 and label9 start one 2 * scale gap below trans_vnos.
        views.get("label7").vw.setTop((int) ((views.get("trans_vnos").vw.getTop()) + (views.get("trans_vnos").vw.getHeight() + (2d * scale))));
        views.get("label8").vw.setTop((int) ((views.get("trans_vnos").vw.getTop()) + (views.get("trans_vnos").vw.getHeight() + (2d * scale))));
        views.get("label9").vw.setTop((int) ((views.get("trans_vnos").vw.getTop()) + (views.get("trans_vnos").vw.getHeight() + (2d * scale))));
        // The r row sits directly under label7 with no gap, so label7's top and height must
        // already be set; label8 and label9 are not read.
        views.get("r1").vw.setTop(((views.get("label7").vw.getTop()) + views.get("label7").vw.getHeight()));
        views.get("r2").vw.setTop(((views.get("label7").vw.getTop()) + views.get("label7").vw.getHeight()));
        views.get("r3").vw.setTop(((views.get("label7").vw.getTop()) + views.get("label7").vw.getHeight()));
        // tovar_all's top is not set in this method, so the goods grid starts from wherever
        // tovar_all already is, while the trans grid is tied to label3.
        views.get("tovar_in").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("tovar_out").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("tovar_vnos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        views.get("tovar_iznos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        views.get("label4").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label5").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label6").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        // The o row sits directly under label4 with no gap, using label4's top set just above.
        views.get("o1").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("o2").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("o3").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        // Widths of the lower rows are set after their tops; this is fine because the tops depend
        // only on heights.
        views.get("tovar_in").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_out").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_out").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        views.get("trans_in").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_out").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_out").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        views.get("tovar_vnos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_iznos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("tovar_iznos").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        views.get("trans_vnos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_iznos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 2d) - (1d * scale)));
        views.get("trans_iznos").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (1d * scale)));
        // Label and o/r rows have three columns, each a third of panel3's width minus 1 * scale,
        // the last minus 2 * scale. Lefts are 0, a third + 1 * scale and two thirds + 2 * scale.
        // For a width of 600 at scale 2 that gives lefts 0, 202, 404 and widths 198, 198, 196, so
        // the last ends at panel3's right edge.
        views.get("label4").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("label5").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        // The third column subtracts 2 * scale instead of 1, which keeps the last column inside
        // panel3's right edge once its left is moved by 2 * scale.
        views.get("label6").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (2d * scale)));
        views.get("label7").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("label8").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("label9").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (2d * scale)));
        views.get("label5").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 3d) + (1d * scale)));
        views.get("label8").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 3d) + (1d * scale)));
        // Third-column left is two thirds of panel3's width plus 2 * scale; first-column lefts are
        // not set and stay as they were.
        views.get("label6").vw.setLeft((int) ((2d * views.get("panel3").vw.getWidth() / 3d) + (2d * scale)));
        views.get("label9").vw.setLeft((int) ((2d * views.get("panel3").vw.getWidth() / 3d) + (2d * scale)));
        views.get("o1").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("o2").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        // o and r rows reuse the label column widths and lefts, so each value sits under the
        // matching label.
        views.get("o3").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (2d * scale)));
        views.get("r1").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("r2").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (1d * scale)));
        views.get("r3").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 3d) - (2d * scale)));
        views.get("o2").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 3d) + (1d * scale)));
        views.get("r2").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 3d) + (1d * scale)));
        views.get("o3").vw.setLeft((int) ((2d * views.get("panel3").vw.getWidth() / 3d) + (2d * scale)));
        views.get("r3").vw.setLeft((int) ((2d * views.get("panel3").vw.getWidth() / 3d) + (2d * scale)));
    } else {
        // Landscape: top menu buttons side by side across the full width
        views.get("partner").vw.setWidth((int) (((1d * width) - (10d * scale)) / 4d));
        views.get("partner").vw.setLeft((int) (2d * scale));
        views.get("assistant").vw.setWidth((int) (((1d * width) - (10d * scale)) / 4d));
        // Each left is the previous button's left plus its width plus 2 * scale, so the previous
        // button's width must be set first.
        views.get("assistant").vw.setLeft((int) ((views.get("partner").vw.getLeft()) + (views.get("partner").vw.getWidth() + (2d * scale))));
        views.get("mail").vw.setWidth((int) (((1d * width) - (10d * scale)) / 4d));
        views.get("mail").vw.setLeft((int) ((views.get("assistant").vw.getLeft()) + (views.get("assistant").vw.getWidth() + (2d * scale))));
        views.get("obiavi").vw.setWidth((int) (((1d * width) - (10d * scale)) / 4d));
        views.get("obiavi").vw.setLeft((int) ((views.get("mail").vw.getLeft()) + (views.get("mail").vw.getWidth() + (2d * scale))));
        // news, forum and borsa each take a third of panel3's height minus 3 * scale, stacked with
        // 4 * scale gaps. For height 600 at scale 2 each is 194 high, forum starts 198 below news
        // and borsa 396 below, ending 590 below news's top. news's top is not set here.
        views.get("news").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 3d) - (3d * scale)));
        views.get("forum").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 3d) - (3d * scale)));
        views.get("forum").vw.setTop((int) ((views.get("news").vw.getTop()) + (views.get("news").vw.getHeight() + (4d * scale))));
        views.get("borsa").vw.setHeight((int) ((views.get("panel3").vw.getHeight() / 3d) - (3d * scale)));
        views.get("borsa").vw.setTop((int) ((views.get("forum").vw.getTop()) + (views.get("forum").vw.getHeight() + (4d * scale))));
        // label1 and label3 each fill half of panel3's width less the two buttons beside them and
        // 6 * scale. For width 1000, buttons 60 wide and scale 2 that is 500 - 120 - 12 = 368.
        views.get("label1").vw.setWidth((int) (((views.get("panel3").vw.getWidth() / 2d) - (views.get("oadd").vw.getWidth())) - (views.get("osrc").vw.getWidth()) - (6d * scale)));
        views.get("label3").vw.setWidth((int) (((views.get("panel3").vw.getWidth() / 2d) - (views.get("radd").vw.getWidth())) - (views.get("rsrc").vw.getWidth()) - (6d * scale)));
        // label3 starts just past the middle, at 500 + 4 = 504 in the example, and with width 368
        // ends at 872.
        views.get("label3").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (2d * scale)));
        // oadd and osrc are packed against the middle from the right: oadd's left is 500 - 4 - 60
        // - 60 = 376 and osrc's is 500 - 4 - 60 = 436, so oadd ends where osrc starts and osrc
        // ends 4 px short of the middle.
        views.get("oadd").vw.setLeft((int) (((views.get("panel3").vw.getWidth() / 2d) - (4d * scale)) - (views.get("oadd").vw.getWidth()) - (views.get("osrc").vw.getWidth())));
        views.get("osrc").vw.setLeft((int) (((views.get("panel3").vw.getWidth() / 2d) - (2d * scale)) - (views.get("osrc").vw.getWidth())));
        // radd's left subtracts the widths of oadd and osrc, not of radd and rsrc; with 60 px
        // buttons it is 1000 - 4 - 120 = 876, leaving a 4 px gap after label3 at 872.
        views.get("radd").vw.setLeft((int) ((views.get("panel3").vw.getWidth()) - (2d * scale) - (views.get("oadd").vw.getWidth()) - (views.get("osrc").vw.getWidth())));
        // rsrc is placed flush with panel3's right edge using osrc's width: 1000 - 60 = 940. No
        // cast is needed because every operand is an int.
        views.get("rsrc").vw.setLeft((views.get("panel3").vw.getWidth()) - (views.get("osrc").vw.getWidth()));
        // Four columns of a quarter width minus 2 * scale: tovar views take the left half and
        // trans views the right half. With width 1000 at scale 2 each is 246 wide, lefts are 250,
        // 504 and 754, and trans_pers ends at 1000. tovar_all's left is not set.
        views.get("tovar_all").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_all").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_pers").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_pers").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_pers").vw.setLeft((int) (views.get("panel3").vw.getWidth() / 4d));
        views.get("trans_all").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (2d * scale)));
        views.get("trans_pers").vw.setLeft((int) ((3d * views.get("panel3").vw.getWidth() / 4d) + (2d * scale)));
        // Every row below the header gets the same height: panel3's height minus label1's height,
        // divided by five, minus 2 * scale. For height 600, label1 height 40 and scale 2 that is
        // 560 / 5 - 4 = 108.
        views.get("tovar_all").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("tovar_pers").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("trans_all").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("trans_pers").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("tovar_in").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        // Each row's top is taken from a goods view above it, tovar_all or tovar_in, so all four
        // columns line up with the goods column. The height of that goods view is set earlier in
        // this branch and must stay before these tops.
        views.get("tovar_in").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("tovar_out").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("tovar_out").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("trans_in").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        // trans_in and trans_out also hang from tovar_all, not from trans_all, so the trans
        // columns follow the goods column's top.
        views.get("trans_in").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("trans_out").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("trans_out").vw.setTop((int) ((views.get("tovar_all").vw.getTop()) + (views.get("tovar_all").vw.getHeight() + (2d * scale))));
        views.get("tovar_vnos").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        // The third row hangs from tovar_in, whose height was set at the start of this group.
        views.get("tovar_vnos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        views.get("tovar_iznos").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("tovar_iznos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        views.get("trans_vnos").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("trans_vnos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        views.get("trans_iznos").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("trans_iznos").vw.setTop((int) ((views.get("tovar_in").vw.getTop()) + (views.get("tovar_in").vw.getHeight() + (2d * scale))));
        // All six labels form one row, one 2 * scale gap below tovar_vnos.
        views.get("label4").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label5").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label6").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label7").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label8").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        views.get("label9").vw.setTop((int) ((views.get("tovar_vnos").vw.getTop()) + (views.get("tovar_vnos").vw.getHeight() + (2d * scale))));
        // Label heights are set after their tops; the o and r rows below read label4's height, so
        // these heights must come before those tops.
        views.get("label4").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("label5").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("label6").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("label7").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("label8").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("label9").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        // Both the o and the r rows sit directly under label4 with no gap, using label4's top and
        // height for all six.
        views.get("o1").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("o2").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("o3").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("o1").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("o2").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("o3").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("r1").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("r2").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("r3").vw.setTop(((views.get("label4").vw.getTop()) + views.get("label4").vw.getHeight()));
        views.get("r1").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("r2").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        views.get("r3").vw.setHeight((int) (((views.get("panel3").vw.getHeight() - (views.get("label1").vw.getHeight())) / 5d) - (2d * scale)));
        // The in, out, vnos and iznos views use the same four-column widths and lefts as the first
        // row, so each column lines up vertically.
        views.get("tovar_in").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_in").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_out").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_out").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_out").vw.setLeft((int) (views.get("panel3").vw.getWidth() / 4d));
        views.get("trans_in").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (2d * scale)));
        views.get("trans_out").vw.setLeft((int) ((3d * views.get("panel3").vw.getWidth() / 4d) + (2d * scale)));
        views.get("tovar_vnos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_vnos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_iznos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("trans_iznos").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 4d) - (2d * scale)));
        views.get("tovar_iznos").vw.setLeft((int) (views.get("panel3").vw.getWidth() / 4d));
        views.get("trans_vnos").vw.setLeft((int) ((views.get("panel3").vw.getWidth() / 2d) + (2d * scale)));
        views.get("trans_iznos").vw.setLeft((int) ((3d * views.get("panel3").vw.getWidth() / 4d) + (2d * scale)));
        // Six columns of a sixth of panel3's width minus 2 * scale; the three on the right half
        // are shifted by 2 * scale. For width 1000 at scale 2 each is 162 wide (166.7 - 4, cut),
        // with lefts 0, 166, 333, 502, 668 and 835.
        views.get("label4").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("label5").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("label6").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("label7").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("label8").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("label9").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        // label4 and o1 are pinned to 0 outright, unlike the first-row goods views whose lefts are
        // left as they were.
        views.get("label4").vw.setLeft(0);
        views.get("label5").vw.setLeft((int) (views.get("panel3").vw.getWidth() / 6d));
        views.get("label6").vw.setLeft((int) (2d * views.get("panel3").vw.getWidth() / 6d));
        views.get("label7").vw.setLeft((int) ((3d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
        views.get("label8").vw.setLeft((int) ((4d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
        views.get("label9").vw.setLeft((int) ((5d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
        // o and r views take the same six-column widths and lefts as labels 4 to 9, so each value
        // sits under its label: o under labels 4 to 6, r under labels 7 to 9.
        views.get("o1").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("o2").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("o3").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("r1").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("r2").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("r3").vw.setWidth((int) ((views.get("panel3").vw.getWidth() / 6d) - (2d * scale)));
        views.get("o1").vw.setLeft(0);
        views.get("o2").vw.setLeft((int) (views.get("panel3").vw.getWidth() / 6d));
        views.get("o3").vw.setLeft((int) (2d * views.get("panel3").vw.getWidth() / 6d));
        // The r columns start past the middle with the same 2 * scale shift as labels 7 to 9,
        // leaving a gap between the two halves.
        views.get("r1").vw.setLeft((int) ((3d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
        views.get("r2").vw.setLeft((int) ((4d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
        views.get("r3").vw.setLeft((int) ((5d * views.get("panel3").vw.getWidth() / 6d) + (2d * scale)));
    }
    }
}
