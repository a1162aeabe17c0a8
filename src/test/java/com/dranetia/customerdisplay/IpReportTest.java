package com.dranetia.customerdisplay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dranetia.customerdisplay.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import standin.Backend;

import static com.dranetia.customerdisplay.Screen.until;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IpReportTest {

    private Backend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void reportsTheIpAtStartAndWhenItChanges() throws Exception {
        backend = Screen.backend();
        Robolectric.buildActivity(MainActivity.class, Screen.register("123456")).setup();
        // No Wi-Fi address is set yet, so the first address reported is 0.0.0.0.
        until(() -> "0.0.0.0".equals(backend.ip("D1")));

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{10, 1, 2, 3}));
        WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setConnectionInfo(wifi);
        until(() -> "10.1.2.3".equals(backend.ip("D1")));
    }
}
