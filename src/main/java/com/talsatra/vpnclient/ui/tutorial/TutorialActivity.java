/*
 * Shows the tutorial screen by inflating its layout and placing a TutorialFragment in the
 * frag_tutorial container.
 */
package com.talsatra.vpnclient.ui.tutorial;

import android.os.Bundle;

import app.ui.BaseActivity;
import com.performarkt.staysafevpn.R;
import app.tutorial.TutorialFragment;

public final class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Skipped on recreation, when the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_tutorial, new TutorialFragment())
                    .commit();
        }
    }
}
