/*
 * Tests DataHelper against the test application's database. It saves two products, looks them up
 * by aid, updates one by aid, reads the list back with every field, and finally deletes the
 * database file.
 */
package com.evderen.artroncloudpic.dbUtils;

import com.evderen.artroncloudpic.beans.ProductData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

    /**
     * Every text field is derived from the title, so each field can be told apart in the combined
     * check below.
     */
    private static ProductData product(String aid, String title) {
        ProductData product = new ProductData();
        product.setAid(aid);
        product.setTitle(title);
        product.setText(title + " text");
        product.setPic(title + ".pic");
        product.setFile(title + ".file");
        product.setVer("1");
        return product;
    }

    @Test
    public void storesFindsListsUpdatesAndDeletesProducts() {
        DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());
        helper.SaveProductData(product("a1", "Vase"));
        helper.SaveProductData(product("a2", "Lamp"));
        assertTrue(helper.HaveProductData("a1"));
        assertFalse(helper.HaveProductData("a3"));

        ProductData lamp = product("a2", "Lamp");
        lamp.setVer("2");
        // Updates match by aid: one row for "a2", none for the unknown "a9".
        assertEquals(1, helper.UpdateProductData(lamp));
        assertEquals(0, helper.UpdateProductData(product("a9", null)));
        // Lamp was saved second and has id 2, and it comes before Vase; its ver of "2" shows the
        // update took effect.
        List<ProductData> list = helper.GetProductList(false);
        assertEquals(2, list.size());
        ProductData newest = list.get(0);
        assertEquals("2 a2 Lamp Lamp text Lamp.pic Lamp.file 2", newest.getId() + " " + newest.getAid() + " " + newest.getTitle()
                + " " + newest.getText() + " " + newest.getPic() + " " + newest.getFile() + " " + newest.getVer());
        assertEquals("Vase", list.get(1).getTitle());

        // Deletes the whole database file, not just its rows.
        helper.DeleteProductData(RuntimeEnvironment.getApplication());
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("weibo.db").exists());
    }
}
