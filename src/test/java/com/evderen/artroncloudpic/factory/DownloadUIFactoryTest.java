/*
 * Tests DownloadUIFactory's detail view. With null data it has no content view, and with a product
 * it fills the title and text. Pressing start sends a download message to Unity and then runs
 * timed progress on the main looper. The test advances the looper clock and reads the bar's
 * private progress field.
 */
package com.evderen.artroncloudpic.factory;

import android.widget.Button;
import android.widget.TextView;

import com.evderen.artroncloudpic.AppTest;
import com.evderen.artroncloudpic.R;
import com.evderen.artroncloudpic.beans.ProductData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadUIFactoryTest extends AppTest {

    @Test
    public void detailsViewDownloadsWithClimbingProgress() {
        DownloadUIFactory factory = new DownloadUIFactory(RuntimeEnvironment.getApplication());
        factory.setData(null);
        assertNull(factory.getContent());

        ProductData product = new ProductData();
        product.setTitle("Cup");
        product.setText("A white cup.");
        product.setFile("cup");
        product.setVer("5");
        factory.setData(product);
        assertEquals("Cup", ((TextView) factory.getContent().findViewById(R.id.bigTitle)).getText().toString());
        assertEquals("A white cup.", ((TextView) factory.getContent().findViewById(R.id.content_product_details)).getText().toString());
        Button start = factory.getContent().findViewById(R.id.start_product_details);
        unity();
        start.performClick();
        // Built from ver "5" and file "cup" plus ".zip"; the assetPath here points at the yuntu
        // path, not the cloudpic path the details screen uses.
        assertEquals(asList("YuntuManager.downZipData({\"ver\" : \"5\",\"subpath\" : \"\",\"zip\" : \"cup.zip\",\"assetPath\" : "
                + "\"http:\\/\\/assets.example\\/app\\/yuntu\\/Assets\\/local\\/zips\\/android\\/\"})"), unity());
        // After one second of looper time, the bar is at 15, the button reads downloading and it
        // is disabled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(15, (int) ReflectionHelpers.getField(factory.getContent().findViewById(R.id.circleProgressbar), "progress"));
        assertEquals("下载中", start.getText().toString());
        assertFalse(start.isEnabled());
        // Nine more seconds, ten in all, bring the bar to 100, the downloaded label and an enabled
        // button.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(100, (int) ReflectionHelpers.getField(factory.getContent().findViewById(R.id.circleProgressbar), "progress"));
        assertEquals("已下载", start.getText().toString());
        assertTrue(start.isEnabled());
        // A second press starts over: with no time advanced, the bar reads 5 and the label is
        // downloading again.
        start.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, (int) ReflectionHelpers.getField(factory.getContent().findViewById(R.id.circleProgressbar), "progress"));
        assertEquals("下载中", start.getText().toString());
    }
}
