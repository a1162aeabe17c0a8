/*
 * Covers the rewards flow of a MainActivity registered with 654321. A known customer's visit
 * counts and rewards appear after confirming, a redeem can be backed out of or completed, and a
 * new customer must pass the form checks first. After a bad number or a failed request the
 * customer can try again. The helpers at the end drive the keypad: identify types a number and
 * presses go, confirm waits for the Offers page, and redeemFirstReward presses redeem on the first
 * row.
 */
package com.dranetia.customerdisplay;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.fragment.CustomerIdintifyPage;
import com.dranetia.customerdisplay.fragment.Offers;
import com.dranetia.customerdisplay.utill.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

import static com.dranetia.customerdisplay.Screen.click;
import static com.dranetia.customerdisplay.Screen.shown;
import static com.dranetia.customerdisplay.Screen.text;
import static com.dranetia.customerdisplay.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    private Backend backend;
    private MainActivity main;

    /**
     * Each test gets a Backend started for that test and a fresh MainActivity, so rewards redeemed
     * in one test are not missing in the next.
     */
    @Before
    public void openLoyaltyDisplay() throws Exception {
        backend = Screen.backend();
        main = Robolectric.buildActivity(MainActivity.class, Screen.register("654321")).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void confirmShowsTheCustomersRewards() {
        openOffers("0712345678");
        // With 3 of 5 visits earned, 5 - 3 = 2 visits remain, the number shown in the message.
        assertEquals("3", text(main, R.id.txt_already_earned));
        assertEquals("5", text(main, R.id.txt_all));
        assertEquals("2 more visits to your next reward", text(main, R.id.txt_checkins_msg));
        assertEquals("Free Cake", text(main, R.id.txt_item));
        assertEquals("Ann, You earned rewards", text(main, R.id.txt_rewards_list_title));
        // Ann has exactly one reward listed, Free Coffee, in the first row.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.offer_list)).getAdapter().getItemCount());
        assertEquals("Free Coffee", text(main, R.id.txt_reward));
    }

    @Test
    public void aKnownCustomerRedeemsOnTheConfirmation() {
        openOffers("0712345678");
        redeemFirstReward();
        // Redeeming opens a confirmation naming the reward; back returns to the list without
        // redeeming.
        assertTrue(shown(main, R.id.rewards_confirmation));
        assertEquals("Free Coffee", text(main, R.id.txt_reward_item));
        click(main, R.id.btn_back);
        assertTrue(shown(main, R.id.rewards_list_layout));

        redeemFirstReward();
        click(main, R.id.btn_done_rewards);
        // Done completes the redeem later, and the cancel button turning into Exit marks the end,
        // after which the Backend holds no earned rewards for the number.
        until(() -> text(main, R.id.btn_cancel).equals("Exit"));
        assertEquals("Collect your ", text(main, R.id.txt_redeam_question));
        assertFalse(shown(main, R.id.btn_done_rewards));
        assertTrue(backend.earned("0712345678").isEmpty());
        click(main, R.id.btn_cancel);
        assertEquals("Ann, You have not earned rewards", text(main, R.id.txt_rewards_list_title));

        // Back does not leave the Offers page; returned_to_home goes to the identify page, where
        // back finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        click(main, R.id.returned_to_home);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof CustomerIdintifyPage);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewCustomerFillsTheFormFirst() {
        identify("0700000001");
        // 0700000001 is unknown, so the confirmation shows no welcome name.
        assertFalse(shown(main, R.id.txt_welcome));
        confirm();
        redeemFirstReward();
        // A customer without stored details sees the form before the redeem can go through.
        assertTrue(shown(main, R.id.registration_layout));
        click(main, R.id.btn_submit);
        // Empty fields are refused before the email address is checked.
        assertEquals("Please Fill All Fields", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edt_f_name)).setText("Bea");
        ((EditText) main.findViewById(R.id.edt_l_name)).setText("Moss");
        assertEquals("0700000001", text(main, R.id.edt_mobile_number));
        click(main, R.id.btn_dob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 2 means March and the button shows 1990-03-05.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-03-05", text(main, R.id.btn_dob));
        ((EditText) main.findViewById(R.id.edt_email)).setText("bea@");
        click(main, R.id.btn_submit);
        assertEquals("Please Enter Valid  Email Address", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edt_email)).setText("ann@example.com");
        // The form is accepted here, but when done is pressed the Backend rejects an email that
        // Ann already holds and the form comes back.
        click(main, R.id.btn_submit);
        click(main, R.id.btn_done_rewards);
        until(() -> shown(main, R.id.registration_layout));
        assertEquals("This email address belongs to another customer", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.edt_email)).setText("bea@example.com");
        click(main, R.id.btn_submit);
        click(main, R.id.btn_done_rewards);
        until(() -> text(main, R.id.btn_cancel).equals("Exit"));
        assertTrue(backend.earned("0700000001").isEmpty());
        // After success the new customer's details are stored on the device, with first name Bea.
        assertEquals("Bea", new DBHelper(RuntimeEnvironment.getApplication()).getCustomer().f_name);
    }

    @Test
    public void refusalsLetTheCustomerTryAgain() {
        Screen.focus(main, R.id.editDisplay);
        typeNumber("07123");
        click(main, R.id.go);
        // Five digits are refused as a phone number, and go stays enabled.
        assertEquals("Please Enter Valid Phone Number", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.go).isEnabled());

        openOffers("0712345678");
        redeemFirstReward();
        // With the Backend stopped, the redeem request fails, the dialog closes and the done
        // button stays, so the customer can try again.
        backend.stop();
        click(main, R.id.btn_done_rewards);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(main, R.id.btn_done_rewards));

        click(main, R.id.returned_to_home);
        Screen.focus(main, R.id.editDisplay);
        typeNumber("0712345678");
        // With no Backend, the lookup fails as well: go comes back enabled and the keypad stays,
        // with no confirmation shown.
        click(main, R.id.go);
        until(() -> main.findViewById(R.id.go).isEnabled());
        assertTrue(shown(main, R.id.number_pad_layout));
        assertFalse(shown(main, R.id.confirm_box_layout));
    }

    private void openOffers(String phone) {
        identify(phone);
        confirm();
    }

    private void identify(String phone) {
        Screen.focus(main, R.id.editDisplay);
        ((EditText) main.findViewById(R.id.editDisplay)).setText("");
        typeNumber(phone);
        click(main, R.id.go);
        until(() -> shown(main, R.id.confirm_box_layout));
    }

    private void confirm() {
        click(main, R.id.btn_confirm);
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof Offers);
        // idle runs pending main-thread work so the Offers views are filled before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void typeNumber(String phone) {
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char digit : phone.toCharArray())
            click(main, keys[digit - '0']);
    }

    private void redeemFirstReward() {
        // Screen.row returns the first item view of offer_list, and that row's redeem button is
        // clicked directly.
        Screen.row(main, R.id.offer_list, 0).findViewById(R.id.btn_redeem).performClick();
    }
}
