/*
 * Static helper that formats byte counts as readable text, keeps a persistent random device id,
 * reports an install once through a WebView and looks up drawable ids by name. Its persistent
 * values live in the private "app_config_settings" preferences. registerInstall calls
 * getOrCreateDeviceId, so the id it sends is the one kept there. All members are reached through
 * the shared instance.
 */
package vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.webkit.WebView;

import com.talsatra.vpnclient.VPNApplication;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DeviceUtils {
    public static final Helper instance = new Helper(null);

    public static final class Helper {
        private Helper() {
        }

        public Helper(DefaultConstructorMarker marker) {
            this();
        }

        private final double roundTo(double num, int decimalCount) {
            double factor = Math.pow(10.0d, decimalCount);
            // Rounds half up at the given number of decimals; for example, 2.345678 with 2 gives
            // round(234.5678) = 235 and then 2.35.
            return Math.round(num * factor) / factor;
        }

        public final String formatSize(long bytes) {
            String value;
            String unit;
            // Units are decimal (powers of 1000) and the thresholds are strict, so exactly 1000
            // bytes still prints as "1000 bytes".
            if (bytes > 1000000000L) {
                value = String.valueOf(roundTo(bytes / 1.0E9, 2));
                unit = " Gigabytes";
            } else if (bytes > 1000000L) {
                value = String.valueOf(roundTo(bytes / 1.0E6, 1));
                unit = " Megabytes";
            } else if (bytes > 1000L) {
                // Integer division truncates, so 1999 bytes prints as "1 Kilobytes"; megabytes
                // keep one decimal, so 1500000 becomes "1.5 Megabytes".
                value = String.valueOf(bytes / 1000);
                unit = " Kilobytes";
            } else {
                value = String.valueOf(bytes);
                unit = " bytes";
            }
            return value + unit;
        }

        public final Context getAppContext() {
            return VPNApplication.Companion.getInstance().getApplicationContext();
        }

        public final String getOrCreateDeviceId() {
            String deviceId;
            SharedPreferences pref;
            Context context = getAppContext();
            SharedPreferences.Editor editor = null;
            if (context != null) {
                pref = context.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE);
            } else {
                pref = null;
            }
            if (pref != null) {
                deviceId = pref.getString("deviceid", null);
            } else {
                deviceId = null;
            }
            // A missing id is replaced by a random UUID saved with apply, which writes
            // asynchronously. Without a context nothing is saved, so each such call returns a
            // different id.
            if (deviceId == null) {
                if (pref != null) {
                    editor = pref.edit();
                }
                String newDeviceId = UUID.randomUUID().toString();
                if (editor != null) {
                    editor.putString("deviceid", newDeviceId);
                }
                if (editor != null) {
                    editor.apply();
                }
                return newDeviceId;
            }
            return deviceId;
        }

        public final void registerInstall(WebView webView) {
            Intrinsics.checkNotNullParameter(webView, "webView");
            Context context = VPNApplication.Companion.getAppContext();
            SharedPreferences pref = null;
            if (context != null) {
                pref = context.getSharedPreferences("app_config_settings", Context.MODE_PRIVATE);
            }
            Boolean registered = null;
            if (pref != null) {
                registered = pref.getBoolean("install_registered", false);
            }
            // Registration runs only when the stored flag reads false. With no context the flag
            // stays null and nothing happens, which also keeps pref non-null at the edit below.
            if (Intrinsics.areEqual(registered, Boolean.FALSE)) {
                String webUrl = "https://install.example/register.php?device_id=" + getOrCreateDeviceId();
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(webUrl);
                // The flag is set as soon as loading starts, whatever the page's result, so the
                // request is made at most once per stored preferences.
                SharedPreferences.Editor editor = pref.edit();
                if (editor != null) {
                    editor.putBoolean("install_registered", true);
                }
                if (editor != null) {
                    editor.apply();
                }
            }
        }

        public final int getIconResourceId(String iconName) {
            Intrinsics.checkNotNullParameter(iconName, "iconName");
            Context context = VPNApplication.Companion.getAppContext();
            Resources res = context != null ? context.getResources() : null;
            // Throws when no context is available; a name with no matching drawable yields 0 from
            // getIdentifier.
            Intrinsics.checkNotNull(res);
            String packageName = context != null ? context.getPackageName() : null;
            return res.getIdentifier(iconName, "drawable", packageName);
        }
    }
}
