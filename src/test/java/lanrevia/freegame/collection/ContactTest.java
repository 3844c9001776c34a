/*
 * Robolectric tests of the contact form, the about screen and soft-keyboard hiding, run against
 * the stub server that Harness starts. Each test signs in with its own device id, so the stub's
 * registration lines can be told apart. Sending is checked through the stub's log. When the form
 * refuses input, callsSince from an offset must stay empty. When it accepts input, the exact
 * feedback JSON must appear.
 */
package lanrevia.freegame.collection;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The contact form, the about screen and the keyboard, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends Harness {
    /**
     * Robolectric's shadow records whether the soft input was last shown or hidden.
     */
    private static ShadowInputMethodManager keyboard(MainActivity a) {
        return shadowOf((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /** Opens Contact with the title focused and the keyboard showing. */
    private static MainActivity contactForm(String deviceId) throws Exception {
        // Waits for sign-in so that a user id exists before the form is opened.
        MainActivity a = signIn(deviceId);
        openScreen(a, R.id.nav_contact);
        EditText title = a.findViewById(R.id.tv_title);
        title.requestFocus();
        shadowOf(a).setCurrentFocus(title); // Robolectric answers getCurrentFocus from this
        ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(title, 0);
        return a;
    }

    private static void send(MainActivity a, String title, String content) {
        ((EditText) a.findViewById(R.id.tv_title)).setText(title);
        ((EditText) a.findViewById(R.id.tv_content)).setText(content);
        // tap idles the main looper, so any toast or request started by the click has already been
        // posted.
        tap(a.findViewById(R.id.bt_send));
    }

    @Test
    public void shortTitleOrContentIsRefusedAndNothingIsSent() throws Exception {
        MainActivity a = contactForm("refused-device");
        assertEquals(a.CONTACT_SCREEN, a.curScreen);
        for (int id : new int[] {R.id.tv_title, R.id.tv_content, R.id.bt_send})
            assertEquals("fonts/rapier_zero_hollow.otf", fontOf(((TextView) a.findViewById(id)).getTypeface()));
        // Offset into the stub log; only lines written after it count.
        int from = log().length();
        // A three-letter title fails the title check. A five-letter title passes it, so the
        // three-letter content then fails the content check.
        send(a, "Hey", "A long enough text");
        assertEquals("Invalid title!", ShadowToast.getTextOfLatestToast());
        send(a, "Hello", "Hey");
        assertEquals("Invalid Content!", ShadowToast.getTextOfLatestToast());
        // Gives any background POST time to reach the stub before asserting that none did.
        Thread.sleep(500);
        assertTrue(callsSince(from).isEmpty());
    }

    @Test
    public void feedbackReachesTheServerUnchangedAndIsThanked() throws Exception {
        MainActivity a = contactForm("feedback-device");
        // Double and single quotes check how the app escapes them in the JSON it sends.
        send(a, "It's \"great\"", "Games 'n' \"fun\"");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("THANKS FOR YOUR FEEDBACK!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(keyboard(a).isSoftInputVisible());
        // Captures the user id that the stub assigned when this device registered.
        Matcher user = Pattern.compile("registered: user (\\d+) \\(robolectric, feedback-device\\)").matcher(log());
        assertTrue(user.find());
        assertTrue(log().contains("feedback: {\"uid\": " + user.group(1)
                + ", \"t\": \"It's \\\"great\\\"\", \"ct\": \"Games 'n' \\\"fun\\\"\"}"));
    }

    @Test
    public void aboutShowsItsText() throws Exception {
        MainActivity a = signIn("about-device");
        openScreen(a, R.id.nav_about);
        assertEquals(a.ABOUT_SCREEN, a.curScreen);
        assertEquals(R.id.nav_about, destination(a));
        assertEquals(a.getString(R.string.about_text), ((TextView) screen(a).getView()).getText().toString());
    }

    @Test
    public void touchOutsideTheFocusedFieldHidesTheKeyboard() throws Exception {
        MainActivity a = contactForm("keyboard-device");
        int[] at = new int[2];
        a.findViewById(R.id.tv_title).getLocationOnScreen(at);
        // A touch inside the focused field leaves the keyboard up. A touch 300 pixels below the
        // field's bottom edge hides it.
        touch(a, at[0] + 5, at[1] + 5);
        assertTrue(keyboard(a).isSoftInputVisible());
        touch(a, at[0] + 5, at[1] + a.findViewById(R.id.tv_title).getHeight() + 300);
        assertFalse(keyboard(a).isSoftInputVisible());
    }

    /** A tap as a finger gives it: down, move, up. */
    private static void touch(MainActivity a, float x, float y) {
        // All three events share one timestamp, and metaState 0 means no modifier keys are held.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            a.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
