/*
 * Robolectric tests of the app: one drives the activity's break button through VpnService consent,
 * and the other drives the service directly and inspects the tunnels recorded by ShadowVpnBuilder.
 * ShadowVpnService.setPrepareResult(null) makes VpnService.prepare report consent as already
 * granted, and both the activity's click path and the shadow's establish() depend on that.
 */
package de.blinkt.breakvpnservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class BreakVPNServiceTest {

    @Test
    public void breakAsksConsentAndStartsServiceOnOk() {
        Activity activity = Robolectric.buildActivity(BreakVPNActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.breakService).performClick();
        ShadowActivity.IntentForResult consent = shadow.getNextStartedActivityForResult();
        assertEquals(23, consent.requestCode);
        // A cancelled consent must start no service; only the RESULT_OK reply replayed next may
        // start BreakVpnService.
        shadow.receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedService());
        shadow.receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertEquals(".BreakVpnService", shadow.getNextStartedService().getComponent().getShortClassName());

        ShadowVpnService.setPrepareResult(null);
        activity.findViewById(R.id.breakService).performClick();
        // Once prepare needs no consent, the click must skip the consent activity and start the
        // service at once.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(".BreakVpnService", shadow.getNextStartedService().getComponent().getShortClassName());
    }

    @Test
    public void serviceOpensSecondTunnelThenClosesFirst() throws Exception {
        BreakVpnService service = Robolectric.buildService(BreakVpnService.class).create().get();
        service.run();
        ShadowVpnService.setPrepareResult(null);
        // With a null intent and start id 1, the service must still return START_STICKY.
        assertEquals(BreakVpnService.START_STICKY, service.onStartCommand(null, 0, 1));
        // Waits for every live thread named BreakVpnService so the tunnel checks see its finished
        // work; a thread that already ended is not in the set.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("BreakVpnService")) thread.join();
        }
        // Exactly two tunnels must have been established, the first with a closed descriptor and
        // the second still open.
        assertEquals(2, ShadowVpnBuilder.tunnels.size());
        assertFalse(ShadowVpnBuilder.tunnels.get(0).getFileDescriptor().valid());
        assertTrue(ShadowVpnBuilder.tunnels.get(1).getFileDescriptor().valid());
    }
}
