package net.jaltania.sim.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cargoboard.server.CargoBoardServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric is its host. Starts the server stand-in, creates the main activity,
 * writes what it shows to target/screen.png and prints the texts on the screen.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        CargoBoardServer.start();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // 500 ms of looper time lets the layout and the first posted work run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out root. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png; it shows:");
        printTexts(root);
    }

    /** Prints the texts (or hints) of the visible views, leaving out those that a later sibling with a background covers. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // An empty field prints its hint instead.
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0)
                System.out.println("  [" + view.getTag() + "] " + text);
        }
        if (!(view instanceof ViewGroup))
            return;
        ViewGroup group = (ViewGroup) view;
        java.util.List<Rect> covers = new java.util.ArrayList<>();
        java.util.Deque<View> shown = new java.util.ArrayDeque<>();
        // Walks the children from last to first, since later siblings draw on top. A child lying
        // wholly inside an already-seen background is skipped.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            Rect r = new Rect();
            child.getHitRect(r);
            if (child.getVisibility() != View.VISIBLE || covers.stream().anyMatch(c -> c.contains(r)))
                continue;
            // push adds to the front, which restores first-to-last order for printing.
            shown.push(child);
            // Only children with a background hide what lies under them.
            if (child.getBackground() != null)
                covers.add(r);
        }
        for (View child : shown)
            printTexts(child);
    }
}
