/*
 * Checks SuperRecyclerViewAdapter on real RecyclerViews placed in a Robolectric activity. Each
 * test wires the adapter with the shared row, header or footer listeners, which log into bound the
 * order of every bind. It then idles the main looper so layout and scrolling run before it
 * asserts. The tests cover the header's position and grid span, footer binding and the load-more
 * callback, and click positions after a removal.
 */
package com.alvonix.accounting.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerViewAdapterTest {
    private static final int ROW = android.R.layout.simple_list_item_1;
    /**
     * Every bind, in order: the row's data, "header", or "footer <position> <screen>". The
     * assertions read this list to see what was bound and when.
     */
    private final List<String> bound = new ArrayList<>();
    private Activity activity;

    /**
     * Puts each item's text into text1 of the platform one-line layout, which the removal test
     * reads back.
     */
    private final SuperRecyclerViewAdapter.OnBindViewListener<String> rows = new SuperRecyclerViewAdapter.OnBindViewListener<String>() {
        @Override
        public int getLayoutId() {
            return ROW;
        }

        @Override
        public void onBindViewHolder(String data, SuperRecyclerViewHolder holder) {
            bound.add(data);
            holder.setText(android.R.id.text1, data);
        }
    };

    private final SuperRecyclerViewAdapter.OnBindHeaderListener header = new SuperRecyclerViewAdapter.OnBindHeaderListener() {
        @Override
        public int getLayoutId() {
            return ROW;
        }

        @Override
        public void onBindHeaderHolder(SuperRecyclerViewHolder holder) {
            // The header sets no text, so its row shows "" in the removal test.
            bound.add("header");
        }
    };

    private final SuperRecyclerViewAdapter.OnBindFooterListener footer = new SuperRecyclerViewAdapter.OnBindFooterListener() {
        @Override
        public int getLayoutId() {
            return ROW;
        }

        // Records the position and the screen flag exactly as the adapter passes them, so a test
        // can assert both.
        @Override
        public void onBindFooterHolder(SuperRecyclerViewHolder holder, boolean screen, int position) {
            bound.add("footer " + position + " " + screen);
        }
    };

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecyclerView list(RecyclerView.LayoutManager layoutManager) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(layoutManager);
        // A fixed height of 600 px keeps thirty rows from all fitting, so the end of the list is
        // reached only by scrolling.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        return list;
    }

    private static List<String> items(int count) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add("item " + i);
        }
        return items;
    }

    private static void settle() {
        // Runs queued main-looper work for up to 3 seconds of looper time, which covers layout
        // passes and the smooth-scroll animation.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void aHeaderTakesPositionZeroAndSpansAGridRowSoRowsBindAtPositionMinusOne() {
        RecyclerView list = list(new GridLayoutManager(activity, 3));
        SuperRecyclerViewAdapter<String> adapter = new SuperRecyclerViewAdapter<>(activity, list, rows, header);
        list.setAdapter(adapter);
        adapter.initList(Arrays.asList("a", "b", "c", "d"));
        settle();

        // Four items plus the header gives 5.
        assertEquals(5, adapter.getItemCount());
        assertEquals(Arrays.asList("header", "a", "b", "c", "d"), bound);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // With span count 3 the header takes all 3 spans and a data row takes 1, so a, b and c
        // share the next grid row.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
    }

    @Test
    public void aFooterBindsLastWithTheScreenFlagAndLoadMoreFiresOnceAtTheBottom() {
        int[] loads = {0};
        RecyclerView list = list(new LinearLayoutManager(activity));
        SuperRecyclerViewAdapter<String> adapter = new SuperRecyclerViewAdapter<>(activity, list, rows, footer);
        adapter.setOnLoadMoreScrollListener(() -> loads[0]++);
        list.setAdapter(adapter);
        adapter.initList(items(30));
        settle();
        // The first layout shows only the top rows, so load-more has not fired yet.
        assertEquals(0, loads[0]);

        list.smoothScrollToPosition(30);
        settle();
        // Thirty items sit at positions 0 to 29, so the footer is bound at 30.
        assertEquals("footer 30 true", bound.get(bound.size() - 1));
        // Load-more fires once when the footer comes into view.
        assertEquals(1, loads[0]);

        RecyclerView withoutFooter = list(new LinearLayoutManager(activity));
        SuperRecyclerViewAdapter<String> plain = new SuperRecyclerViewAdapter<>(activity, withoutFooter, rows);
        plain.setOnLoadMoreScrollListener(() -> loads[0]++);
        withoutFooter.setAdapter(plain);
        plain.initList(items(30));
        settle();
        withoutFooter.smoothScrollToPosition(29);
        settle();
        assertEquals("item 29", bound.get(bound.size() - 1));
        // Without a footer, reaching the last data row does not call load-more, so the count stays
        // at 1 from the first list.
        assertEquals(1, loads[0]);
    }

    @Test
    public void removingADataItemUnderAHeaderDropsItsRowAndLaterTapsReportTheRowsNewPosition() {
        List<Integer> tapped = new ArrayList<>();
        RecyclerView list = list(new LinearLayoutManager(activity));
        SuperRecyclerViewAdapter<String> adapter = new SuperRecyclerViewAdapter<>(activity, list, rows, header);
        adapter.setOnItemClickListener((view, position) -> tapped.add(position));
        adapter.setOnLongItemClickListener((view, position) -> tapped.add(-position));
        list.setAdapter(adapter);
        adapter.initList(items(3));
        settle();

        // The index is into the data, not the adapter. Removing index 1 drops "item 1"; adapter
        // position 1 would have been "item 0".
        adapter.removeData(1);
        settle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("", "item 0", "item 2"), shown);
        // Child 2 is "item 2". It was at adapter position 3 before the removal and is now at 2, so
        // the click reports 2. The long click logs the negated position, -2.
        list.getChildAt(2).performClick();
        list.getChildAt(2).performLongClick();
        assertEquals(Arrays.asList(2, -2), tapped);
    }
}
