/*
 * Exercises adding stocks from a picture. It opens the main activity, finds the watchlist tab's
 * list, taps the picture button in that list's last row, and checks that this starts the upload
 * activity. A temporary file is then passed as the chosen album file to the photo review screen.
 * The stock codes that screen lists are read from its result rows and compared, in order, with the
 * expected market-prefixed codes. The helpers watchlist and tap find the list and send it a
 * synthetic tap.
 */
package com.fentalor.stock.module.quote.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.quote.optional.OptContainerFragment;
import com.yx.basic.common.album.data.AlbumFile;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding stocks by photo, from the watchlist's footer: the picture's stocks are recognised and listed. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPicturesStocksAreRecognisedAndListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(2500);
        RecyclerView list = watchlist(main);
        // The footer is the adapter's last item, and scrolling there first makes sure its view
        // holder exists when it is looked up below.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.idle(300);
        View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        View picture = footer.findViewById(R.id.opt_footer_picture);
        // The point is in the list's coordinates: the footer's offset in the list plus the
        // button's offset in its parent plus half its size. For example, a footer at top 800 and a
        // button at left 20, top 10, 40 by 40 give (40, 830). The tap goes through the list's own
        // touch dispatch.
        tap(list, footer.getLeft() + picture.getLeft() + picture.getWidth() / 2f, footer.getTop() + picture.getTop() + picture.getHeight() / 2f);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureToLoadStockActivity.class.getName(), started.getComponent().getClassName());
        // The upload screen is built from the recorded intent and is then used only as the context
        // for the review screen's intent.
        PictureToLoadStockActivity upload = Robolectric.buildActivity(PictureToLoadStockActivity.class, started).setup().get();

        // the picture the user chose (its text stands for what the recogniser reads)
        File image = folder.newFile("shot.jpeg");
        Files.write(image.toPath(), "Watchlist 00700 and Apple, not 99999".getBytes(StandardCharsets.UTF_8));
        AlbumFile chosen = new AlbumFile();
        chosen.setPath(image.getPath());
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(chosen);
        // The review screen is built straight from createIntent with the one chosen file, so the
        // album picker is never shown.
        PhotoReviewActivity review = Robolectric.buildActivity(PhotoReviewActivity.class,
                PhotoReviewActivity.createIntent(upload, files)).setup().get();
        Host.idle(2500);
        LinearLayout rows = review.findViewById(R.id.layout_result_list);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            codes.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_stock_code)).getText().toString());
        }
        // List equality checks both order and size. It expects exactly two rows, 00700 as a Hong
        // Kong code and Apple as a US code, and no row for 99999.
        assertEquals(List.of("HK00700", "USAAPL"), codes);
    }

    /**
     * Returns the watchlist's RecyclerView from the first attached OptContainerFragment. If no
     * such fragment is attached, it fails the test with an AssertionError instead of returning
     * null.
     */
    private static RecyclerView watchlist(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OptContainerFragment) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no watchlist tab");
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and up events share one down time and are 50 ms apart by event time, so the
        // view sees them as a single short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The idle after the up lets the click's handler and any work it posts finish before the
        // caller checks what was started.
        Host.idle(300);
    }
}
