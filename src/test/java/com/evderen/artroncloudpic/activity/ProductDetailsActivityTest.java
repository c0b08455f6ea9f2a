/*
 * Tests the product detail screen, which is started with the ProductData extra that makeProduct
 * fills. open() ends with a call to unity(), so messages sent while the screen starts are not
 * counted by the next check. A download leaves as a message to Unity, and its progress comes back
 * through ConnectUnityToAndroid's static callbacks. The tests call these by hand and then idle the
 * main looper so the UI updates they post can run. Once DataHelper has stored the product, the
 * button turns from download to start, and start opens Main2Activity for local recognition.
 */
package com.evderen.artroncloudpic.activity;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evderen.artroncloudpic.AppTest;
import com.evderen.artroncloudpic.ConnectUnityToAndroid;
import com.evderen.artroncloudpic.Main2Activity;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;
import com.evderen.artroncloudpic.dbUtils.DataHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsActivityTest extends AppTest {
    /**
     * The version and zip name come from the product (ver "2", file "f" plus ".zip"), subpath is
     * empty, and the slashes in assetPath appear escaped as \/.
     */
    private static final String DOWNLOAD = "YuntuManager.downZipData({\"ver\" : \"2\",\"subpath\" : \"\",\"zip\" : \"f.zip\","
            + "\"assetPath\" : \"http:\\/\\/assets.example\\/app\\/cloudpic\\/Assets\\/local\\/zips\\/android\\/\"})";
    /**
     * Filled again by makeProduct before each test; the screen receives it as a serializable
     * extra.
     */
    private final ProductData product = new ProductData();
    private ActivityController<ProductDetailsActivity> controller;
    private ProductDetailsActivity activity;

    @Before
    public void makeProduct() {
        product.setAid("7");
        product.setTitle("Vase");
        product.setText("A blue vase.");
        product.setPic("p");
        product.setFile("f");
        product.setVer("2");
    }

    private void open() {
        controller = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("ProductData", product)).setup();
        activity = controller.get();
        unity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int cameraCallbacks() {
        SurfaceView preview = activity.findViewById(R.id.cloud_pictures_main_activity);
        // Counts the callbacks registered on the preview's fake holder: 0 means no camera preview
        // is attached, 1 means one is.
        return ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder().getCallbacks().size();
    }

    @Test
    public void detailsShowTheProductAndWhetherItIsStored() throws Exception {
        serve(null, null);
        open();
        assertEquals("Vase", text(R.id.bigTitle));
        assertEquals("Vase", text(R.id.small_title));
        assertEquals("A blue vase.", text(R.id.content_product_details));
        assertEquals("下载", text(R.id.start_product_details));
        // The product is not yet stored and camera permission is not granted, so no preview
        // callback is registered.
        assertEquals(0, cameraCallbacks());
        // The detail picture is pic plus "_d.jpg", here "p_d.jpg", from the assets host.
        assertRequested("GET http://assets.example/app/cloudpic/Assets/local/images/p_d.jpg HTTP/1.1");

        new DataHelper(activity).SaveProductData(product);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // newIntent delivers the same product again, and the screen reads it afresh: now it is
        // stored and the camera is allowed, so the button reads start and one preview callback is
        // added.
        controller.newIntent(new Intent().putExtra("ProductData", product));
        assertEquals("开始", text(R.id.start_product_details));
        assertEquals(1, cameraCallbacks());
    }

    @Test
    public void downloadFollowsUnitysProgressAndStatus() {
        open();
        // Messages sent by the pause and resume are drained by the next unity() call, so only the
        // download message is checked below.
        controller.pause().resume();
        unity();
        View progress = activity.findViewById(R.id.circleProgressbar);
        activity.findViewById(R.id.start_product_details).performClick();
        assertEquals(asList(DOWNLOAD), unity());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // 0.375 becomes 37.5 percent, and the bar's int field holds 37.
        ConnectUnityToAndroid._DownProgress(0.375f);
        shadowOf(activity.getMainLooper()).idle();
        ConnectUnityToAndroid._ARStatus(1);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(37, (int) ReflectionHelpers.getField(progress, "progress"));
        assertFalse(activity.findViewById(R.id.start_product_details).isEnabled());
        // Statuses 1, 4 and 6 give the three labels in order; after 6 the button is enabled again,
        // the bar is hidden and the product is in the database.
        String[] words = {"正在下载", "正在解压", "开始"};
        int[] states = {1, 4, 6};
        for (int i = 0; i < states.length; i++) {
            ConnectUnityToAndroid._DownStatus(states[i]);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(words[i], text(R.id.start_product_details));
        }
        assertTrue(activity.findViewById(R.id.start_product_details).isEnabled());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(1, new DataHelper(activity).GetProductList(true).size());
        // A fresh screen for the now stored product opens straight on start.
        open();
        assertEquals("开始", text(R.id.start_product_details));
    }

    @Test
    public void updateDownloadsAgain() {
        new DataHelper(RuntimeEnvironment.getApplication()).SaveProductData(product);
        open();
        // Update sends the same download message as a first download, even though the product is
        // already stored.
        activity.findViewById(R.id.product_update).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.circleProgressbar).getVisibility());
        assertEquals(asList(DOWNLOAD), unity());
    }

    @Test
    public void startOpensLocalRecognitionOfTheProduct() {
        new DataHelper(RuntimeEnvironment.getApplication()).SaveProductData(product);
        open();
        activity.findViewById(R.id.start_product_details).performClick();
        Intent intent = nextStarted();
        assertEquals(Main2Activity.class.getName(), intent.getComponent().getClassName());
        // The details screen sends UiName 0; the default of 1 makes a missing extra fail the
        // check.
        assertEquals(0, intent.getIntExtra("UiName", 1));
        String json = intent.getStringExtra("StartReco");
        // The subpath joins file and version with an underscore ("f" + "_" + "2" + "/"), in
        // pretty-printed JSON with the slash escaped.
        assertTrue(json, json.startsWith("{\n  \"type\" : \"LOCAL\",\n  \"data\" : {\n    \"subpath\" : \"f_2\\/\"\n  },"));
        // Start sends nothing to Unity itself; recognition is left to the started activity.
        assertEquals(asList(), unity());
    }

    @Test
    public void leavingReturnsToProductsAndStopsTheDownload() {
        open();
        activity.findViewById(R.id.break_btn).performClick();
        assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ProductActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A download is started and given progress and status 1, so one is running when the
        // activity stops.
        activity.findViewById(R.id.start_product_details).performClick();
        ConnectUnityToAndroid._DownProgress(0.375f);
        ConnectUnityToAndroid._DownStatus(1);
        shadowOf(activity.getMainLooper()).idle();
        unity();
        // Stopping mid-download sends StopDownTask to Unity.
        controller.pause().stop();
        assertEquals(asList("YuntuManager.StopDownTask(StopDownTask)"), unity());
        // Coming back sends goIdle and resets the button and bar.
        controller.restart().start().resume();
        assertEquals(asList("YuntuManager.goIdle(goIdle)"), unity());
        // The stopped download can be started again.
        assertEquals("下载", text(R.id.start_product_details));
        assertTrue(activity.findViewById(R.id.start_product_details).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.circleProgressbar).getVisibility());
    }
}
