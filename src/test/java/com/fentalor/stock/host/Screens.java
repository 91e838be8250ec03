/*
 * Renders an activity's window into an ARGB_8888 bitmap and writes it as a PNG to the directory
 * named by the screens.dir property, which defaults to target/screens. It also walks a view tree
 * depth first and collects the text of every visible TextView, which the launch and tab tests
 * print or search.
 */
package com.fentalor.stock.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Host helpers: render an activity's window to PNG, and collect the texts on screen. */
public final class Screens {
    private Screens() {}

    public static File writePng(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that was never laid out has zero size, so it is measured and laid out at the
        // display size first; Bitmap.createBitmap rejects a zero width or height.
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file takes the given name plus .png, so a second call with the same name overwrites
        // the first picture.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that isn't VISIBLE is skipped with its whole subtree, so texts inside GONE or
        // INVISIBLE parents never appear.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Buttons and EditTexts are TextViews too, so their non-empty texts are collected in
            // tree order.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
