package de.blinkt.breakvpnservice;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.view.View;

public class BreakVPNActivity extends Activity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.breakvpn_activity);

        findViewById(R.id.breakService).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        Intent prepare = VpnService.prepare(this);

        // A null from prepare means consent was already granted, so the dialog is skipped and OK
        // is delivered directly.
        if (prepare != null) {
            startActivityForResult(prepare, 23);
        } else {
            onActivityResult(23, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only the result is checked; the request code is not.
        if (result == Activity.RESULT_OK) {
            Intent i = new Intent(this, BreakVpnService.class);
            startService(i);

        }
    }
}
