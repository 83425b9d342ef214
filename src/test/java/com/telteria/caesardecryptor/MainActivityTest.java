/*
 * Tests the main screen's Caesar cipher behaviour under Robolectric. It covers first-start
 * defaults, encryption and decryption with the key seekbar, the automatic key search against a
 * dictionary, the fallback sheet listing every shift, the one-time hint, copy and share, and text
 * handed over by other apps. setUp starts a fresh MainActivity from the launcher intent, and the
 * click helper drains the main looper so dialogs, toasts and posted work are in place before
 * assertions. The static helpers launchIntent, idle and toastText are also used by the dictionary
 * import tests.
 */
package com.telteria.caesardecryptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.telteria.caesardecryptor.activities.CipherDiskActivity;
import com.telteria.caesardecryptor.activities.MainActivity;
import com.telteria.caesardecryptor.activities.SettingsActivity;
import com.telteria.caesardecryptor.events.ToastEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        start(launchIntent());
    }

    @After
    public void tearDown()
    {
        controller.pause().stop().destroy();
    }

    /**
     * Builds the intent the launcher would use, so MainActivity starts as on a normal app start.
     */
    static Intent launchIntent()
    {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    static void idle()
    {
        // Runs the tasks queued on the main looper, including fragment transactions and posted
        // view work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toastText()
    {
        // Reads the text from the toast's own layout, whose text view has the id text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private void start(Intent intent)
    {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /**
     * The restart keeps the same preferences, which lets tests check what survives a new start.
     */
    private void restart()
    {
        controller.pause().stop().destroy();
        start(launchIntent());
    }

    private TextView view(int id)
    {
        return activity.findViewById(id);
    }

    private SeekBar seekbar()
    {
        return activity.findViewById(R.id.chipher_key);
    }

    private CheckBox auto()
    {
        return activity.findViewById(R.id.auto_checkbox);
    }

    /** Puts text into the first field without letting the typing timer start a decryption. */
    private void input(String text)
    {
        // The previous auto state is restored, so tests with auto on keep it on after the text is
        // set.
        boolean wasAuto = auto().isChecked();
        auto().setChecked(false);
        view(R.id.first_text).setText(text);
        auto().setChecked(wasAuto);
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    private DialogFragment dialog(String tag)
    {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void firstStartStoresDefaultsLoadsDeviceLanguageAndToastsIt() throws Exception
    {
        // A first start stores the lowercase 26-letter alphabet, both switches on and 14 available
        // languages.
        assertEquals("abcdefghijklmnopqrstuvwxyz", prefs().getString("pref_selected_alphabet", null));
        assertTrue(prefs().getBoolean("pref_key_ignore_case", false));
        assertTrue(prefs().getBoolean("pref_key_haptic_feedback", false));
        assertEquals(14, new JSONArray(prefs().getString("pref_available_languages", "[]")).length());
        assertEquals("EnglishG", prefs().getString("pref_selected_language", null));
        assertEquals("Language: English", toastText());
        // The key maximum is the alphabet length minus one: 26 - 1 = 25.
        assertEquals("25", view(R.id.max_value).getText().toString());
        assertTrue(auto().isChecked());

        // A later start keeps the settings and shows no language toast
        prefs().edit().putString("pref_selected_alphabet", "abcdef").commit();
        ShadowToast.reset();
        restart();
        assertEquals("5", view(R.id.max_value).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void encryptShiftsByTheKeyAndWrapsAroundTheEnd()
    {
        // With key 3, H becomes K and x, y, z wrap to a, b, c; the comma, space and exclamation
        // mark pass through unchanged.
        input("Hello, xyz!");
        seekbar().setProgress(3);
        click(R.id.encrypt_button);
        assertEquals("Khoor, abc!", view(R.id.second_text).getText().toString());

        // Key 0 counts as 1
        seekbar().setProgress(0);
        click(R.id.encrypt_button);
        assertEquals("Ifmmp, yza!", view(R.id.second_text).getText().toString());
    }

    @Test
    public void manualDecryptShiftsBackAndWrapsAroundTheStart()
    {
        // With auto off, the decrypt button uses the seekbar key, so A minus 3 wraps back to X.
        auto().setChecked(false);
        input("Abc def");
        seekbar().setProgress(3);
        click(R.id.decrypt_button);
        assertEquals("Xyz abc", view(R.id.second_text).getText().toString());
    }

    @Test
    public void ignoreCaseKeepsUpperCaseOnlyWhenOn()
    {
        input("Hello");
        // With ignore case off the output is all lowercase; with it on, the capital H comes back
        // as a capital I.
        prefs().edit().putBoolean("pref_key_ignore_case", false).commit();
        click(R.id.encrypt_button);
        assertEquals("ifmmp", view(R.id.second_text).getText().toString());

        prefs().edit().putBoolean("pref_key_ignore_case", true).commit();
        click(R.id.encrypt_button);
        assertEquals("Ifmmp", view(R.id.second_text).getText().toString());
    }

    @Test
    public void autoDecryptFindsTheKeyOfAnEnglishText()
    {
        input("Wkh vxq lv vklqlqj dqg wkh elugv duh vlqjlqj.");
        // Automatic decryption finds key 3, writes the clear text, moves the seekbar to that key
        // and opens no sheet of candidates.
        click(R.id.decrypt_button);
        assertEquals("The sun is shining and the birds are singing.", view(R.id.second_text).getText().toString());
        assertEquals(3, seekbar().getProgress());
        assertNull(dialog("PSBS"));
    }

    @Test
    public void autoDecryptLeavesEmptyAndClearTextAlone()
    {
        // A blank text and a text already made of known English words are both left alone: the
        // output stays empty, the key stays at 1 and the button stays enabled.
        input("   ");
        click(R.id.decrypt_button);
        input("The house is near the river");
        click(R.id.decrypt_button);
        assertEquals("", view(R.id.second_text).getText().toString());
        assertEquals(1, seekbar().getProgress());
        assertNull(dialog("PSBS"));
        assertTrue(view(R.id.decrypt_button).isEnabled());
    }

    @Test
    public void aQuarterOfKnownWordsMakesATextClear()
    {
        // 1 of 4 words known: clear, nothing happens
        input("the qxz vbk wjp");
        click(R.id.decrypt_button);
        assertNull(dialog("PSBS"));

        // 1 of 5 words known: not clear, and no shift reaches a quarter
        input("the qxz vbk wjp qxz");
        click(R.id.decrypt_button);
        // One known word in five is 20%, so the sheet tagged PSBS opens together with the failure
        // toast.
        assertNotNull(dialog("PSBS"));
        assertEquals("Could not decrypt the text automatically", toastText());
    }

    @Test
    public void failedAutoDecryptListsEveryShiftAndAppliesThePickedOne()
    {
        input("Qxz vbk");
        click(R.id.decrypt_button);
        assertEquals("Could not decrypt the text automatically", toastText());
        // There is one candidate for each key from 1 to 25 of the 26-letter alphabet, and position
        // 4 shows key 5, so a position is its key minus one.
        assertEquals(25, activity.getSolutionList().size());

        DialogFragment sheet = dialog("PSBS");
        RecyclerView shifts = sheet.getDialog().findViewById(R.id.possibleSolutionRecycler);
        assertEquals(25, shifts.getAdapter().getItemCount());
        RecyclerView.ViewHolder fifth = shifts.findViewHolderForAdapterPosition(4);
        assertEquals("Key: 5", ((TextView) fifth.itemView.findViewById(R.id.keyText)).getText().toString());

        // Dragged fully up, the list fits the window and scrolls to the last shift
        ((BottomSheetDialog) sheet.getDialog()).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        idle();
        assertTrue(shifts.canScrollVertically(1));
        shifts.scrollToPosition(24);
        idle();
        RecyclerView.ViewHolder last = shifts.findViewHolderForAdapterPosition(24);
        assertEquals("Key: 25", ((TextView) last.itemView.findViewById(R.id.keyText)).getText().toString());
        int[] onScreen = new int[2];
        last.itemView.getLocationOnScreen(onScreen);
        // The last row's bottom edge lies within the window's decor view, so the expanded list is
        // not cut off below.
        assertTrue(onScreen[1] + last.itemView.getHeight() <= sheet.getDialog().getWindow().getDecorView().getHeight());

        // Picking key 25 shifts each letter back by 25, which is the same as forward by one: Q to
        // R, x to y, z to a.
        last.itemView.performClick();
        idle();
        assertEquals("Rya wcl", view(R.id.second_text).getText().toString());
        assertEquals(25, seekbar().getProgress());
        assertNull(dialog("PSBS"));

        // Recreated by the system, the sheet has lost its solutions and closes (the text keeps no state, so no typing timer starts)
        click(R.id.decrypt_button);
        view(R.id.first_text).setSaveEnabled(false);
        // The sheet is open again when the activity is recreated, and it closes itself afterwards.
        controller.recreate();
        activity = controller.get();
        idle();
        assertNull(dialog("PSBS"));
    }

    @Test
    public void hintShowsOnceAfterTheThirdFailureAndCanTurnAutoOff()
    {
        input("Qxz vbk");
        click(R.id.decrypt_button);
        click(R.id.decrypt_button);
        // Two failures show no hint; the third does and marks it as shown in the preferences.
        assertNull(dialog("AutoDecryptionDialog"));

        click(R.id.decrypt_button);
        DialogFragment hint = dialog("AutoDecryptionDialog");
        assertNotNull(hint);
        assertTrue(prefs().getBoolean("pref_decryption_info_dialog_shown", false));

        // The hint's positive button turns automatic decryption off and closes the hint.
        hint.getDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        assertFalse(auto().isChecked());
        assertNull(dialog("AutoDecryptionDialog"));

        // Never again, not even after a restart
        restart();
        input("Qxz vbk");
        // Four more failures after a restart still show no hint, because the stored flag persists.
        for (int i = 0; i < 4; i++)
        {
            click(R.id.decrypt_button);
        }
        assertNull(dialog("AutoDecryptionDialog"));
    }

    @Test
    public void typingWithAutoOnDecryptsOneSecondLater() throws Exception
    {
        view(R.id.first_text).setText("Wkh vxq lv vklqlqj");
        idle();
        // Right after typing, the output is still empty, because the decryption runs later.
        assertEquals("", view(R.id.second_text).getText().toString());

        // Polls for up to 40 × 100 ms, about four seconds, sleeping in real time and draining the
        // looper each round until output appears.
        for (int i = 0; i < 40 && view(R.id.second_text).getText().length() == 0; i++)
        {
            Thread.sleep(100);
            idle();
        }
        assertEquals("The sun is shining", view(R.id.second_text).getText().toString());
    }

    @Test
    public void swapCopyShareAndClearTheTexts()
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        input("one");
        view(R.id.second_text).setText("two");

        // Swap exchanges both fields. Copy puts the text on the clipboard and shows a toast. Share
        // starts a chooser around an intent whose EXTRA_TEXT is the text.
        click(R.id.change_texts_button);
        assertEquals("two", view(R.id.first_text).getText().toString());
        assertEquals("one", view(R.id.second_text).getText().toString());

        click(R.id.first_text_copy);
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", toastText());

        click(R.id.second_text_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("one", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.first_text_delete);
        click(R.id.second_text_delete);
        assertEquals("", view(R.id.first_text).getText().toString());
        assertEquals("", view(R.id.second_text).getText().toString());

        // Empty texts are neither copied nor shared
        click(R.id.second_text_copy);
        click(R.id.first_text_share);
        // The clipboard still holds "two" and no activity is started, so both actions skip empty
        // fields.
        assertEquals("two", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void textFromAnotherAppIsDecryptedAtStart()
    {
        controller.pause().stop().destroy();
        // Text handed over by ACTION_PROCESS_TEXT is placed in the first field and decrypted right
        // at start.
        start(launchIntent().setAction(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "Wkh vxq lv vklqlqj"));
        assertEquals("Wkh vxq lv vklqlqj", view(R.id.first_text).getText().toString());
        assertEquals("The sun is shining", view(R.id.second_text).getText().toString());
    }

    @Test
    public void imagesOpenSettingsAndCipherDisk()
    {
        click(R.id.settings_image);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Both the disk image and the Caesar image open the cipher disk screen.
        click(R.id.disk_image);
        assertEquals(CipherDiskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.caesar_image);
        assertEquals(CipherDiskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toastEventsPostedElsewhereShowInTheCustomToast()
    {
        // No idle() follows the post, so the toast appears while the event is delivered on this
        // thread.
        EventBus.getDefault().post(new ToastEvent("Hello from elsewhere"));
        assertEquals("Hello from elsewhere", toastText());
    }
}
