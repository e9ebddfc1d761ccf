/*
 * Supplies the app_name string resource, read through the given context.
 */
package app.store;

import android.content.Context;

import com.performarkt.staysafevpn.R;

public abstract class AppModule {

    /** The app's name. */
    public static String provideString(Context context) {
        return context.getString(R.string.app_name);
    }
}
