package de.blinkt.breakvpnservice;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class BreakVpnService extends VpnService implements Runnable {

    public static final String TAG = "BreakVpnService";
    private Thread mThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command spawns a new thread; the intent is unused, so a sticky restart with a
        // null intent still runs.
        mThread = new Thread(this,"BreakVpnService");
        mThread.start();
        return START_STICKY;
    }

    @Override
    public void run() {
        Log.i(TAG, "Starting");

        ParcelFileDescriptor fd1 = openTun();

        try {
            // Holds the first tunnel for ten seconds before establishing the second.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Open a second tunnel while the first one is still held
        try {
            openTun();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fd1 != null) fd1.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ParcelFileDescriptor openTun() {
        Builder builder = new Builder();

        builder.setMtu(1500);
        builder.setSession("BREAK DANCE");



        builder.addAddress("192.168.0.23", 24);
        // A zero-length prefix routes all IPv4 traffic into the tunnel.
        builder.addRoute("0.0.0.0", 0);
        builder.addDnsServer("8.8.8.8");
        builder.addSearchDomain("breakvpn.example");

        return builder.establish();
    }
}
