/*
 * Tests CipherDiskActivity as a user reaches it. Each test starts MainActivity, taps its disk
 * image and builds the cipher disk activity from the intent that tap started. Animated disk turns,
 * encryption and decryption are checked by pausing the choreographer, then advancing the main
 * looper in 16 ms steps and drawing the disk each frame. Touches are placed by angle on a circle
 * just inside the disk's rim. Other tests cover reloading the alphabet preference, the clipboard
 * context menu, image export and print, a refused storage permission, and navigation. The helpers
 * idle, launchIntent and toastText come from MainActivityTest.
 */
package com.telteria.caesardecryptor;

import static com.telteria.caesardecryptor.MainActivityTest.idle;
import static com.telteria.caesardecryptor.MainActivityTest.launchIntent;
import static com.telteria.caesardecryptor.MainActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.telteria.caesardecryptor.activities.CipherDiskActivity;
import com.telteria.caesardecryptor.activities.MainActivity;
import com.telteria.caesardecryptor.activities.SettingsActivity;
import com.telteria.caesardecryptor.events.TriggerEvent;
import com.telteria.caesardecryptor.views.CaesarDiskView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CipherDiskActivityTest
{
    private ActivityController<MainActivity> mainController;
    private ActivityController<CipherDiskActivity> controller;
    private CipherDiskActivity activity;

    @Before
    public void setUp()
    {
        // The activity under test is started from the intent MainActivity itself sends, so it
        // receives exactly what MainActivity passes to it. Idling between the steps runs the work
        // each click posts.
        mainController = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        MainActivity main = mainController.get();
        idle();
        main.findViewById(R.id.disk_image).performClick();
        idle();
        controller = Robolectric.buildActivity(CipherDiskActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown()
    {
        // Destroys in the reverse order of creation, so the disk activity goes before the
        // MainActivity that started it.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
    }

    /** From now on animation frames come only as time passes, so the disk can be drawn in each of them. */
    private static void frameByFrame()
    {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets time pass frame by frame; the disk is drawn each frame as the screen would (Robolectric draws nothing). */
    private void advance(long millis)
    {
        // The scratch bitmap only gives draw() a target the size of the disk; its pixels are never
        // checked.
        Canvas screen = new Canvas(Bitmap.createBitmap(disk().getWidth(), disk().getHeight(), Bitmap.Config.ARGB_8888));
        // Each step is 16 ms and the loop ends once the passed time reaches millis. For example,
        // advance(50) runs at 0, 16, 32 and 48, which is four frames covering 64 ms, and
        // advance(500) runs 32 frames.
        for (long passed = 0; passed < millis; passed += 16)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            disk().draw(screen);
        }
    }

    private CaesarDiskView disk()
    {
        return activity.findViewById(R.id.caesarDisk);
    }

    private TextView entry()
    {
        return activity.findViewById(R.id.txt_pin_entry);
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean locked()
    {
        // True only when all four controls are disabled. assertFalse(locked()) therefore proves
        // only that at least one of them is enabled again.
        return !activity.findViewById(R.id.showcase_encrypt_button).isEnabled()
                && !activity.findViewById(R.id.showcase_decrypt_button).isEnabled()
                && !entry().isEnabled()
                && !activity.findViewById(R.id.showcase_cipher_key).isEnabled();
    }

    private void touch(int action, double degrees)
    {
        CaesarDiskView disk = disk();
        // The angle is measured clockwise from the top: x uses sin and y subtracts cos. For a 600
        // px wide disk, center is 300 and radius is 290, so 0 degrees touches (300, 10) and 90
        // degrees touches (590, 300).
        float center = disk.getWidth() / 2f;
        float radius = center - 10;
        float x = (float) (center + radius * Math.sin(Math.toRadians(degrees)));
        float y = (float) (center - radius * Math.cos(Math.toRadians(degrees)));
        // Time passes before and after each event, so DOWN, MOVE and UP get distinct times and any
        // animation they start gets frames to run.
        advance(50);
        long now = SystemClock.uptimeMillis();
        disk.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        advance(50);
    }

    @Test
    public void screenShowsTheSelectedAlphabetAndFollowsItsChanges()
    {
        assertEquals("abcdefghijklmnopqrstuvwxyz", disk().getAlphabet());
        // The 26-letter default alphabet gives keys 0 to 25.
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.showcase_cipher_key)).getMax());
        assertEquals(View.GONE, activity.findViewById(R.id.saveDiskLayout).getVisibility());

        // commit() writes the preference synchronously, so the value is stored before the event
        // makes the activity read it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_selected_alphabet", "abcdefgh").commit();
        EventBus.getDefault().post(new TriggerEvent(2));
        idle();
        assertEquals("abcdefgh", disk().getAlphabet());
        // An eight-letter alphabet narrows the key range to 0..7, and the max label follows.
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.showcase_cipher_key)).getMax());
        assertEquals("7", ((TextView) activity.findViewById(R.id.showcase_max_value)).getText().toString());
    }

    @Test
    public void turningTheOuterDiskSnapsToALetterAndSetsTheKey()
    {
        frameByFrame();
        float perLetter = 360f / 26;
        touch(MotionEvent.ACTION_DOWN, 0);
        // 3 * 360/26 + 4 is about 45.5 degrees, four degrees past the third letter. After release,
        // the disk must snap back to exactly key 3.
        touch(MotionEvent.ACTION_MOVE, 3 * perLetter + 4);
        touch(MotionEvent.ACTION_UP, 3 * perLetter + 4);
        advance(500);
        assertEquals(3, disk().getKey());

        // A nick of 27 letters is no whole degree: turned by 20 of them the key is still 20
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_selected_alphabet", "abcdefghijklmnñopqrstuvwxyz").commit();
        EventBus.getDefault().post(new TriggerEvent(2));
        idle();
        perLetter = 360f / 27;
        touch(MotionEvent.ACTION_DOWN, 0);
        // 20 * 360/27 + 4 is about 270.7 degrees. Snapping must round to letter 20, not land on a
        // neighbouring letter.
        touch(MotionEvent.ACTION_MOVE, 20 * perLetter + 4);
        touch(MotionEvent.ACTION_UP, 20 * perLetter + 4);
        advance(500);
        assertEquals(20, disk().getKey());
    }

    @Test
    public void encryptTurnsToTheKeyThenReplacesLetterByLetter()
    {
        frameByFrame();
        entry().setText("Abz");
        ((SeekBar) activity.findViewById(R.id.showcase_cipher_key)).setProgress(3);
        // The controls must lock as soon as the animation starts, before any frame has passed.
        click(R.id.showcase_encrypt_button);
        assertTrue(locked());

        // After 6.5 s the disk has turned to key 3 and only the first letter has been replaced: A
        // becomes D with its upper case kept, while "bz" is still untouched.
        advance(6500);
        assertEquals(3, disk().getKey());
        assertEquals("Dbz", entry().getText().toString());
        assertTrue(locked());

        advance(20000);
        // The letters finish as b→e and z→c, the shift wrapping past the end of the alphabet, and
        // the controls unlock only at the end.
        assertEquals("Dec", entry().getText().toString());
        assertFalse(locked());
    }

    @Test
    public void decryptShiftsBackAndCancelStopsAndUnlocks()
    {
        frameByFrame();
        entry().setText("Dec");
        ((SeekBar) activity.findViewById(R.id.showcase_cipher_key)).setProgress(3);
        click(R.id.showcase_decrypt_button);
        // The reverse shift of key 3 turns "Dec" back into "Abz", again wrapping c→z.
        advance(30000);
        assertEquals("Abz", entry().getText().toString());
        assertFalse(locked());

        click(R.id.showcase_encrypt_button);
        advance(6500);
        assertEquals("Dbz", entry().getText().toString());
        // Cancelling mid-animation must unlock at once. The long advance afterwards proves the
        // remaining letters are never replaced.
        click(R.id.showcase_cancel_button);
        assertFalse(locked());
        advance(30000);
        assertEquals("Dbz", entry().getText().toString());

        // An empty text does nothing
        entry().setText("");
        // Encrypting an empty text must not lock the controls.
        click(R.id.showcase_encrypt_button);
        assertFalse(locked());
    }

    @Test
    public void contextMenuPastesAndCopiesTheText()
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Text", "hello"));
        // A handled long click shows that a context menu is registered on the entry.
        assertTrue(entry().performLongClick());

        // The handler is called directly with a fake menu item that carries only the menu id.
        activity.onContextItemSelected(new RoboMenuItem(R.id.paste));
        assertEquals("hello", entry().getText().toString());

        entry().setText("secret");
        activity.onContextItemSelected(new RoboMenuItem(R.id.copy));
        assertEquals("secret", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", toastText());
    }

    @Test
    public void saveExportsAndPrintsTheDiskAsImages() throws IOException
    {
        // The permission is granted up front, so export goes straight to writing the file; the
        // refusal path is tested separately.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.saveDiskFloatingButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveDiskLayout).getVisibility());

        ((Spinner) activity.findViewById(R.id.saveDiskImageDimensions)).setSelection(0);
        ((Spinner) activity.findViewById(R.id.saveDiskImageFormat)).setSelection(1);
        // In this test, dimension entry 0 and format entry 1 produce a 512 by 512 JPEG named
        // CipherDisk-<digits>.jpeg in the Caesar Decryptor folder.
        click(R.id.saveDiskImageExportButton);
        File folder = new File(Environment.getExternalStorageDirectory(), "Caesar Decryptor");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("CipherDisk-\\d+\\.jpeg"));
        assertEquals("Image saved: " + saved[0].getAbsolutePath(), toastText());
        BufferedImage exported = ImageIO.read(saved[0]);
        assertEquals(512, exported.getWidth());
        assertEquals(512, exported.getHeight());
        // The first file is deleted so the folder holds only the print export, and saved[0] is
        // that file whatever order listFiles returns.
        assertTrue(saved[0].delete());

        click(R.id.saveDiskImagePrintExportButton);
        saved = folder.listFiles();
        assertTrue(saved[0].getName().matches("CipherDisk-\\d+\\.png"));
        BufferedImage printed = ImageIO.read(saved[0]);
        // The print export is a 2048 by 1024 PNG, whatever the spinner choices, and its button is
        // enabled again afterwards.
        assertEquals(2048, printed.getWidth());
        assertEquals(1024, printed.getHeight());
        assertTrue(activity.findViewById(R.id.saveDiskImagePrintExportButton).isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void closeImageAndBackPressCloseTheSaveLayout()
    {
        click(R.id.saveDiskFloatingButton);
        click(R.id.saveDiskCloseImage);
        advance(500);
        assertEquals(View.GONE, activity.findViewById(R.id.saveDiskLayout).getVisibility());
        click(R.id.saveDiskFloatingButton);
        // With the save layout open, back closes that layout instead of finishing the activity.
        activity.onBackPressed();
        advance(500);
        assertEquals(View.GONE, activity.findViewById(R.id.saveDiskLayout).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedStoragePermissionToastsAndKeepsTheButtonUsable()
    {
        click(R.id.saveDiskFloatingButton);
        click(R.id.saveDiskImageExportButton);
        // The export button stays disabled while the permission request is pending.
        assertFalse(activity.findViewById(R.id.saveDiskImageExportButton).isEnabled());

        Intent request = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The permission library asks from its own activity. The test builds that activity from
        // the started intent and answers its last request with a denial.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, request).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter.get()).getLastRequestedPermission();
        dexter.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals("Storage permission is required to save the image", toastText());
        // After a denial the export button must be usable again so the user can retry.
        assertTrue(activity.findViewById(R.id.saveDiskImageExportButton).isEnabled());
        dexter.destroy();
    }

    @Test
    public void returnClosesAndSettingsImageOpensSettings()
    {
        click(R.id.cipher_settings_image);
        // The settings image starts SettingsActivity, and the return image finishes this activity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.cipher_return_image);
        assertTrue(activity.isFinishing());
    }
}
