/*
 * Runs IMEIPlugin under Robolectric the way Cordova would and checks what it answers. Each execute
 * call builds a fresh plugin and stores its last result in the shared field sent, which the tests
 * then inspect. The get test changes the emulated device between calls: it expects the device id
 * while phone-state permission holds, and ANDROID_ID otherwise.
 */
package com.plugin.IMEI;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;
import androidx.appcompat.app.AppCompatActivity;
import org.apache.cordova.*;
import org.apache.cordova.PluginResult.Status;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class IMEIPluginTest {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
    /**
     * Overwritten on every execute call, so assertions always see the latest result.
     */
    PluginResult sent;

    // As Cordova's PluginManager runs a plugin
    boolean execute(String action) throws Exception {
        IMEIPlugin plugin = new IMEIPlugin();
        plugin.privateInitialize("IMEI", new CordovaInterfaceImpl(activity), null, null);
        // The callback records the result rather than delivering it; "[]" passes no arguments.
        return plugin.execute(action, "[]", new CallbackContext("1", null) {
            public void sendPluginResult(PluginResult result) {
                sent = result;
            }
        });
    }

    @Test
    public void getAnswersImeiElseAndroidId() throws Exception {
        // The first call runs with no device id set, so the answer falls back to this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        execute("get");
        assertEquals(Status.OK.ordinal(), sent.getStatus());
        assertEquals("a1b2", sent.getStrMessage());
        var tm = shadowOf(activity.getSystemService(TelephonyManager.class));
        tm.setDeviceId("3526");
        execute("get");
        assertEquals("3526", sent.getStrMessage());
        // With permission revoked, the answer falls back to ANDROID_ID although device id 3526 is
        // still set.
        tm.setReadPhoneStatePermission(false);
        execute("get");
        assertEquals("a1b2", sent.getStrMessage());
    }

    @Test
    public void otherActionAnswersInvalidAction() throws Exception {
        // An unknown action still returns true and reports INVALID_ACTION with an empty message.
        assertTrue(execute("set"));
        assertEquals(Status.INVALID_ACTION.ordinal(), sent.getStatus());
        assertEquals("", sent.getStrMessage());
    }
}
