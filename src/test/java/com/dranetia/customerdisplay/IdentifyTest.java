/*
 * Follows MainActivity's identify page from start to exit. It checks the phone keypad's
 * first-digit rule, looks up a known number and backs out of the confirmation. It then watches the
 * cart panel fill and empty as the POS sends carts, opens both link buttons and leaves with back.
 */
package com.dranetia.customerdisplay;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.fragment.CustomerIdintifyPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;

import static com.dranetia.customerdisplay.Screen.click;
import static com.dranetia.customerdisplay.Screen.shown;
import static com.dranetia.customerdisplay.Screen.text;
import static com.dranetia.customerdisplay.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IdentifyTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void identifiesTheCustomerBesideTheCartAndTheBackground() throws Exception {
        backend = Screen.backend();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Screen.register("654321")).setup();
        MainActivity main = controller.get();
        // With registration code 654321, the first page shown is CustomerIdintifyPage and a
        // background image is already set.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof CustomerIdintifyPage);
        assertNotNull(((ImageView) main.findViewById(R.id.img_bg)).getDrawable());

        EditText phone = main.findViewById(R.id.editDisplay);
        // The field gets focus before any key is clicked; every keypad test here does the same.
        Screen.focus(main, R.id.editDisplay);
        click(main, R.id.seven);
        // A first digit other than 0 sets an error on the field at once, before go is pressed.
        assertEquals("First digit must be 0", phone.getError().toString());
        // clear deletes the single character before the cursor, the 7 here; the ten keys that
        // follow then type 0712345678, which the Backend knows as Ann.
        click(main, R.id.clear);
        for (int key : new int[]{R.id.zero, R.id.seven, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight})
            click(main, key);
        assertNull(phone.getError());

        click(main, R.id.go);
        // The lookup answer comes later, and the confirmation box appearing marks its arrival.
        until(() -> shown(main, R.id.confirm_box_layout));
        assertEquals("Ann", text(main, R.id.txt_welcome));
        assertEquals("0712345678", text(main, R.id.txt_phone_number));
        assertFalse(shown(main, R.id.number_pad_layout));
        // Back from the confirmation brings the keypad back and leaves go enabled, so another
        // number can be tried.
        click(main, R.id.btn_back);
        assertTrue(shown(main, R.id.number_pad_layout));
        assertFalse(shown(main, R.id.confirm_box_layout));
        assertTrue(main.findViewById(R.id.go).isEnabled());

        Screen.sendCart("cart.json");
        until(() -> shown(main, R.id.product_list_layout));
        // With cart.json the total reads 12.00 and the currency label takes EUR from the cart; the
        // add image stays hidden while cart lines are shown.
        assertEquals("12.00", text(main, R.id.txt_tot));
        assertEquals("Total(EUR)", text(main, R.id.txt_tot_currency));
        assertFalse(shown(main, R.id.img_add));
        // An empty cart brings the add image back and resets the total to 0.00.
        Screen.sendCart("empty-cart.json");
        until(() -> shown(main, R.id.img_add));
        assertEquals("0.00", text(main, R.id.txt_tot));

        click(main, R.id.sms_terms);
        click(main, R.id.privercy_policy);
        // Each link button starts one ACTION_VIEW activity, so the two clicks leave two intents
        // that are taken in order.
        for (int i = 0; i < 2; i++)
            assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Back on the identify page finishes the activity; the controller is then handed to
        // Screen.stillAfterDestroy, which must return true.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(Screen.stillAfterDestroy(controller));
    }
}
