/*
 * Checks MainActivity, which places its title bar inside Unity's player view and switches between
 * that bar and a product-details panel. An intent with the download UI name and a ProductData
 * extra shows the details; any other intent shows the title bar. The tests compare what is shown,
 * the messages sent to Unity and the intents started.
 */
package com.evderen.artroncloudpic;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evderen.artroncloudpic.activity.SettingActivity;
import com.evderen.artroncloudpic.beans.ProductData;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private ActivityController<MainActivity> controller;

    /**
     * Builds the intent that opens product details: the download UI name plus a product with the
     * given title, and with file and ver values that show up in the downZipData request.
     */
    private Intent download(String title) {
        ProductData product = new ProductData();
        product.setTitle(title);
        product.setFile("f");
        product.setVer("3");
        return new Intent().putExtra("UiName", MainActivity.DOWNLOAD_UI_NAME).putExtra("ProductData", product);
    }

    private View view(int id) {
        // Returns null for a hidden view, so clicking it or reading its text fails with a
        // NullPointerException instead of acting on something the user cannot see.
        return shown(id) ? controller.get().findViewById(id) : null;
    }

    private boolean shown(int id) {
        // isShown also needs every ancestor to be visible, so it catches a view hidden through its
        // parent.
        return controller.get().findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void switchesBetweenTitleBarAndProductDetailsInsideTheUnityView() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs whatever onCreate posted to the main looper before the layout is checked.
        shadowOf(controller.get().getMainLooper()).idle();
        View titleBar = controller.get().findViewById(R.id.title_linearLayout);
        assertTrue(titleBar.getParent() instanceof com.unity3d.player.UnityPlayer);
        assertFalse(shown(R.id.bigTitle));
        assertEquals("CLOUD", new JsonParser().parse(MainActivity.JSON_STR).getAsJsonObject().get("type").getAsString());
        assertEquals("YuntuManager.startReco(" + MainActivity.JSON_STR + ")", unity().get(0));
        // The cache total is set first so that the settings intent carries it, as "12.5M".
        ConnectUnityToAndroid._TotalCache(12.5f);
        view(R.id.lift_break_btn).performClick();
        Intent settings = nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("12.5M", settings.getStringExtra("cacheSize"));

        controller.newIntent(download("Lamp"));
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals("Lamp", text(R.id.bigTitle));
        unity();
        view(R.id.start_product_details).performClick();
        // The request adds ".zip" to the file name, passes ver unchanged, and sends the asset path
        // with its slashes escaped inside the JSON.
        assertEquals("YuntuManager.downZipData({\"ver\" : \"3\",\"subpath\" : \"\",\"zip\" : \"f.zip\",\"assetPath\" : "
                + "\"http:\\/\\/assets.example\\/app\\/yuntu\\/Assets\\/local\\/zips\\/android\\/\"})", unity().get(0));

        // An intent without a UiName brings the title bar back and hides the details.
        controller.newIntent(new Intent());
        shadowOf(controller.get().getMainLooper()).idle();
        assertTrue(shown(R.id.lift_break_btn));
        assertFalse(shown(R.id.bigTitle));
        // There is no idle here, because the switch to details has already happened when newIntent
        // returns.
        controller.newIntent(download("Desk"));
        assertFalse(shown(R.id.lift_break_btn));
        assertTrue(shown(R.id.start_product_details));
    }

    @Test
    public void startsOnTheDetailsOfTheGivenProduct() {
        // Starting with the download intent shows the details at once: both titles carry the
        // product's title, and the title bar stays hidden.
        controller = Robolectric.buildActivity(MainActivity.class, download("Chair")).setup();
        shadowOf(controller.get().getMainLooper()).idle();
        assertEquals("Chair", text(R.id.bigTitle));
        assertEquals("Chair", text(R.id.small_title));
        assertFalse(shown(R.id.title_linearLayout));
    }
}
