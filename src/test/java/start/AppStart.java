package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talsatra.vpnclient.ui.launcher.LauncherActivity;

import org.strongswan.android.logic.VpnStateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: "Start the app"). It starts the
 * stand-in API server, opens LauncherActivity and then each activity that the app itself starts,
 * printing the name of each screen and saving a PNG of it under target/screens. It asserts nothing
 * and decides nothing for the app; surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        ApiServer.start(8089, Path.of("stubs/server/backend-data.txt"));
        try {
            SCREENS.mkdirs();
            // Robolectric does not create bound services by itself: hand it the VPN state service.
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class),
                    Robolectric.setupService(VpnStateService.class).onBind(null));
            Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            for (int screen = 1; activity != null && screen <= 10; screen++) {
                Intent next = settle(activity);
                String name = activity.getClass().getSimpleName();
                System.out.println("Screen " + screen + ": " + name);
                save(activity.getWindow().getDecorView(), screen + "-" + name);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Screen " + screen + " shows a dialog");
                    save(dialog.getWindow().getDecorView(), screen + "-" + name + "-dialog");
                }
                activity = next == null ? null : Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                        .setup().get();
            }
        } finally {
            ApiServer.stop();
        }
    }

    /** Runs the main looper while background work goes on; returns the activity started, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void save(View view, String name) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
