// Stand-in for Android's VPN system: keeps a pipe for each consented tunnel.
package de.blinkt.breakvpnservice;

import android.net.VpnService.Builder;
import android.os.ParcelFileDescriptor;
import java.util.ArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Builder.class)
public class ShadowVpnBuilder {
    public static final ArrayList<ParcelFileDescriptor> tunnels = new ArrayList<>();
    @RealObject private Builder builder;

    @Implementation
    protected Builder addAddress(String address, int prefixLength) { return builder; }

    @Implementation
    protected Builder addRoute(String address, int prefixLength) { return builder; }

    @Implementation
    protected Builder addDnsServer(String address) { return builder; }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        if (android.net.VpnService.prepare(null) != null) return null;
        // Returns the read end of a pipe, unlike Android, where establish() returns the descriptor
        // of a new tun interface.
        ParcelFileDescriptor tunnel = ParcelFileDescriptor.createPipe()[0];
        tunnels.add(tunnel);
        return tunnel;
    }
}
