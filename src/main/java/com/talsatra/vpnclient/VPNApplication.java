/*
 * Application subclass that stores itself in a static field as soon as it is created and turns on
 * Crashlytics collection. Any other code can then get the application context through
 * getAppContext, which goes through Companion.getInstance.
 */
package com.talsatra.vpnclient;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.UninitializedPropertyAccessException;

import org.strongswan.android.logic.StrongSwanApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VPNApplication extends StrongSwanApplication {
    public static VPNApplication instance;

    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored right after super.onCreate, so getAppContext only works from this
        // point on.
        Companion.setInstance(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * The application context for Kotlin callers, which resolve VPNApplication.Companion to the
     * nested class rather than to the field.
     */
    public static Context getAppContext() {
        return Companion.getAppContext();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final VPNApplication getInstance() {
            VPNApplication current = VPNApplication.instance;
            if (current != null)
                return current;
            // Calls made before onCreate has stored the instance fail here instead of returning
            // null.
            throw new UninitializedPropertyAccessException("sInstance");
        }

        public final void setInstance(VPNApplication application) {
            VPNApplication.instance = application;
        }

        public final Context getAppContext() {
            return getInstance().getApplicationContext();
        }
    }
}
