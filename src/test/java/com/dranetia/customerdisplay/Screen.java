package com.dranetia.customerdisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.activity.Registration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.PosTerminal;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in at the address the build gives the app, and a user's
 * hands on the screen while the app's threads and tasks run.
 */
public class Screen {

    public static Backend backend() throws Exception {
        return new Backend(URI.create(System.getProperty("customerdisplay.base_url")).getPort()).start();
    }

    /** Runs the main looper (its clock moving with real time) until done, at most 15 s. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The POS stand-in sends a cart from stubs/pos once MainActivity's listener is up. */
    public static void sendCart(String cart) {
        until(() -> {
            try {
                PosTerminal.send("127.0.0.1", 49200, new File("stubs/pos", cart), new File("stubs/pos/product.png"));
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row position of a list as its adapter binds it. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The field that the app focused. Robolectric's Activity.getCurrentFocus answers only what a
     * test sets, where Android answers the window's focused view.
     */
    public static void focus(Activity activity, int id) {
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** Destroys the screen and blanks its total: true when nothing redraws it in the next 2 s. */
    public static boolean stillAfterDestroy(ActivityController<? extends Activity> controller) {
        TextView total = controller.get().findViewById(R.id.txt_tot);
        controller.destroy();
        total.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return total.getText().toString().isEmpty();
    }

    /** Registers the display with a code on the Registration keypad; returns the intent it opens. */
    public static Intent register(String code) {
        Registration registration = Robolectric.buildActivity(Registration.class).setup().get();
        focus(registration, R.id.et_varifycode);
        click(registration, R.id.btn_skip);
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char digit : code.toCharArray())
            click(registration, keys[digit - '0']);
        click(registration, R.id.go);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
