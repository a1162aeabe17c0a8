package com.dranetia.customerdisplay.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.Screen;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.time.Duration;

import standin.Backend;
import standin.PosTerminal;

import static com.dranetia.customerdisplay.Screen.click;
import static com.dranetia.customerdisplay.Screen.shown;
import static com.dranetia.customerdisplay.Screen.text;
import static com.dranetia.customerdisplay.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheCartThePosSendsUntilItEmpties() throws Exception {
        backend = Screen.backend();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Screen.register("123456")).setup();
        MainActivity main = controller.get();
        // A POS that drops the connection at once leaves the display listening for the next.
        until(() -> {
            try {
                new Socket("127.0.0.1", 49200).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        main.timerTask.run();
        until(() -> db.getImageStatus("p200.png") == 1);
        Screen.sendCart("cart.json");
        until(() -> text(main, R.id.p_name).equals("Muffin"));

        assertTrue(new File(Utility.Create_ICON_DIR(main), "p200.png").length() > 0);
        ImageView image = main.findViewById(R.id.img_product_image);
        assertNotNull(image.getDrawable());
        assertEquals("127.0.0.1", db.getIp());
        assertEquals("EUR 2.25 X 1", text(main, R.id.p_price));
        assertEquals("EUR 2.25", text(main, R.id.p_price_total));
        assertEquals("11.55", text(main, R.id.txt_subtotal));
        assertEquals("0.50", text(main, R.id.txt_discount));
        assertEquals("12.00", text(main, R.id.txt_tot));
        RecyclerView lines = main.findViewById(R.id.recyclerview_id);
        assertEquals(2, lines.getAdapter().getItemCount());
        View row = Screen.row(main, R.id.recyclerview_id, 1);
        assertEquals("Latte", ((TextView) row.findViewById(R.id.p_name)).getText().toString());
        assertEquals("7.00", ((TextView) row.findViewById(R.id.sub_total)).getText().toString());

        // The IP check (every 8 s) keeps the POS address and the currency.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("Total(EUR)", text(main, R.id.txt_tot_currency));
        assertEquals("127.0.0.1", db.getIp());

        main.onBackPressed();
        assertTrue(shown(main, R.id.help_layout));
        assertEquals("IP Address : 0.0.0.0", text(main, R.id.ip_address));
        assertEquals("Device Model : robolectric", text(main, R.id.txt_model));
        click(main, R.id.btn_skip);
        assertTrue(shown(main, R.id.customer_display_layout));
        assertFalse(main.isFinishing());

        Screen.sendCart("empty-cart.json");
        until(() -> text(main, R.id.p_name).isEmpty());
        assertEquals("0.00", text(main, R.id.txt_tot));
        assertEquals(0, lines.getAdapter().getItemCount());
        assertNull(image.getDrawable());

        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A closed display neither refreshes its views nor listens.
        assertTrue(Screen.stillAfterDestroy(controller));
        try {
            PosTerminal.send("127.0.0.1", 49200, new File("stubs/pos/cart.json"), new File("stubs/pos/product.png"));
            fail("the closed display still listens");
        } catch (ConnectException expected) {
        }
    }
}
