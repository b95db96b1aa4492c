/*
 * Checks the keyword page against the test server, logged in as demo: the list shows ten rows at
 * first, two more on a tap with the last row in view, and nothing new after that; a pull starts
 * over; each row can renew its own time; and the modify and add buttons start the keyword screen.
 * Each test switches the bottom navigation to the keyword tab and settles, so the page's first
 * load has arrived before the list is read. Rows are reached by adapter position through row,
 * because ListView holds views only for rows on screen.
 */
package com.dorvivio.tg.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dorvivio.tg.AppTestBase;
import com.dorvivio.tg.R;
import com.dorvivio.tg.bean.KeywordBean;
import com.dorvivio.tg.ui.activity.KeywordAddActivity;
import com.dorvivio.tg.ui.activity.MainActivity;
import com.dorvivio.tg.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;

public class KeywordFragmentTest extends AppTestBase {
    private MainActivity main;
    private View page;
    private ListView list;

    @Before
    public void openKeywordPage() {
        login("demo", "demo123");
        main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.am_bottom_navigation)).setSelectedItemId(R.id.main_bottom_nav_keyword);
        // Without this the tab's first request would still be running, and the list would be read
        // while empty.
        settle();
        page = page(main, KeywordFragment.class).getView();
        list = (ListView) page.findViewById(R.id.fm_k_list);
    }

    /**
     * Child index is the adapter position minus the first visible position. For example, with
     * position 5 first on screen, row(6) is child 1. A row that is off screen gives null.
     */
    private View row(int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Scrolls so the last row shows, then taps once inside the list. The tests count on such a tap
     * to ask for the next page, and settle lets that reply fill the list.
     */
    private void tapAtBottom() {
        list.setSelection(list.getCount() - 1);
        settle();
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y and meta state. The up event
        // follows 50 ms after the down event, at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    @Test
    public void listsTenAtATimeWithStateTimeAndMoreOnATapAtTheBottom() {
        assertEquals(10, list.getCount());
        View first = row(0);
        assertEquals("APP开发", text(first, R.id.kli_title).getText().toString());
        // The state line is styled text. Only the status word carries a colour span; the label
        // before it does not.
        SpannedString state = (SpannedString) text(first, R.id.kli_state).getText();
        assertEquals(string(R.string.status_add_colon) + "(" + string(R.string.keyword_status_not_through) + ")", state.toString());
        ForegroundColorSpan colour = state.getSpans(0, state.length(), ForegroundColorSpan.class)[0];
        assertEquals(main.getResources().getColor(R.color.keyword_status_not_through), colour.getForegroundColor());
        assertEquals(string(R.string.keyword_status_not_through), state.subSequence(state.getSpanStart(colour), state.getSpanEnd(colour)).toString());
        // Date, two spaces, then hours and minutes. This is the same "yyyy-MM-dd  HH:mm" pattern
        // checked against DateUtil below.
        assertTrue(text(first, R.id.kli_time).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d"));

        // The second page adds two rows, 10 + 2 = 12. A third tap must leave 12 and show the
        // no-more toast instead.
        tapAtBottom();
        assertEquals(12, list.getCount());
        assertEquals("网站备案", ((KeywordBean) list.getItemAtPosition(11)).getKeywords());
        tapAtBottom();
        assertEquals(12, list.getCount());
        assertEquals(string(R.string.no_more), toast());
    }

    @Test
    public void pullToRefreshStartsOverFromTheFirstPage() {
        // Loads the second page first, so that a count back at 10 proves the pull replaced the
        // rows instead of appending to them.
        tapAtBottom();
        assertEquals(12, list.getCount());
        pull(page, R.id.fm_k_refresh);
        settle();
        assertEquals(10, list.getCount());
        assertEquals("APP开发", ((KeywordBean) list.getItemAtPosition(0)).getKeywords());
    }

    @Test
    public void aRowsRefreshRenewsTheTimeOfThatRowOrSaysItIsTooSoon() {
        // Both row 5 and row 6 must be on screen, since row() can only reach visible children.
        list.setSelection(5);
        settle();
        assertEquals(5, list.getFirstVisiblePosition());
        String before = text(row(5), R.id.kli_time).getText().toString();
        // Taken in seconds before the click, so renewed >= start shows the server gave row 6 a new
        // time. The times are Unix seconds.
        long start = DateUtil.getCurTimeLong();

        row(6).findViewById(R.id.kli_refresh).performClick();
        settle();
        int renewed = ((KeywordBean) list.getItemAtPosition(6)).getUpdatetime();
        assertTrue(renewed >= start);
        assertEquals(DateUtil.getDateToString(renewed, "yyyy-MM-dd  HH:mm"), text(row(6), R.id.kli_time).getText().toString());
        // Renewing row 6 must not touch the time shown on row 5.
        assertEquals(before, text(row(5), R.id.kli_time).getText().toString());

        // The server refuses row 5 as refreshed too recently. So this test depends on the seeded
        // times of these two keywords, and the row's time must stay as it was.
        row(5).findViewById(R.id.kli_refresh).performClick();
        settle();
        assertEquals(string(R.string.keyword_refresh_often), toast());
        assertEquals(before, text(row(5), R.id.kli_time).getText().toString());
    }

    @Test
    public void modifyOpensTheKeywordScreenWithTheRowsIdAndAddOpensItEmpty() {
        // Modify passes the row's id as the "_id" extra. next() pops the last started intent, so
        // each check reads only its own click.
        row(0).findViewById(R.id.kli_modify).performClick();
        Intent modify = next(main);
        assertEquals(KeywordAddActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals(((KeywordBean) list.getItemAtPosition(0)).getId(), modify.getStringExtra("_id"));

        page.findViewById(R.id.fm_k_add).performClick();
        Intent add = next(main);
        assertEquals(KeywordAddActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getStringExtra("_id"));
    }
}
