/*
 * Checks MainActivity's section switching. The activity opens on Learning in mode 0, and Exam
 * reuses BasicInfoFragment with mode 1. Each button puts its own fragment class in the container.
 * After a recreate, every section's view is inflated against the new activity.
 */
package info.bks.menu.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnLearningAndEachSectionButtonShowsItsFragment() throws Exception {
        Device device = new Device();
        // No tap is needed here, because onCreate clicks Learning on a fresh start.
        assertEquals(BasicInfoFragment.class, section(device).getClass());
        assertEquals(0, MainActivity.z_mode);

        device.act("btnExam");
        assertEquals(BasicInfoFragment.class, section(device).getClass());
        assertEquals(1, MainActivity.z_mode);
        assertSame(device.front(), ((BasicInfoFragment) section(device)).cn);
        // The notice fetched on the first visit is shown again.
        assertTrue(device.screen().contains("item1: સ્વાગત છે! ધોરણ પસંદ કરો"));

        String[][] sections = { { "btnDownload", "DownloadFragment" }, { "btnTextbooks", "BookDownloadFragment" },
                { "btnApps", "AppFragment" }, { "btnAdsFree", "AdsFreeFragment" }, { "btnLearning", "BasicInfoFragment" } };
        for (String[] button : sections) {
            device.act(button[0]);
            assertEquals(button[1], section(device).getClass().getSimpleName());
        }
        // Learning comes last in the loop, so the mode is back to 0 even though Exam set it to 1.
        assertEquals(0, MainActivity.z_mode);

        // Recreated, as on rotation, the activity gets each section's view inflated anew.
        device.recreate();
        for (String[] button : sections) {
            device.act(button[0]);
            // Each view's context must be the new activity. A view kept from before the recreate
            // would still point to the old one.
            assertSame(device.front(), section(device).getView().getContext());
        }
    }

    private static Fragment section(Device device) {
        return device.front().getFragmentManager().findFragmentById(R.id.container);
    }
}
