/*
 * Robolectric tests for the evaluation list opened from the main menu, whose rows are category
 * headers and questions; tapping a question opens a yes/no, value, date or text answer screen.
 * open() taps the row, pauses the list's ActivityController and follows the started answer screen;
 * save() presses the answer screen's action, requires it to finish and resumes the list, after
 * which a check mark must show on the answered row. Sending goes through a confirm dialog and ends
 * on a result message, and each message is compared with a string resource. One test also covers
 * EvaluationUtils saving and loading with no saved email preference.
 */
package net.talrolor.evaluation;

import static it.nps.demo.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selmevia.utils.EvaluationUtils;

import it.nps.demo.R;
import it.tsc.json.bean.EvaluationAnswers;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Rows are found by their text, so these must match the question texts in the list data
     * exactly.
     */
    private static final String YES_NO = "Il cliente era soddisfatto?";
    private static final String VALUE = "Voto alla visita";
    private static final String DATE = "Data della prossima visita";
    private static final String TEXT = "Note per il responsabile";

    /**
     * Kept so that pause and resume can stand for leaving the list and coming back to it.
     */
    private ActivityController<EvaluationMainActivity> screen;
    private EvaluationMainActivity evaluation;

    @Before
    public void openFromTheMainMenu() {
        standIn();
        MainActivity main = signIn();
        screen = openFromMenu(main, main.getString(R.string.main_list_title_evaluation), EvaluationMainActivity.class);
        evaluation = screen.get();
    }

    @Test
    public void listShowsTitleCategoriesAndQuestions() {
        assertEquals("SODDISFAZIONE CLIENTE", text(evaluation, R.id.actionbar_title));
        ListView list = list();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The first text of a row is its title; headers such as "Servizio" count as rows too.
            texts.add(texts(row(list, i)).get(0));
            // The message names the failing row; headers have no check view, and checkOf reports
            // GONE for them.
            assertEquals(i + " unanswered", View.GONE, checkOf(i));
        }
        assertEquals(List.of("Questionario di fine visita", "Servizio", YES_NO, VALUE, "Dettagli", DATE, TEXT), texts);
    }

    @Test
    public void withNoSavedEmailAnswersHaveNoFileAndNothingFails() {
        Context context = RuntimeEnvironment.getApplication();
        // With that preference removed no file exists, saving an empty list must not throw, and
        // loading returns null.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("profilomaillukluk").commit();
        assertFalse(EvaluationUtils.fileIsPresent(context));
        EvaluationUtils.saveFileEvaluation(context, new ArrayList<EvaluationAnswers>());
        assertNull(EvaluationUtils.loadFileEvaluation(context, null));
    }

    @Test
    public void tappingAHeaderOpensNothing() {
        forgetStarted();
        ListView list = list();
        list.performItemClick(row(list, 1), 1, 1);
        // Runs any work the click posted to the main looper before checking that nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void yesNoAnswerIsSavedAndShown() {
        EvaluationYesNoActivity answer = open(YES_NO, EvaluationYesNoActivity.class);
        assertEquals(YES_NO, text(answer, R.id.evaluation_text));
        ((RadioButton) answer.findViewById(R.id.radiobuttonNO)).setChecked(true);
        save(answer);

        assertAnswered(YES_NO);
        answer = open(YES_NO, EvaluationYesNoActivity.class);
        assertTrue(((RadioButton) answer.findViewById(R.id.radiobuttonNO)).isChecked());
        assertFalse(((RadioButton) answer.findViewById(R.id.radiobuttonYES)).isChecked());
    }

    @Test
    public void saveWithoutAChoiceKeepsTheYesNoScreenOpen() {
        EvaluationYesNoActivity answer = open(YES_NO, EvaluationYesNoActivity.class);
        // Saving with neither radio button checked keeps the screen open.
        tapAction(answer, 0);
        assertFalse(answer.isFinishing());
        back();
        // The check stays hidden, so nothing was saved.
        assertEquals(View.GONE, checkOf(position(list(), YES_NO)));
    }

    @Test
    public void valueAnswerStaysWithinMinAndMaxAndIsSaved() {
        EvaluationValueActivity answer = open(VALUE, EvaluationValueActivity.class);
        Button minus = answer.findViewById(R.id.btn_minus), plus = answer.findViewById(R.id.btn_plus);
        minus.performClick();
        // Two presses of minus leave "1", so the counter never goes below the minimum of 1.
        minus.performClick();
        assertEquals("1", text(answer, R.id.evaluation_counter));
        for (int i = 0; i < 12; i++) {
            plus.performClick();
        }
        // Twelve presses of plus stop at "10", the maximum; one minus then gives 9, which is saved
        // and shown again on reopening.
        assertEquals("10", text(answer, R.id.evaluation_counter));
        minus.performClick();
        save(answer);

        assertAnswered(VALUE);
        answer = open(VALUE, EvaluationValueActivity.class);
        assertEquals("9", text(answer, R.id.evaluation_counter));
    }

    @Test
    public void valueAnswerKeepsToAMinimumAboveOne() {
        EvaluationValueActivity answer = openValue(3);
        Button minus = answer.findViewById(R.id.btn_minus);
        ((Button) answer.findViewById(R.id.btn_plus)).performClick();
        // With a minimum of 3, one press of plus shows "3", and the following minus cannot go
        // below it.
        assertEquals("3", text(answer, R.id.evaluation_counter));
        minus.performClick();
        assertEquals("3", text(answer, R.id.evaluation_counter));

        // An answer saved while the minimum was 1 steps up to the new minimum.
        answer = open(VALUE, EvaluationValueActivity.class);
        ((Button) answer.findViewById(R.id.btn_plus)).performClick();
        save(answer);
        answer = openValue(3);
        // The answer saved from the list screen reads "1", below the minimum of 3, until a press
        // moves it up to 3.
        assertEquals("1", text(answer, R.id.evaluation_counter));
        ((Button) answer.findViewById(R.id.btn_minus)).performClick();
        assertEquals("3", text(answer, R.id.evaluation_counter));
    }

    @Test
    public void dateAnswerIsSavedAndShown() {
        EvaluationDataActivity answer = open(DATE, EvaluationDataActivity.class);
        ((DatePicker) answer.findViewById(R.id.datepicker_evaluation)).updateDate(2025, 5, 7);
        save(answer);

        assertAnswered(DATE);
        DatePicker picker = open(DATE, EvaluationDataActivity.class).findViewById(R.id.datepicker_evaluation);
        assertEquals(List.of(2025, 5, 7), List.of(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
    }

    @Test
    public void textAnswerIsSavedAndShown() {
        EvaluationTextActivity answer = open(TEXT, EvaluationTextActivity.class);
        ((EditText) answer.findViewById(R.id.evaluation_msg_text)).setText("Cliente molto disponibile");
        save(answer);

        assertAnswered(TEXT);
        answer = open(TEXT, EvaluationTextActivity.class);
        assertEquals("Cliente molto disponibile", text(answer, R.id.evaluation_msg_text));
    }

    @Test
    public void textWithFewerThanTenLettersIsRefused() {
        EvaluationTextActivity answer = open(TEXT, EvaluationTextActivity.class);
        ((EditText) answer.findViewById(R.id.evaluation_msg_text)).setText("ab 12-cd!");
        tapAction(answer, 0);
        assertEquals(answer.getString(R.string.blog_error_form_mssage_dialog), message(waitForDialog("too short")));
        assertFalse(answer.isFinishing());
        back();
        // After going back the check is still hidden, so the refused text was not saved.
        assertEquals(View.GONE, checkOf(position(list(), TEXT)));
    }

    @Test
    public void sendWithEveryAnswerReachesTheStandIn() {
        answerQuestions(true);
        assertEquals(evaluation.getString(R.string.evaluation_send_response_evaluation_message_ok), send());
    }

    @Test
    public void sendWithOneAnswerMissingShowsItsMessage() {
        answerQuestions(false);
        // Skipping the date leaves one question unanswered, which send refuses.
        assertEquals(evaluation.getString(R.string.evaluation_submit_error_not_complete), send());
    }

    @Test
    public void secondSendShowsTheAlreadySentMessage() {
        answerQuestions(true);
        assertEquals(evaluation.getString(R.string.evaluation_send_response_evaluation_message_ok), send());
        // Sending the same answers a second time ends on the already-sent message.
        assertEquals(evaluation.getString(R.string.evaluation_resend_response_evaluation_message_error), send());
    }

    // ---- helpers ----

    /** Answers the questions through their answer screens, the date one only if asked. */
    private void answerQuestions(boolean withDate) {
        EvaluationYesNoActivity yesNo = open(YES_NO, EvaluationYesNoActivity.class);
        ((RadioButton) yesNo.findViewById(R.id.radiobuttonYES)).setChecked(true);
        save(yesNo);
        EvaluationValueActivity value = open(VALUE, EvaluationValueActivity.class);
        ((Button) value.findViewById(R.id.btn_plus)).performClick();
        save(value);
        if (withDate) {
            // Saved without touching the picker, so whatever date it shows becomes the answer.
            save(open(DATE, EvaluationDataActivity.class));
        }
        EvaluationTextActivity text = open(TEXT, EvaluationTextActivity.class);
        ((EditText) text.findViewById(R.id.evaluation_msg_text)).setText("Tutto in ordine con il cliente");
        save(text);
    }

    /** Presses send, confirms, and returns the message the screen ends on. */
    private String send() {
        // Clears the recorded dialogs so waitForDialog returns the new confirm dialog and not one
        // left by earlier steps.
        ShadowAlertDialog.reset();
        tapAction(evaluation, 0);
        AlertDialog confirm = waitForDialog("confirm");
        assertEquals(evaluation.getString(R.string.evaluation_submit_text_dialog), message(confirm));
        // Cleared again so the result dialog is not mistaken for the confirm dialog.
        ShadowAlertDialog.reset();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message(waitForDialog("send result"));
    }

    private <T extends Activity> T open(String question, Class<T> answerScreen) {
        ListView list = list();
        int position = position(list, question);
        list.performItemClick(row(list, position), position, position);
        // Pauses the list the way opening another screen does, before the answer screen of the
        // given class is picked up.
        screen.pause();
        return follow(answerScreen);
    }

    /** The value question's answer screen as the list opens it, with this minimum and a maximum of 10. */
    private EvaluationValueActivity openValue(int min) {
        // Carries the same extras the list passes, but opens the screen directly, without the list
        // or its controller.
        Intent intent = new Intent(evaluation, EvaluationValueActivity.class).putExtra("evaluationID", 4L)
                .putExtra("evaluationTEXT", VALUE).putExtra("evaluationRANGE_MIN", min).putExtra("evaluationRANGE_MAX", 10);
        return Robolectric.buildActivity(EvaluationValueActivity.class, intent).setup().get();
    }

    private void save(Activity answer) {
        tapAction(answer, 0);
        // A finished screen shows the action accepted the answer; the refused cases assert the
        // opposite.
        assertTrue("answer screen closed", answer.isFinishing());
        back();
    }

    private void back() {
        // The check mark assertions after this call expect the resumed list to show what was
        // saved.
        screen.resume();
    }

    private void assertAnswered(String question) {
        assertEquals(question + " answered", View.VISIBLE, checkOf(position(list(), question)));
    }

    private int checkOf(int position) {
        View check = row(list(), position).findViewById(R.id.evaluation_img_check);
        // A row without a check view, such as a header, counts as GONE.
        return check == null ? View.GONE : check.getVisibility();
    }

    private ListView list() {
        return evaluation.findViewById(R.id.list);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses contains, so the title may be any text in the row, not only the first.
            if (texts(row(list, i)).contains(title)) {
                return i;
            }
        }
        // A missing row fails the test with its title.
        throw new AssertionError("no row " + title);
    }
}
