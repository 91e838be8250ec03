/*
 * Drives the search screen end to end. The main activity routes a goto URL, and the intent it
 * starts is used to build the search activity. A query is typed into it, and the result list is
 * read row by row into plain strings. The test then checks two things: the first row is the stock
 * itself, and the news kind's title row is followed by a news row that mentions the query.
 */
package com.fentalor.stock.module.quote.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen, opened through the app's router: stocks, then the global search's other kinds under their titles. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void aSearchListsStocksAndTheNewsFound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.misavex.MisaVexRouter.startGotoUrl(main, "fentaLor-goto://search");
        // Under Robolectric a started activity is only recorded on the launching activity's
        // shadow, so the intent is taken from there and built by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("Tencent");
        Host.idle(2500);
        RecyclerView list = search.findViewById(R.id.search_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to position i first makes that row laid out, so the view-holder lookup
            // below finds it even when it lies past the first screen.
            list.scrollToPosition(i);
            Host.idle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = row.findViewById(R.id.search_stock_name);
            // Each row kind shows its text under a different id: stock rows, kind title rows and
            // news rows. A row with none of them adds "", so the list index still equals the
            // adapter position.
            text = text != null ? text : row.findViewById(R.id.tv_title);
            text = text != null ? text : row.findViewById(R.id.tv_news_title);
            texts.add(text == null ? "" : text.getText().toString());
        }
        assertEquals("Tencent", texts.get(0));
        int title = texts.indexOf(search.getString(R.string.search_kind_news));
        // Requiring title > 0 puts the news title after at least the stock row at position 0, and
        // title + 1 is then the first news row under it.
        assertTrue(texts.toString(), title > 0);
        assertTrue(texts.toString(), texts.get(title + 1).contains("Tencent"));
    }
}
