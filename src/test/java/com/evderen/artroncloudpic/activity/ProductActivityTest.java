/*
 * Tests the product list screen. Before each test, the list JSON is served for the list URL and
 * the activity is started. Because the list loads asynchronously, setup then waits until the list
 * view has an adapter. The tests check the request and header texts, the row order, the clicks
 * that open details or settings, and a failed request that leaves the list without an adapter.
 */
package com.evderen.artroncloudpic.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.artroncloudpic.AppTest;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ProductActivityTest extends AppTest {
    /**
     * Two products with aid "1" and "2"; the screen is expected to show them in the reverse of
     * this order, "Second" first.
     */
    private static final String LIST = "[{\"aid\":\"1\",\"title\":\"First\",\"text\":\"one\",\"pic\":\"p1\",\"file\":\"f1\",\"ver\":\"1\"},"
            + "{\"aid\":\"2\",\"title\":\"Second\",\"text\":\"two\",\"pic\":\"p2\",\"file\":\"f2\",\"ver\":\"3\"}]";
    private ProductActivity activity;
    private ListView list;

    @Before
    public void serveTheList() throws Exception {
        serve("GET http://cdn.example/app/yuntu/Assets/local/list.json HTTP/1.1", LIST);
        activity = Robolectric.setupActivity(ProductActivity.class);
        list = activity.findViewById(R.id.product_listView);
        // Polls in up to 100 rounds of idle(50) and stops as soon as the adapter is set; if it
        // never is, the assertions below fail.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            idle(50);
        }
    }

    @Test
    public void listShowsTheProductsNewestFirst() throws Exception {
        assertEquals("GET http://cdn.example/app/yuntu/Assets/local/list.json HTTP/1.1", requested.get(0));
        assertEquals("AR产品", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("返回", ((TextView) activity.findViewById(R.id.lift_break_btn)).getText().toString());
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        // A null convertView makes the adapter build a fresh row on each call.
        View row = adapter.getView(0, null, list);
        assertEquals("Second", ((TextView) row.findViewById(R.id.product_title)).getText().toString());
        row = adapter.getView(1, null, list);
        assertEquals("First", ((TextView) row.findViewById(R.id.product_title)).getText().toString());
        // Drawing the first row loads its picture, which is named after the pic field of "Second"
        // ("p2") on a different host.
        assertRequested("GET http://weixin.cloudpic.example/app/galleryApp/Assets/local/images/p2.jpg HTTP/1.1");
    }

    @Test
    public void rowOpensItsDetailsAndReturnOpensSettings() {
        // Position 1 is the second row, which after the reversal holds aid "1".
        list.performItemClick(null, 1, 1);
        Intent details = nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", ((ProductData) details.getSerializableExtra("ProductData")).getAid());

        activity.findViewById(R.id.lift_break_btn).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The back key on release goes to settings, the same as the return button.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedListRequestLeavesTheListEmpty() throws Exception {
        // The server is restarted with only an unrelated request line, so the list URL has no
        // answer and its request fails.
        stopServer();
        requested.clear();
        serve("GET /nothing HTTP/1.1", null);
        ProductActivity failed = Robolectric.setupActivity(ProductActivity.class);
        assertRequested("GET http://cdn.example/app/yuntu/Assets/local/list.json HTTP/1.1");
        // Gives the failed request time to come back before checking that no adapter was set.
        idle(500);
        assertNull(((ListView) failed.findViewById(R.id.product_listView)).getAdapter());
    }
}
