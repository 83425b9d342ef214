/*
 * Robolectric tests that drive the settings screen and check its effects. Each test starts the
 * main screen, then opens the settings through the main screen's settings image so that the
 * settings activity receives the intent the main screen actually sends. Both activities share the
 * default shared preferences, so a setting changed in the settings fragment is read by the
 * still-running main activity. The private helpers locate the preference fragment, its preferences
 * and its dialogs by key or tag. Destroying the settings controller and calling the opener again
 * stands in for a restart while the stored preferences remain.
 */
package com.telteria.caesardecryptor;

import static com.telteria.caesardecryptor.MainActivityTest.idle;
import static com.telteria.caesardecryptor.MainActivityTest.launchIntent;
import static com.telteria.caesardecryptor.MainActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telteria.caesardecryptor.activities.MainActivity;
import com.telteria.caesardecryptor.activities.RawTextActivity;
import com.telteria.caesardecryptor.activities.SettingsActivity;
import com.telteria.caesardecryptor.dialogs.ImportDictionaryDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    /**
     * The main activity stays alive for the whole test so assertions can check how it reacts to
     * settings changes.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * This is reassigned each time the settings are reopened, so tearDown always destroys the most
     * recent settings instance.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp()
    {
        mainController = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        main = mainController.get();
        idle();
        openSettings();
    }

    @After
    public void tearDown()
    {
        // The settings activity is destroyed before the main activity that launched it.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
    }

    /** Opens the settings as the main screen's settings image does. */
    private void openSettings()
    {
        // getNextStartedActivity returns the intent that the click started and consumes it, so
        // each call to this method needs a fresh click on the main screen.
        main.findViewById(R.id.settings_image).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings = controller.get();
        idle();
    }

    private PreferenceFragmentCompat fragment()
    {
        // The preference fragment is looked up in the content view rather than by tag.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private Preference preference(String key)
    {
        return fragment().findPreference(key);
    }

    private void clickPreference(String key)
    {
        // This throws a NullPointerException if the key is absent from the fragment.
        preference(key).performClick();
        idle();
    }

    private DialogFragment dialog(String tag)
    {
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private String mainDecrypt(String text)
    {
        ((TextView) main.findViewById(R.id.first_text)).setText(text);
        // decryptOnClick is called directly instead of through a button, so no haptic feedback is
        // involved.
        main.decryptOnClick();
        idle();
        return ((TextView) main.findViewById(R.id.second_text)).getText().toString();
    }

    private List<CharSequence> alphabets()
    {
        // Position 0 is the built-in alphabet and custom alphabets follow it, as the restart test
        // asserts.
        return Arrays.asList(((ListPreference) preference("pref_selected_alphabet")).getEntries());
    }

    private void addAlphabet(String alphabet)
    {
        // The add-alphabet dialog must already be showing, and it stays open when the input is
        // rejected, so this can be called repeatedly.
        DialogFragment dialog = dialog("AddAlphabetDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.alphabetEdit)).setText(alphabet);
        dialog.getDialog().findViewById(R.id.importButton).performClick();
        idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void pickingADictionaryLanguageStoresItAndTheMainScreenUsesIt()
    {
        assertEquals("English (General)", preference("pref_selected_language").getSummary().toString());
        clickPreference("pref_selected_language");

        RecyclerView languages = dialog("SelectDictionaryDialog").getDialog().findViewById(R.id.languageRecycler);
        RecyclerView.ViewHolder german = null;
        for (int i = 0; i < languages.getAdapter().getItemCount(); i++)
        {
            RecyclerView.ViewHolder holder = languages.findViewHolderForAdapterPosition(i);
            String name = ((TextView) holder.itemView.findViewById(R.id.languageText)).getText().toString();
            boolean checked = ((RadioButton) holder.itemView.findViewById(R.id.languageRadio)).isChecked();
            // The language name serves as the failure message, and only the English (General) row
            // may be checked.
            assertEquals(name, name.equals("English (General)"), checked);
            if (name.equals("Deutsch (Deutschland)"))
            {
                german = holder;
            }
        }
        german.itemView.findViewById(R.id.languageLayout).performClick();
        idle();

        assertNull(dialog("SelectDictionaryDialog"));
        // The stored value is the language id, while the summary shows the display name.
        assertEquals("DeutschD", prefs().getString("pref_selected_language", null));
        assertEquals("Deutsch (Deutschland)", preference("pref_selected_language").getSummary().toString());
        assertEquals("Language: Deutsch", toastText());
        // Decryption on the main screen now uses the German dictionary and produces this sentence.
        assertEquals("Ich habe heute keine Zeit", mainDecrypt("Jdi ibcf ifvuf lfjof Afju"));
    }

    @Test
    public void languageListDropsBuiltInDuplicatesButKeepsImportedOnes() throws Exception
    {
        for (int i = 0; i < 2; i++)
        {
            // Both imported entries share the same name and file, yet both are expected to stay in
            // the list.
            Language.addLanguage(settings, Language.Builder.aLanguage().type(Language.Type.External)
                    .id("imported" + i).name("Mine").country("").fileName("/nowhere").build());
        }
        clickPreference("pref_selected_language");

        RecyclerView languages = dialog("SelectDictionaryDialog").getDialog().findViewById(R.id.languageRecycler);
        // 14 built-in entries share 11 dictionaries, plus the 2 imported ones
        assertEquals(13, languages.getAdapter().getItemCount());
    }

    @Test
    public void choosingAnAlphabetReachesTheMainScreen()
    {
        // This is written before the restart so that the reopened fragment lists the custom
        // alphabet.
        prefs().edit().putString("pref_custom_alphabets", "[\"abcdef\"]").commit();
        controller.pause().stop().destroy();
        openSettings();

        clickPreference("pref_selected_alphabet");
        // This is the tag under which the preference fragment shows the list dialog for a
        // ListPreference.
        AlertDialog choice = (AlertDialog) dialog("androidx.preference.PreferenceFragment.DIALOG").getDialog();
        // Index 1 is the first custom alphabet, "abcdef", because index 0 is the built-in one.
        choice.getListView().performItemClick(null, 1, 1);
        idle();

        assertEquals("abcdef", preference("pref_selected_alphabet").getSummary().toString());
        // The key's maximum is the alphabet length minus one, so six letters give 5.
        assertEquals(5, ((SeekBar) main.findViewById(R.id.chipher_key)).getMax());
        assertEquals("5", ((TextView) main.findViewById(R.id.max_value)).getText().toString());
        ((TextView) main.findViewById(R.id.first_text)).setText("face xyz");
        main.encryptOnClick();
        // With key 1 inside the six-letter alphabet, f wraps to a, a becomes b, c becomes d and e
        // becomes f, while x, y and z lie outside the alphabet and stay unchanged.
        assertEquals("abdf xyz", ((TextView) main.findViewById(R.id.second_text)).getText().toString());
    }

    @Test
    public void addedAlphabetsMustHaveTwoLettersAndSurviveARestart()
    {
        clickPreference("pref_key_add_alphabet");
        addAlphabet("a");
        // A single letter is rejected with a toast, and the dialog remains open for another try.
        assertEquals("An alphabet needs a minimal length of 2 letters", toastText());
        assertNotNull(dialog("AddAlphabetDialog"));

        addAlphabet("αβγδ");
        assertNull(dialog("AddAlphabetDialog"));
        // Custom alphabets are stored as a JSON array of strings.
        assertEquals("[\"αβγδ\"]", prefs().getString("pref_custom_alphabets", null));
        assertEquals(Arrays.asList("abcdefghijklmnopqrstuvwxyz", "αβγδ"), alphabets());

        controller.pause().stop().destroy();
        openSettings();
        assertEquals(Arrays.asList("abcdefghijklmnopqrstuvwxyz", "αβγδ"), alphabets());
    }

    @Test
    public void dialogsRecreatedByTheSystemCloseAndOpenAgain()
    {
        clickPreference("pref_selected_language");
        clickPreference("pref_key_add_alphabet");
        // Recreation must dismiss both open dialogs instead of restoring them.
        controller.recreate();
        settings = controller.get();
        idle();
        assertNull(dialog("SelectDictionaryDialog"));
        assertNull(dialog("AddAlphabetDialog"));

        clickPreference("pref_key_add_alphabet");
        addAlphabet("abc");
        // The add dialog still works after recreation and saves to the same preference.
        assertEquals("[\"abc\"]", prefs().getString("pref_custom_alphabets", null));
    }

    @Test
    public void switchesChangeCaseHandlingAndHapticFeedback()
    {
        // Both switches start on, so one click turns each off.
        clickPreference("pref_key_ignore_case");
        clickPreference("pref_key_haptic_feedback");
        assertFalse(prefs().getBoolean("pref_key_ignore_case", true));
        assertFalse(prefs().getBoolean("pref_key_haptic_feedback", true));

        ((TextView) main.findViewById(R.id.first_text)).setText("Hello");
        main.findViewById(R.id.encrypt_button).performClick();
        idle();
        // With case handling switched off and the key at 1, each letter moves one place and the
        // output is lowercase.
        assertEquals("ifmmp", ((TextView) main.findViewById(R.id.second_text)).getText().toString());
        // -1 means the shadow has recorded no haptic feedback on the button.
        assertEquals(-1, shadowOf((android.view.View) main.findViewById(R.id.encrypt_button)).lastHapticFeedbackPerformed());

        // A second click turns haptic feedback back on, so the next press records a virtual-key
        // feedback.
        clickPreference("pref_key_haptic_feedback");
        main.findViewById(R.id.encrypt_button).performClick();
        idle();
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf((android.view.View) main.findViewById(R.id.encrypt_button)).lastHapticFeedbackPerformed());
    }

    @Test
    public void librariesShowTheirLicences()
    {
        clickPreference("pref_key_libs");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // The intent is passed through unchanged, so the licence text depends only on its extras.
        ActivityController<RawTextActivity> libs = Robolectric.buildActivity(RawTextActivity.class, intent).setup();
        String text = ((TextView) libs.get().findViewById(R.id.rawText)).getText().toString();
        assertTrue(text, text.contains("ButterKnife") && text.contains("Apache License 2.0"));
        libs.destroy();
    }

    @Test
    public void aboutShowsNameAndVersion()
    {
        // The title combines the app name with its version.
        assertEquals("Caesar Decryptor 1.5.3", preference("pref_key_about").getTitle().toString());
    }

    @Test
    public void addLanguageOpensTheImportDialog()
    {
        clickPreference("pref_key_add_language");
        // The dialog is shown under the tag ImportDictionaryDialog and must be of that type.
        assertTrue(dialog("ImportDictionaryDialog") instanceof ImportDictionaryDialog);
    }
}
