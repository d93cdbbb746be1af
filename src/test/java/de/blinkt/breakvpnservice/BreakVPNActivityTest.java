package de.blinkt.breakvpnservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class BreakVPNActivityTest {

    @Test
    public void breakAsksConsentAndStartsServiceOnOk() {
        Activity activity = Robolectric.buildActivity(BreakVPNActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        View button = activity.findViewById(R.id.breakService);

        button.performClick();
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(23, consent.requestCode);
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedService());
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertStarted(shadow.getNextStartedService());

        ShadowVpnService.setPrepareResult(null);
        button.performClick();
        assertNull(shadow.getNextStartedActivityForResult());
        assertStarted(shadow.getNextStartedService());
    }

    private static void assertStarted(Intent service) {
        assertEquals(BreakVpnService.class.getName(), service.getComponent().getClassName());
    }
}
