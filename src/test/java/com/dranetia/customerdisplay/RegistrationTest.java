/*
 * Tests the Registration screen in three runs. The first covers the instruction and code panels,
 * editing the code with the keypad, and a successful registration that stores display D1,
 * downloads its background and starts MainActivity once. The second covers a display without a
 * background. The third covers each failure, each of which must show its own message, close the
 * dialog and store nothing.
 */
package com.dranetia.customerdisplay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.activity.Registration;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Backend;

import static com.dranetia.customerdisplay.Screen.click;
import static com.dranetia.customerdisplay.Screen.shown;
import static com.dranetia.customerdisplay.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @After
    public void stopBackend() {
        // In the failure test the backend is set only partway through, so it can still be null
        // here.
        if (backend != null)
            backend.stop();
    }

    @Test
    public void registersTheDisplayAndOpensMainActivityOnce() throws Exception {
        backend = Screen.backend();
        Registration screen = Robolectric.buildActivity(Registration.class).setup().get();
        Screen.focus(screen, R.id.et_varifycode);
        // With no Wi-Fi address set, the screen asks for a Wi-Fi connection, and the model line
        // shows the test device's model, robolectric.
        assertEquals("Please connect your device to WIFI network", ((TextView) screen.findViewById(R.id.ip_address)).getText().toString());
        assertEquals("Device Model : robolectric", ((TextView) screen.findViewById(R.id.txt_model)).getText().toString());

        // Skip makes the instructions INVISIBLE, while back makes the register panel GONE, so only
        // the instructions keep their space while hidden.
        click(screen, R.id.btn_skip);
        assertTrue(shown(screen, R.id.register));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.instruction_layout).getVisibility());
        click(screen, R.id.back);
        assertTrue(shown(screen, R.id.instruction_layout));
        assertEquals(View.GONE, screen.findViewById(R.id.register).getVisibility());
        click(screen, R.id.btn_skip);

        EditText code = screen.findViewById(R.id.et_varifycode);
        // This types 234569; clear then deletes only the last character, leaving 23456, and with
        // the cursor at the start the 1 goes in front, giving 123456.
        for (int key : new int[]{R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.nine})
            click(screen, key);
        click(screen, R.id.clear);
        code.setSelection(0);
        click(screen, R.id.one);
        assertEquals("123456", code.getText().toString());

        click(screen, R.id.go);
        // The request completes later, and the screen finishing marks success.
        until(() -> screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The dialog must be dismissed on success as well as on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Code 123456 registers display D1, and its keys, type 0 and background file name are
        // stored in the database.
        Display display = new DBHelper(context).getDisplay();
        assertEquals("D1", display.displyaID);
        assertEquals("dk-counter", display.displayKey);
        assertEquals("mk-counter", display.displayMasterKey);
        assertEquals(0, display.displayType);
        assertEquals("bg_counter.png", display.backgroung_image);
        // The background file is saved in the icon folder, and a non-zero length shows that bytes
        // were written.
        assertTrue(new File(Utility.Create_ICON_DIR(context), "bg_counter.png").length() > 0);
        // Two seconds give any later start time to happen; none must follow the first MainActivity
        // start.
        long wait = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > wait);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aDisplayWithoutBackgroundOpensMainActivityOnce() throws Exception {
        backend = Screen.backend();
        // Code 111111 registers display D3, which has no background, so the screen reports that
        // the image was not downloaded.
        Screen.register("111111");
        assertEquals("Background Image not downloaded", ShadowToast.getTextOfLatestToast());
        long wait = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > wait);
        // The check is made on the application; after two seconds no further activity start is
        // queued there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("D3", new DBHelper(context).getDisplay().displyaID);
    }

    @Test
    public void eachFailureEndsInItsOwnMessageWithTheDialogClosed() throws Exception {
        Registration screen = Robolectric.buildActivity(Registration.class).setup().get();
        Screen.focus(screen, R.id.et_varifycode);
        click(screen, R.id.btn_skip);

        // An empty code is refused at once, with no wait.
        click(screen, R.id.go);
        assertMessage("Please enter verification code");

        // No Backend is running yet, so the request for code 1 fails with the general error; the
        // toast count shows when it has ended.
        click(screen, R.id.one);
        click(screen, R.id.go);
        until(() -> ShadowToast.shownToastCount() == 2);
        assertMessage("Something went wrong. Please try again later.");

        // With the Backend up, the same code 1 reaches it and is rejected as invalid.
        backend = Screen.backend();
        click(screen, R.id.go);
        until(() -> ShadowToast.shownToastCount() == 3);
        assertMessage("Invalid verification code.");

        // With no active network, the connection check reads null as offline and the message
        // appears at once, with no wait.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen, R.id.go);
        assertMessage("Please check your internet connection");

        // None of the failures stores a registration or closes the screen.
        assertFalse(new DBHelper(context).isRegister());
        assertFalse(screen.isFinishing());
    }

    /**
     * Every outcome must come with the latest dialog no longer showing.
     */
    private void assertMessage(String message) {
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
