/*
 * Checks the download section under Robolectric. The language spinner switches the notice text and
 * decides which papers the Download activity lists, and a failing service empties that list. Each
 * standard's image button swaps the paper groups and its own drawable. The second test follows a
 * paper tap through the confirm dialog to a saved PDF, the chooser that opens it and the
 * completion toast. Download.expListAdapter is static, so the tests read the list straight from
 * it.
 */
package info.bks.menu.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void theChosenLanguageSetsTheNoticeAndThePapersListed() throws Exception {
        Device device = new Device();
        device.act("btnDownload");
        TextView notice = (TextView) device.find("txtDownloadNoticeBoard");
        // The notice starts in Gujarati, the language that code 0 stands for.
        assertEquals("ધોરણ પસંદ કરો, પછી પેપર પર ટેપ કરીને તેને PDF તરીકે ડાઉનલોડ કરો.", notice.getText().toString());

        device.act("spinnerpaper:1");
        // Spinner item 1 sets the shared static language code to English, and later screens read
        // that code.
        assertEquals(1, MainActivity.z_languagecode);
        device.act("buttondownloadgo");
        assertEquals(Download.class, device.front().getClass());
        assertEquals("Mathematics March 2024", Download.expListAdapter.getChild(0, 0));
        assertEquals(1, Download.expListAdapter.getGroupCount());

        device.act("back");
        // Back returns to the download fragment, and its notice now reads in English because the
        // language code is still 1.
        assertEquals("Choose a standard, then tap a paper to download it as a PDF.", notice.getText().toString());

        // When the service fails, no subject is listed rather than the ones seen before.
        device.actWhileServiceFails("buttondownloadgo");
        // Zero groups shows the adapter was rebuilt from the failed answer rather than kept from
        // the earlier run.
        assertEquals(0, Download.expListAdapter.getGroupCount());
    }

    @Test
    public void eachStandardListsItsPapersAndYesDownloadsTheTappedOne() throws Exception {
        Device device = new Device();
        device.act("btnDownload buttondownloadgo");
        assertEquals("[Mathematics, Science]", groups());
        assertEquals(R.drawable.std10, image(device, "ImageStd10"));

        device.act("ImageStd12S1");
        assertEquals("[Statistics, Business Administration]", groups());
        assertEquals(R.drawable.std12comsi, image(device, "ImageStd12S1"));
        // Choosing another standard changes the Std10 button's image too, from std10 to std10s.
        assertEquals(R.drawable.std10s, image(device, "ImageStd10"));

        // Flat rows: 0 is the Statistics group, 1 its paper. Once that group is expanded, 2 is the
        // second group and 3 its paper.
        device.act("laptop_list:0 laptop_list:1");
        assertTrue(device.screen().contains("message: Do you want to Download?"));
        device.act("No");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No only closes the dialog, and nothing is handed to another app.
        assertTrue(device.opened.isEmpty());

        // The second subject's paper: its row follows the first subject's papers.
        device.act("laptop_list:2 laptop_list:3 Yes");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Downloading file..", shadowOf((ProgressDialog) progress).getMessage().toString());
        File pdf = new File(Environment.getExternalStorageDirectory(), "Papers/Std12/std12-ba-2024-guj.pdf");
        // The file must begin with the PDF signature, so an empty or failed write would not pass.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        // The first opened intent is a chooser, and the intent it wraps views the saved file.
        Intent open = device.opened.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(pdf), open.getData());
        assertEquals("application/pdf", open.getType());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Completed.. Saved to Papers/Std12"));
    }

    /**
     * Joins the names the way a List's toString would, so "[A, B]" can be compared with a literal.
     * An empty adapter gives "[]".
     */
    private static String groups() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < Download.expListAdapter.getGroupCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(Download.expListAdapter.getGroup(i));
        }
        return "[" + names + "]";
    }

    /**
     * The resource id that the button's drawable was created from, as Robolectric records it.
     */
    private static int image(Device device, String button) {
        return shadowOf(((ImageButton) device.find(button)).getDrawable()).getCreatedFromResId();
    }
}
