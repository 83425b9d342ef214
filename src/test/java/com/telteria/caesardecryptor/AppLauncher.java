/*
 * Finds the app's launcher activity through the package manager, runs it through start-up under
 * Robolectric and renders its decor view into an ARGB bitmap saved as PNG. It then prints the
 * texts, key range, auto checkbox state and latest toast. Unlike a real test, it asserts only that
 * a launcher activity exists.
 */
package com.telteria.caesardecryptor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as Android would from the launcher, writes the rendered main
 * screen to target/screenshots/main.png and prints what it shows. Not a test: run it with
 * mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher
{
    @Test
    public void launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity in the manifest is declared for
        // the launcher. The assert turns that case into a readable failure instead of a
        // NullPointerException two lines later.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible. Idling
        // the main looper afterwards runs work posted during start-up, such as a toast.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The system property screenshot.dir overrides the output folder. mkdirs() creates it on
        // the first run.
        File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Null when start-up showed no toast; it is then printed as "-".
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("Started " + launcher.getSimpleName() + ", screen written to " + png.getAbsolutePath());
        System.out.println("first text : '" + text(activity, R.id.first_text) + "'");
        System.out.println("second text: '" + text(activity, R.id.second_text) + "'");
        System.out.println("key range  : " + text(activity, R.id.min_value) + " .. " + text(activity, R.id.max_value));
        System.out.println("auto       : " + ((CheckBox) activity.findViewById(R.id.auto_checkbox)).isChecked());
        System.out.println("toast      : " + (toast == null ? "-" : ((TextView) toast.getView().findViewById(R.id.text)).getText()));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
     * not on screen.
     */
    private static CharSequence text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
