/*
 * Activity that shows the launcher layout and puts a LauncherFragment into the frag_launcher
 * container.
 */
package com.talsatra.vpnclient.ui.launcher;

import android.os.Bundle;

import app.ui.BaseActivity;

import com.performarkt.staysafevpn.R;

public final class LauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launcher);
        // A saved state means the fragment manager restores the earlier fragment itself, so a
        // second fragment is only added on a fresh start.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frag_launcher, new LauncherFragment())
                    .commit();
        }

    }
}
