/*
 * Drives custom widgets under Robolectric: LoadingView's three-dot cycle, RefreshLayout's pull-up
 * load-more, Indicator's drawn dots and marker, YViewPager's vertical touch band and
 * HomeImageView's scaling. Time advances only when a test idles the main looper for a set span.
 * LEGACY graphics mode makes ShadowCanvas record each drawn circle, which the indicator test reads
 * back.
 */
package com.cynemex.base.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.base.loading.LoadingView;
import com.cynemex.base.utils.ScreenUtils;
import com.cynemex.draw.R;
import com.umeng.comm.ui.activities.AboutActivity;
import com.umeng.comm.ui.widgets.HomeImageView;
import com.umeng.comm.ui.widgets.YViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;

/** The rules of the widgets (loading dots, load more, page indicator, pager, scaled image). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WidgetsTest {

    private Activity act;
    /**
     * Counts the load-more callbacks fired by RefreshLayout in loadMoreRules.
     */
    private int loads;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Encodes the three dots' selected flags as digits; for example "010" means only the second
     * dot is selected.
     */
    private static String selected(View loading) {
        int[] ids = {R.id.loadingItem1, R.id.loadingItem2, R.id.loadingItem3};
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(loading.findViewById(id).isSelected() ? 1 : 0);
        }
        return s.toString();
    }

    @Test
    public void loadingDotsCycleEvery400ms() {
        LoadingView loading = new LoadingView(act, null);
        assertEquals("100", selected(loading));
        loading.startLoading();
        // Starting twice must not add a second timer: each 400 ms step below moves the dot exactly
        // one place.
        loading.startLoading();
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            idle(400);
            seen.append(selected(loading)).append(' ');
        }
        // The selected dot goes 1, 2, 3 and wraps back to 1.
        assertEquals("010 001 100 ", seen.toString());
        idle(400);
        loading.stopLoading();
        idle(800);
        // The extra step leaves the dots at "010"; stopping resets them to the first dot, and 800
        // ms more changes nothing.
        assertEquals("100", selected(loading));
    }

    private void drag(RefreshLayout layout, int from, int to) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // The down event is at y from and the move and up events are at y to, all at x 100; an
            // action of 0 is ACTION_DOWN.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == 0 ? from : to, 0));
        }
        // Runs any work the gesture posted before the caller checks the results.
        idle(0);
    }

    @Test
    public void loadMoreRules() {
        act.setContentView(R.layout.frag_info);
        RefreshLayout layout = (RefreshLayout) act.findViewById(R.id.refreshLayout);
        ListView list = (ListView) act.findViewById(R.id.refreshList);
        // The footer is bound to the list before the listener and adapter are set.
        layout.initLayFooter(list, act);
        layout.setOnLoadListener(() -> loads++);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        TextView more = (TextView) act.findViewById(R.id.tvLoadMore);
        View footer = act.findViewById(R.id.layFooter);
        idle(0);
        // The display update runs after a layout pass; with no rows the load-more text stays
        // hidden and a drag loads nothing.
        layout.setTvDisplay();
        assertEquals(View.INVISIBLE, more.getVisibility());
        drag(layout, 800, 700); // no data
        assertEquals(0, loads);

        adapter.add("a");
        adapter.add("b");
        idle(0);
        layout.setTvDisplay();
        assertEquals(View.VISIBLE, more.getVisibility());
        // A 2-pixel move is under the touch slop, so it is not treated as a pull-up.
        drag(layout, 800, 798); // under the touch slop
        assertEquals(0, loads);
        drag(layout, 800, 700);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // A 100-pixel pull-up loads once, shows the footer and hides the load-more text.
        assertEquals(View.INVISIBLE, more.getVisibility());
        drag(layout, 800, 700); // already loading
        layout.setLoading(false);
        layout.setRefreshing(true);
        drag(layout, 800, 700); // refreshing
        // Drags while loading or while refreshing do not load again, so the count stays 1.
        assertEquals(1, loads);
        layout.setRefreshing(false);
        // Ending the refresh hides the footer again.
        assertEquals(View.INVISIBLE, footer.getVisibility());
        more.performClick();
        // Clicking the load-more text loads directly, without a drag.
        assertEquals(2, loads);
        layout.setTvLoadMore(true);
        // With the no-more-data flag set, the text changes to the end-of-data message.
        assertEquals("没有更多数据了", more.getText().toString());
    }

    @Test
    public void indicatorCentresTheDotsAndMovesTheMarker() {
        Indicator indicator = new Indicator(act, null);
        // Measured with unspecified specs, since the view is never attached to a window.
        indicator.measure(0, 0);
        // The expected circle radius is 5dp in pixels.
        float radius = 5 * act.getResources().getDisplayMetrics().density;
        indicator.setCount(3);
        indicator.setC(10);
        indicator.move(1, 0.5f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        indicator.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Seven circles in all are drawn for three pages.
        assertEquals(7, drawn.getCirclePaintHistoryCount());
        float first = drawn.getDrawnCircle(0).centerX;
        // The midpoint of circles 0 and 4 lies 10 pixels left of half the screen width.
        assertEquals(ScreenUtils.getScreenWitdh(act) / 2 - 10, (first + drawn.getDrawnCircle(4).centerX) / 2, 0.01);
        // Neighbouring dots are 3 radii apart.
        assertEquals(3 * radius, drawn.getDrawnCircle(2).centerX - first, 0.01);
        // With dots 3r apart, page 1 at offset 0.5 puts the marker at first + 3r + 0.5 × 3r =
        // first + 4.5r.
        assertEquals(first + 4.5f * radius, drawn.getDrawnCircle(6).centerX, 0.01);
        assertEquals(radius, drawn.getDrawnCircle(6).radius, 0.01);
    }

    @Test
    public void pagerKeepsVerticalMovesInItsBandAndImageScales() {
        // A one-element array lets the anonymous subclass count the disallow requests.
        int[] disallowed = {0};
        YViewPager pager = new YViewPager(act) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] += disallow ? 1 : 0;
            }
        };
        // The y values sit just on each side of 360 and 900, so the count below shows which side
        // of each edge counts as inside.
        int[] ys = {360, 361, 899, 900};
        for (int y : ys) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Until setTop(true) no move asks the parent to stop intercepting.
        assertEquals(0, disallowed[0]);
        pager.setTop(true);
        for (int y : ys) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // After setTop(true), two of the four moves ask the parent to stop intercepting.
        assertEquals(2, disallowed[0]);

        HomeImageView image = new HomeImageView(act);
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        image.layout(0, 0, 200, 100);
        image.updateScale(2f);
        image.updateScale(0f);
        // Scales of 0 and -1 are ignored, leaving the scale of 2.
        image.updateScale(-1f);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0);
        assertEquals(2f, values[Matrix.MSCALE_Y], 0);
        // A 100x50 bitmap at scale 2 is 200x100, exactly the view's size, so there is no
        // horizontal offset.
        assertEquals(0f, values[Matrix.MTRANS_X], 0);
    }
}
