/*
 * Hosts the main screen. onCreate builds the navigation drawer, styles its menu and header, places
 * HomeFragment in the content container and wires the image button to open the drawer. Drawer taps
 * arrive in onNavigationItemSelected, which closes the drawer and then starts a share, the about
 * page, the offers screen or a support email.
 */
package com.talsatra.vpnclient.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.BaseActivity
import com.talsatra.vpnclient.VPNApplication
import com.talsatra.vpnclient.ui.home.HomeFragment
import com.talsatra.vpnclient.ui.offers.OffersActivity
import com.talsatra.vpnclient.ui.webview.WebviewActivity
import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView
import com.performarkt.staysafevpn.R
import vpn.DeviceUtils

class MainActivity :
    BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    private val TAG = MainActivity::class.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val ivOpenDrawer = findViewById<ImageView>(R.id.image_open_drawer)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        // Passing null removes the menu's icon tint, so the icons draw in their own colours.
        navigationView.setItemIconTintList(null)
        val logoImage = headerView.findViewById<ImageView>(R.id.imageView)
        logoImage.setImageResource(R.drawable.ic_menu_logo)
        navigationView.setNavigationItemSelectedListener(this)
        // The cast requires the menu list to be the first child of the NavigationView; it throws
        // if the layout differs.
        val navigationMenuView = navigationView.getChildAt(0) as NavigationMenuView
        val divider = DividerItemDecoration(navigationMenuView.context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.menu_divider_shape)

        // Without the custom drawable, the decoration keeps its default divider from the theme.
        if (dividerDrawable != null) {
            divider.setDrawable(dividerDrawable)
        }
        navigationMenuView.addItemDecoration(divider)
        val fragment = HomeFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // This runs on every onCreate, so after recreation a new HomeFragment replaces any
        // restored one.
        transaction.replace(R.id.nav_host_fragment, fragment).commit()
        ivOpenDrawer.setOnClickListener { view: View ->
            openDrawer(drawerLayout, view)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is closed first for every item, including ids that no branch below matches.
        drawerLayout.closeDrawer(Gravity.START)
        when (id) {
            R.id.nav_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // share_text is formatted with the app name and the app URL as its two arguments.
                val shareBody = getString(
                    R.string.share_text,
                    resources.getString(R.string.app_name),
                    resources.getString(R.string.app_url)
                )
                Log.i(TAG, "onNavigationItemSelected: ")
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }

            R.id.nav_about -> {
                // The intent names WebviewActivity directly and passes the page address under the
                // URL extra key.
                val aboutIntent = Intent(VPNApplication.getAppContext(), WebviewActivity::class.java)
                aboutIntent.putExtra("URL", "https://www.app-site.example/aboutand.html")
                startActivity(aboutIntent)
            }

            R.id.nav_premium -> {
                startActivity(Intent(this, OffersActivity::class.java))
            }

            R.id.nav_help -> {
                val recipients = arrayOf("support@app-site.example")
                val intent = Intent(Intent.ACTION_SENDTO)
                // The mailto scheme with no address limits handlers to email apps; the recipients
                // are passed in EXTRA_EMAIL instead.
                intent.data = Uri.parse("mailto:")

                if ("appPlaystore".contains("Playstore")) {
                    // The body is blank lines and a separator line followed by the device id; the
                    // other branch differs only by an HW: label before the id.
                    intent.putExtra(Intent.EXTRA_TEXT,
                        "\n\n\n\n\n\n\n\n\n ------------------------------------------------------------------------ \n" +
                            DeviceUtils.instance.getOrCreateDeviceId()
                    )
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT,
                        "\n\n\n\n\n\n\n\n\n ------------------------------------------------------------------------ \n" +
                            "HW: " + DeviceUtils.instance.getOrCreateDeviceId()
                    )
                }

                intent.putExtra(Intent.EXTRA_EMAIL, recipients)
                // If no app can handle mailto, the failure is shown as a toast instead of ending
                // the activity.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, R.string.error_no_email_app, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Returning true marks the tapped item as selected for every id.
        return true
    }

    override fun onBackPressed() {
        // back presses are ignored on this screen
    }

    companion object {
        /**
         * Opens the drawer from the start edge, the same edge that onNavigationItemSelected
         * closes.
         */
        private fun openDrawer(drawerLayout: DrawerLayout, view: View) {
            drawerLayout.openDrawer(Gravity.START)
        }
    }
}
