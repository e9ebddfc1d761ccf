/*
 * Hosts the premium offers screen. It turns on the action bar's up arrow, sets the premium title
 * and places an OffersFragment in the frag_offers container.
 */
package com.talsatra.vpnclient.ui.offers;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.ui.BaseActivity;
import com.performarkt.staysafevpn.R;
import offers.OffersFragment;

public final class OffersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getResources().getText(R.string.drawer_item_title_get_premium));
        }

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and adding another would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_offers, new OffersFragment())
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as Back, and returning true marks the event as consumed.
        onBackPressed();
        return true;
    }
}
