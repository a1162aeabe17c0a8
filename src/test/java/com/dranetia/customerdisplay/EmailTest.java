/*
 * Checks MainActivity's email button in three states. An ill-formed address is refused at once. A
 * valid address fails before any cart has come from the POS. After a cart arrives, the address
 * goes to PosTerminal, success is shown and the field is cleared. Once the terminal is closed,
 * sending fails again and the field keeps its text.
 */
package com.dranetia.customerdisplay;

import android.widget.EditText;

import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.utill.DBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.Backend;
import standin.PosTerminal;

import static com.dranetia.customerdisplay.Screen.click;
import static com.dranetia.customerdisplay.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {

    private Backend backend;
    private PosTerminal pos;

    @After
    public void stopStandIns() throws Exception {
        backend.stop();
        pos.close();
    }

    @Test
    public void sendsAValidAddressToThePosAndShowsThatSendsOutcome() throws Exception {
        backend = Screen.backend();
        pos = new PosTerminal();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Screen.register("123456")).setup().get();
        EditText email = main.findViewById(R.id.txt_email);

        email.setText("ann@example");
        click(main, R.id.btn_email_send);
        // An address without a dotted domain is refused with a prompt rather than a send failure.
        assertEquals("Enter Email Address", ShadowToast.getTextOfLatestToast());
        email.setText("ann@example.com");
        click(main, R.id.btn_email_send);
        // Before any cart has arrived, even a well-formed address fails, and the terminal receives
        // nothing.
        assertEquals("Email Sending Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(pos.received().isEmpty());

        Screen.sendCart("cart.json");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        until(() -> db.getIp().equals("127.0.0.1"));
        click(main, R.id.btn_email_send);
        // By now there are three toasts: the refusal, the first failure and this success, so the
        // count shows when the send has finished.
        until(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Email Send Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        // The terminal gets the address as a JSON string, with the quotes included.
        assertEquals(Collections.singletonList("\"ann@example.com\""), pos.received());

        // With the terminal closed, the next send fails, and unlike after a success the field
        // keeps the address.
        pos.close();
        email.setText("bob@example.com");
        click(main, R.id.btn_email_send);
        until(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Email Sending Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("bob@example.com", email.getText().toString());
    }
}
