/*
 * Drives the quiz flow under Robolectric with native graphics, so drawn screens such as the bug
 * report's screenshot hold real pixels. Choosing a standard and a subject fills the chapter list,
 * the selected chapters add up their question counts, and a selection enables Start. Start logs an
 * analytics event and opens Chapter or ShortChapter. The later tests cover answer colours and
 * navigation in learning mode, the exam's question limit and result figures, short answers, and a
 * failed question load returning to the main screen. Most tests end by filing a bug report, which
 * writes a screenshot and a mail intent.
 */
package info.bks.menu.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuizTest {

    @Test
    public void learningSelectsChaptersAndStartSendsTheEventAndOpensChapter() throws Exception {
        Device device = new Device();
        // Before a standard is chosen GetChapter fails, so the notice row stays.
        assertEquals(1, list(device, R.id.listview1).getCount());
        // Both languages of the notice board are fetched at start and kept in MainActivity's
        // static fields.
        assertEquals("સ્વાગત છે! ધોરણ પસંદ કરો, પછી વિષય અને પ્રકરણો પસંદ કરો.", MainActivity.z_noticeboardMessage1Guj);
        assertEquals("New questions are added every week.", MainActivity.z_noticeboardMessage2Eng);

        device.act("button1");
        assertTrue(device.screen().contains("text1: નામાના મૂળતત્ત્વો\ndismiss: OK"));
        // A standard chosen again while the subject popup is up takes the popup over.
        device.act("button2 button1");
        device.act("dismiss");
        assertFalse(device.screen().contains("dismiss: OK"));
        // After the popup closes, the subject's chapters are listed, each with its question count
        // of 4.
        assertTrue(device.screen().contains("item1: હિસાબી પદ્ધતિનો પરિચય\nitem2: 4\nitem1: આમનોંધ\nitem2: 4"));
        // Start stays disabled until a chapter is selected.
        assertFalse(device.find("btnStart").isEnabled());

        device.act("listview1:0");
        device.act("listview1:1");
        // Two chapters of 4 questions give 8. Tapping row 0 again deselects it and leaves 4.
        assertEquals("Total Question : 8", text(device, R.id.textTotQuestion));
        device.act("listview1:0");
        assertEquals("Total Question : 4", text(device, R.id.textTotQuestion));
        // Only row 1 is still selected, and its chapter code is "2".
        assertEquals("2", BasicInfoFragment.z_chaptercode);
        assertTrue(device.find("btnStart").isEnabled());
        // Another subject's list starts with nothing selected, so Start waits again.
        device.act("button1 popupsubject:1 dismiss");
        assertFalse(device.find("btnStart").isEnabled());
        device.act("button1 dismiss listview1:1");

        device.act("btnStart");
        // The Tracker stub writes each hit to the Analytics log tag in insertion order, so the
        // event is read back as category, action, label, value.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.endsWith("{category=GSEB ALL MCQ - Std - 11 Commerce, action=નામાના મૂળતત્ત્વો, label=2, value=1}"));
        assertEquals(Chapter.class, device.front().getClass());
        assertEquals("ધોરણ ૧૧ કોમર્સ વિષય : નામાના મૂળતત્ત્વો", text(device, R.id.textHeading));
        assertEquals("કયા ચોપડાને પ્રાથમિક નોંધનો ચોપડો કહે છે?", text(device, R.id.textQSize));
        // Only the one selected chapter's 4 questions are loaded.
        assertEquals("/4", text(device, R.id.textTotItem));
    }

    @Test
    public void chapterInLearningShowsTheRightAnswerAndNavigatesWithinTheQuestions() throws Exception {
        Device device = new Device();
        device.act("button2 dismiss listview1:0 listview1:1 btnStart");
        // The first question's answer is option 3.
        device.act("textOptionC");
        // A right answer turns dark green, rgb(0, 100, 0). A wrong tap turns red and leaves the
        // right answer green.
        assertEquals(Color.rgb(0, 100, 0), background(device, R.id.textOptionC));
        device.act("textOptionA");
        assertEquals(Color.RED, background(device, R.id.textOptionA));
        assertEquals(Color.rgb(0, 100, 0), background(device, R.id.textOptionC));

        device.act("btnPrev");
        assertEquals("This is first record", ShadowToast.getTextOfLatestToast());
        // At the first question Prev only shows a toast, and the position stays 1.
        assertEquals("1", text(device, R.id.textCurrItem));
        device.act("btnNext");
        assertEquals("2", text(device, R.id.textCurrItem));
        // Moving to another question resets the option backgrounds to white.
        assertEquals(Color.WHITE, background(device, R.id.textOptionA));
        device.act("btnLast");
        device.act("btnNext");
        assertEquals("This is last record", ShadowToast.getTextOfLatestToast());
        assertEquals("4", text(device, R.id.textCurrItem));
        device.act("btnFirst");
        assertEquals("આધાર વર્ષનો સૂચક આંક કેટલો હોય છે?", text(device, R.id.textQSize));
        // Tapping row 2 of the question list jumps to the third question.
        device.act("listView1:2");
        assertEquals("સહસંબંધાંકનું મૂલ્ય કયા ગાળામાં હોય છે?", text(device, R.id.textQSize));
        device.act("textCurrItem=2");
        assertEquals("સૂચક આંક શું માપે છે?", text(device, R.id.textQSize));
        // 9 is beyond the 4 questions, so the position lands on 4. An empty entry then leaves it
        // at 4.
        device.act("textCurrItem=9");
        assertEquals("4", text(device, R.id.textCurrItem));
        device.act("textCurrItem=");
        assertEquals("4", text(device, R.id.textCurrItem));

        assertBugReported(device, "ERROR : ID 16");
    }

    @Test
    public void examLimitsTheQuestionsAndCountsTheAnswersOnTheResult() throws Exception {
        Device device = new Device();
        // spinnerqsize:5 caps the exam at 5 questions, which is why the total reads /5.
        device.act("btnExam button1 dismiss listview1:0 listview1:1 spinnerqsize:5 btnStart");
        assertEquals("/5", text(device, R.id.textTotItem));
        // Questions 1 and 2 have answers 1 and 3: one right, one wrong, three left unanswered.
        device.act("textOptionA");
        // In exam mode a right answer is still marked green when tapped.
        assertEquals(Color.rgb(0, 100, 0), background(device, R.id.textOptionA));
        device.act("btnNext");
        device.act("textOptionA");
        device.act("btnResult");

        assertEquals(ActivityResult.class, device.front().getClass());
        // 5 total = 1 right + 1 wrong + 3 not answered.
        String[] figures = { "5", "1", "1", "3" };
        int[] ids = { R.id.textTotal, R.id.textRight, R.id.textWrong, R.id.textNA };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(figures[i], text(device, ids[i]));
        }
        assertTrue(device.screen().contains("txtquestion: ધંધાની નાણાકીય સ્થિતિ કયું પત્રક દર્શાવે છે?\n"
                + "txtanswer: વેપાર ખાતું\ntxtrightans: પાકું સરવૈયું\n"));
        device.act("textRight");
        // Tapping the Right figure lists only the right answers, where the given answer equals the
        // right one.
        assertTrue(device.screen().contains("txtanswer: વેપાર\ntxtrightans: વેપાર\n"));
        for (int i = 0; i < ids.length; i++) {
            // Actions name views by their id, so each figure's resource entry name is tapped. The
            // result list must then hold exactly that figure's number of rows.
            device.act(device.front().getResources().getResourceEntryName(ids[i]));
            assertEquals(Integer.parseInt(figures[i]), list(device, R.id.listViewResult).getCount());
        }

        assertBugReported(device, "ERROR");
    }

    @Test
    public void shortAnswersShowTheAnswerUnderTheQuestionAfterAnEmptyChapterList() throws Exception {
        Device device = new Device();
        device.act("button2 popupsubject:1 dismiss spinnerqtype:1");
        // This subject has no chapters for short answers, so a placeholder row with 0 questions is
        // shown. Selecting it keeps Start disabled.
        assertTrue(device.screen().contains("item1: No Chapter Found\nitem2: 0\n"));
        device.act("listview1:0");
        assertFalse(device.find("btnStart").isEnabled());
        // Statistics has a single chapter with short answers.
        device.act("button2 dismiss listview1:0");
        // The single chapter holds one question.
        assertEquals("Total Question : 1", text(device, R.id.textTotQuestion));
        assertTrue(device.find("btnStart").isEnabled());

        device.act("button1 dismiss listview1:1 btnStart");
        assertEquals(ShortChapter.class, device.front().getClass());
        // ShortChapter shows the question and answer in one text, with CRLF line breaks between
        // the labels and the texts.
        assertEquals("Question :\r\nઆમનોંધ એટલે શું?\r\nAnswer :\r\nવ્યવહારમાં ઉધાર અને જમા થતાં ખાતાં દર્શાવતી નોંધ.",
                text(device, R.id.textQSize));
        device.act("btnNext");
        assertEquals("This is last record", ShadowToast.getTextOfLatestToast());
        assertEquals("/1", text(device, R.id.textTotItem));
        device.act("textCurrItem=x");
        // A non-numeric entry leaves the position at 1.
        assertEquals("1", text(device, R.id.textCurrItem));

        assertBugReported(device, "ERROR : ID 6");
    }

    @Test
    public void aQuizWhoseQuestionsFailToLoadClosesWithAMessage() throws Exception {
        Device device = new Device();
        device.act("button1 dismiss listview1:0");
        device.actWhileServiceFails("btnStart");
        // A failed load closes the quiz screen, so MainActivity is in front again, with a toast.
        assertEquals(MainActivity.class, device.front().getClass());
        assertEquals("Could not load the questions, please try again.", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // Short answers open ShortChapter.
        device.act("spinnerqtype:1 listview1:0");
        device.actWhileServiceFails("btnStart");
        assertEquals(MainActivity.class, device.front().getClass());
        // The toast text matches the earlier one, so counting toasts is what proves a new toast
        // was shown.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Could not load the questions, please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** The report-bug menu saves the screen and offers it to a mail app. */
    private static void assertBugReported(Device device, String subject) throws Exception {
        File screenshot = new File(Environment.getExternalStorageDirectory(), "Pictures/screenshot.png");
        // Deleted first, so the size check proves this report wrote the file.
        screenshot.delete();
        device.act("action_reportbug");
        assertTrue(screenshot.length() > 0);
        // The last opened intent is a chooser, and the intent it wraps is the mail.
        Intent mail = device.opened.get(device.opened.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.fromFile(screenshot), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static String text(Device device, int id) {
        return ((TextView) device.front().findViewById(id)).getText().toString();
    }

    private static ListView list(Device device, int id) {
        return (ListView) device.front().findViewById(id);
    }

    private static int background(Device device, int id) {
        // Option backgrounds are expected to be plain colour drawables. Any other background fails
        // the cast.
        return ((ColorDrawable) device.front().findViewById(id).getBackground()).getColor();
    }
}
