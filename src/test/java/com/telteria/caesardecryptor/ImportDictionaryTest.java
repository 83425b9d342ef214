/*
 * Drives the dictionary import flow of the settings screen end to end under Robolectric. Tests
 * open the import dialog from a preference, use the file picker dialog over a fake external
 * storage tree, and check the dialog, the toasts and the stored language list. A MainActivity and
 * a SettingsActivity run side by side, so a dictionary saved in settings can be selected and then
 * used by the main screen's automatic decryption. Helpers find dialogs through the settings
 * fragment manager, click views and drain the main looper, so assertions see the state after
 * posted work has run.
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

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telteria.caesardecryptor.activities.MainActivity;
import com.telteria.caesardecryptor.activities.SettingsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.telteria.filedirectorypicker.FileDirectoryPickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImportDictionaryTest
{
    /**
     * Both controllers are built in setUp and shut down in tearDown; the main activity is kept so
     * a test can decrypt with the imported dictionary.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;
    private File folder;

    @Before
    public void setUp() throws IOException
    {
        // The main screen starts first. Its first start stores the defaults, among them the 14
        // available languages the tests count on, so a new import lands at index 14.
        mainController = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        main = mainController.get();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings = controller.get();
        // Drains pending main-looper work so both activities are fully set up before permissions
        // and files are prepared.
        idle();
        // Storage permission is granted before any test opens the picker.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Fake external storage gets a dictionaries folder holding a five-word file, which the
        // import dialog reports as "5 words". It also gets a sibling music folder, which shows up
        // once the picker goes back to the root.
        folder = new File(Environment.getExternalStorageDirectory(), "dictionaries");
        folder.mkdirs();
        write(new File(folder, "klingon.txt"), "qapla\nnuqneh\nheghlu\nmajqa\nbatlh\n");
        new File(Environment.getExternalStorageDirectory(), "music").mkdirs();
    }

    @After
    public void tearDown()
    {
        // Activities are shut down in the reverse order of their creation.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
    }

    private static void write(File file, String content) throws IOException
    {
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    private DialogFragment importDialog()
    {
        // Returns null once the dialog is dismissed, which lets tests check that saving closes it.
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ImportDictionaryDialog");
    }

    private View importView(int id)
    {
        return importDialog().getDialog().findViewById(id);
    }

    private String importText(int id)
    {
        return ((TextView) importView(id)).getText().toString();
    }

    private void click(View view)
    {
        // Each click drains the looper, so dialogs, dismissals and toasts caused by the click are
        // visible to the next line.
        view.performClick();
        idle();
    }

    private void openImportDialog()
    {
        // The preference screen is the fragment placed in the activity's content view. Clicking
        // its add-language preference shows the import dialog.
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        preferences.findPreference("pref_key_add_language").performClick();
        idle();
    }

    private FileDirectoryPickerDialog picker()
    {
        // The picker is found by type rather than by tag; null means it is not showing.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof FileDirectoryPickerDialog)
            {
                return (FileDirectoryPickerDialog) fragment;
            }
        }
        return null;
    }

    private View pickerView(int id)
    {
        return picker().getDialog().findViewById(id);
    }

    /** Names of the picker's entries as shown. */
    private List<String> entries()
    {
        // Only rows currently attached to the RecyclerView are read, so a name must be on screen
        // to be listed, and the list follows display order.
        RecyclerView recycler = (RecyclerView) pickerView(net.telteria.filedirectorypicker.R.id.structureRecycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
        {
            names.add(((TextView) recycler.getChildAt(i).findViewById(net.telteria.filedirectorypicker.R.id.entryName)).getText().toString());
        }
        return names;
    }

    private void tapEntry(String name)
    {
        RecyclerView recycler = (RecyclerView) pickerView(net.telteria.filedirectorypicker.R.id.structureRecycler);
        // The row is chosen by its position among the shown names, so both lookups must see the
        // same layout.
        click(recycler.getChildAt(entries().indexOf(name)));
    }

    /** Opens the import dialog and picks dictionaries/name with the file picker. */
    private void pickFile(String name)
    {
        // With no file chosen, the positive button reads "Select file" and opens the picker, which
        // starts at the storage root.
        openImportDialog();
        click(importView(R.id.positiveButton));
        tapEntry("dictionaries");
        tapEntry(name);
        click(pickerView(net.telteria.filedirectorypicker.R.id.selectButton));
    }

    @Test
    public void importedDictionaryIsRegisteredSelectableAndUsedByAutoDecryption() throws Exception
    {
        // Choosing a file closes the picker and shows the file's name, its word count and a Save
        // button.
        pickFile("klingon.txt");
        assertNull(picker());
        assertEquals(View.VISIBLE, importView(R.id.selectedLanguageLayout).getVisibility());
        assertEquals("klingon.txt", importText(R.id.filenameText));
        assertEquals("5 words", importText(R.id.informationText));
        assertEquals("Save", importText(R.id.positiveButton));

        ((EditText) importView(R.id.dictionaryNameEdit)).setText("Klingon");
        // Saving with a name closes the dialog and appends the language after the 14 defaults, as
        // an external language whose file sits in the app's own files directory.
        click(importView(R.id.positiveButton));
        assertNull(importDialog());
        assertEquals("Language imported", toastText());

        Language klingon = Language.getAvailableLanguages(settings).get(14);
        assertEquals("Klingon", klingon.getName());
        assertEquals(Language.Type.External, klingon.getType());
        assertTrue(klingon.getFileName().startsWith(settings.getFilesDir().getAbsolutePath()));
        assertTrue(new File(klingon.getFileName()).exists());

        // Select it in the settings' language list
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        preferences.findPreference("pref_selected_language").performClick();
        idle();
        RecyclerView languages = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("SelectDictionaryDialog"))
                .getDialog().findViewById(R.id.languageRecycler);
        // Position 11 is scrolled into view first so its view holder is bound before it is read.
        languages.scrollToPosition(11);
        idle();
        View item = languages.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("Klingon", ((TextView) item.findViewById(R.id.languageText)).getText().toString());
        click(item.findViewById(R.id.languageLayout));
        assertEquals("Language: Klingon", toastText());

        ((TextView) main.findViewById(R.id.first_text)).setText("rbqmb ovrofi");
        main.decryptOnClick();
        assertEquals("qapla nuqneh", ((TextView) main.findViewById(R.id.second_text)).getText().toString());
    }

    @Test
    public void emptyNameTakesTheFileNameAndDeleteDropsTheChoice() throws Exception
    {
        pickFile("klingon.txt");
        // Deleting the choice hides the chosen-file area and turns the positive button back into
        // the file selector.
        click(importView(R.id.deleteSelectedLanguage));
        assertEquals(View.GONE, importView(R.id.selectedLanguageLayout).getVisibility());
        assertEquals("Select file", importText(R.id.positiveButton));

        // The button opens the picker again
        click(importView(R.id.positiveButton));
        tapEntry("dictionaries");
        tapEntry("klingon.txt");
        click(pickerView(net.telteria.filedirectorypicker.R.id.selectButton));
        // Saving with the name field left empty stores the file name as the language name.
        click(importView(R.id.positiveButton));
        assertEquals("klingon.txt", Language.getAvailableLanguages(settings).get(14).getName());
    }

    @Test
    public void tooLargeOrUnreadableFilesAreRefused() throws Exception
    {
        try (RandomAccessFile large = new RandomAccessFile(new File(folder, "large.txt"), "rw"))
        {
            // One byte over 8 * 1048576, the limit named in the toast.
            large.setLength(8 * 1048576 + 1);
        }
        pickFile("large.txt");
        assertEquals("The selected file is too large (max. 8 MB)", toastText());
        // After a refusal nothing is chosen, so the button still reads "Select file".
        assertEquals("Select file", importText(R.id.positiveButton));

        // A file that is gone by the time it is read
        click(importView(R.id.positiveButton));
        tapEntry("dictionaries");
        tapEntry("klingon.txt");
        // The file is removed after it is marked in the picker but before Select is pressed, so
        // reading it fails and the list keeps its 14 languages.
        assertTrue(new File(folder, "klingon.txt").delete());
        click(pickerView(net.telteria.filedirectorypicker.R.id.selectButton));
        assertEquals("Failed to read the file", toastText());
        assertEquals(View.GONE, importView(R.id.selectedLanguageLayout).getVisibility());
        assertEquals(14, Language.getAvailableLanguages(settings).size());
    }

    @Test
    public void pickerListsFoldersFirstGoesUpAndKeepsOneFileInSingleMode() throws Exception
    {
        write(new File(folder, "another.txt"), "x\n");
        new File(folder, "zsub").mkdirs();
        openImportDialog();
        click(importView(R.id.positiveButton));

        File root = Environment.getExternalStorageDirectory();
        // The picker shows the given title, the current path starting at the storage root, and an
        // opaque black header.
        assertEquals("Pick a dictionary file", ((TextView) pickerView(net.telteria.filedirectorypicker.R.id.fileDirTitle)).getText().toString());
        assertEquals(root.getAbsolutePath(), ((TextView) pickerView(net.telteria.filedirectorypicker.R.id.fileDirPath)).getText().toString());
        assertEquals(0xFF000000, ((ColorDrawable) pickerView(net.telteria.filedirectorypicker.R.id.headerLayout).getBackground()).getColor());

        tapEntry("dictionaries");
        assertEquals(new File(root, "dictionaries").getAbsolutePath(), ((TextView) pickerView(net.telteria.filedirectorypicker.R.id.fileDirPath)).getText().toString());
        List<String> listed = entries();
        // The parent entry comes first, then folders (zsub, despite its late name), then files in
        // name order.
        assertEquals("..", listed.get(0));
        assertEquals("zsub", listed.get(1));
        assertTrue(listed.indexOf("another.txt") < listed.indexOf("klingon.txt"));

        tapEntry("klingon.txt");
        tapEntry("another.txt");
        RecyclerView recycler = (RecyclerView) pickerView(net.telteria.filedirectorypicker.R.id.structureRecycler);
        // In single mode, tapping a second file clears the mark on the first.
        assertFalse(recycler.getChildAt(entries().indexOf("klingon.txt")).isSelected());
        assertTrue(recycler.getChildAt(entries().indexOf("another.txt")).isSelected());

        // Going up returns to the root, which lists the music folder.
        tapEntry("..");
        assertTrue(entries().contains("music"));

        // Cancel closes without a result
        click(pickerView(net.telteria.filedirectorypicker.R.id.cancelButton));
        // Cancel removes the picker while the import dialog stays open with nothing chosen.
        assertNull(picker());
        assertEquals(View.GONE, importView(R.id.selectedLanguageLayout).getVisibility());
        assertNotNull(importDialog());
    }
}
