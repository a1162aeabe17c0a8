package com.dranetia.customerdisplay;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dranetia.customerdisplay.activity.MainActivity;
import com.dranetia.customerdisplay.activity.Registration;
import com.dranetia.customerdisplay.fragment.CustomerDisplay;
import com.dranetia.customerdisplay.fragment.CustomerIdintifyPage;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.utill.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensRegistrationWithItsHelp() {
        Registration activity = Robolectric.buildActivity(Registration.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.instruction_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.register).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registeredDisplaysOpenMainActivityWithTheirScreen() {
        assertTrue(openMain(0) instanceof CustomerDisplay);
        assertTrue(openMain(1) instanceof CustomerIdintifyPage);
    }

    private Fragment openMain(int displayType) {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().delete("display_table", null, null);
        Display display = new Display();
        display.displayType = displayType;
        db.addDisplay(display);

        Registration start = Robolectric.buildActivity(Registration.class).setup().get();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }
}
