/*
 * Covers the three link sections. Textbooks keeps its banner view and opens the textbook page in a
 * browser. Apps and Ads Free fill a grid with service apps and open the link of a tapped tile. The
 * last step goes back to Apps, whose fragment MainActivity keeps and shows again, to check that
 * its taps still work.
 */
package info.bks.menu.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    @Test
    public void textbooksOpenTheTextbookPageWithTheBannerInPlace() throws Exception {
        Device device = new Device();
        device.act("btnTextbooks");
        // The ad stub never fills an ad, so the test only checks that the view is there.
        assertNotNull(device.find("adView"));
        Intent browser = device.opened.get(0);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://gujarat-education.gov.in/textbook/Textbooks/Standard-11.htm", browser.getDataString());
    }

    @Test
    public void appsAndAdsFreeShowTheServiceAppsAndOpenTheTappedOne() throws Exception {
        Device device = new Device();
        device.act("btnApps");
        GridView grid = (GridView) device.find("grid");
        // Apps lists four tiles. Ads Free lists two.
        assertEquals(4, grid.getCount());
        assertEquals("Commerce Quiz", ((TextView) grid.getChildAt(0).findViewById(R.id.textbottom)).getText().toString());
        ImageView logo = grid.getChildAt(0).findViewById(R.id.image);
        // The logo must have been decoded into a bitmap 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        device.act("grid:1");
        assertEquals("http://apps.example/general-knowledge", device.opened.get(0).getDataString());

        device.act("btnAdsFree");
        grid = (GridView) device.find("grid");
        assertEquals("English Grammar (ads free)", ((TextView) grid.getChildAt(0).findViewById(R.id.textbottom)).getText().toString());
        assertEquals(2, grid.getCount());

        // Back on a section seen before, a tap still opens the app.
        device.act("btnApps grid:0");
        // Index 1 is the second intent opened in this test, after the one from grid:1.
        assertEquals("http://apps.example/commerce-quiz", device.opened.get(1).getDataString());
    }
}
