// Stand-in for strongSwan's Android class org.strongswan.android.logic.StrongSwanApplication
// (strongSwan's Android client is not served by any registry). Only what the app uses.
package org.strongswan.android.logic;

import android.app.Application;

/**
 * The application class the app extends; the app's own onCreate does the setup it needs.
 */
public class StrongSwanApplication extends Application {
}
