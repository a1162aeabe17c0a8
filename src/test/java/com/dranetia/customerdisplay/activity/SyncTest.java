package com.dranetia.customerdisplay.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.dranetia.customerdisplay.R;
import com.dranetia.customerdisplay.Screen;
import com.dranetia.customerdisplay.jobs.DownLoadPOSTerminalChanges;
import com.dranetia.customerdisplay.model.ImageIcon;
import com.dranetia.customerdisplay.utill.DBHelper;
import com.dranetia.customerdisplay.utill.SharedPref;
import com.dranetia.customerdisplay.utill.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;

import standin.Backend;

import static com.dranetia.customerdisplay.Screen.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void imageSyncStoresConfirmsAndShowsTheImages() throws Exception {
        backend = Screen.backend();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Screen.register("654321")).setup();
        MainActivity main = controller.get();
        main.timerTask.run();
        until(() -> backend.confirmed("D2").size() == 6);
        assertEquals(new HashSet<>(asList("display 2", "reward 1", "reward 2", "reward 3", "image 1", "image 2")), backend.confirmed("D2"));

        DBHelper db = new DBHelper(context);
        until(() -> db.getIconList().isEmpty());
        for (String image : asList("bg_loyalty.png", "reward_coffee.png", "reward_cake.png", "reward_ice.png", "p100.png", "p200.png"))
            assertTrue(image, new File(Utility.Create_ICON_DIR(context), image).length() > 0);
        assertEquals(new HashSet<>(asList("reward_coffee.png", "reward_cake.png")), new HashSet<>(db.getReawardImageNameList()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(((ImageView) main.findViewById(R.id.img_add)).getDrawable());
        assertNotNull(((ImageView) main.findViewById(R.id.img_bg)).getDrawable());
        assertFalse(SharedPref.getMainBackgroundStatus(context));

        // A reward image that leaves the list after the rotation moved past it: the rotation and
        // the background reload go on.
        controller.destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        ImageIcon cake = new ImageIcon();
        cake.code = "R2";
        cake.url = "";
        cake.iconId = "reward_cake.png";
        db.addImages(cake);
        SharedPref.setMainBackgroundStatus(context, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(SharedPref.getMainBackgroundStatus(context));
    }

    @Test
    public void aNewPosKeyIsStoredConfirmedAndSentByTheNextSync() throws Exception {
        backend = Screen.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Screen.register("123456")).setup().get();
        new DownLoadPOSTerminalChanges(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        until(() -> "mk-counter-2".equals(backend.masterKey("D1")));
        assertEquals("mk-counter-2", new DBHelper(context).getDisplay().displayMasterKey);

        main.timerTask.run();
        until(() -> backend.confirmed("D1").contains("image 2"));
    }
}
