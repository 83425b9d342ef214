/*
 * Two-step dialog that imports a plain-text word list as a new external language. The positive
 * button first asks for WRITE_EXTERNAL_STORAGE through Dexter; once it is granted, importState
 * picks the step. In SelectFile it opens a single-file picker whose result is size-checked,
 * strictly decoded as UTF-8 and counted line by line, then stored in selectedDictionaryFile while
 * the state moves to SaveDictionary. In SaveDictionary it copies that file under a random name
 * into the app's files directory, registers a Language pointing at the copy and dismisses. The
 * delete button resets everything back to SelectFile, and view changes from either step are posted
 * through runOnUiThread.
 */
package com.telteria.caesardecryptor.dialogs;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.telteria.caesardecryptor.Language;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.SaveTransactionDialogFragment;
import com.telteria.caesardecryptor.Util;
import com.telteria.caesardecryptor.events.ToastEvent;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.telteria.filedirectorypicker.FileDirectoryPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Imports a language as a dictionary from disk
 */

public class ImportDictionaryDialog extends SaveTransactionDialogFragment {

    /**
     * Decides what the positive button does next: it starts at SelectFile, moves to SaveDictionary
     * only after a picked file passes every check, and returns to SelectFile when the selection is
     * deleted.
     */
    private enum ImportState {
        SelectFile,
        SaveDictionary
    }

    // Properties
    public static final String FRAGMENT_TAG = "ImportDictionaryDialog";
    private ImportState importState;
    /**
     * Set in the SelectFile step and read in the SaveDictionary step, which is only reached after
     * this has been assigned.
     */
    private File selectedDictionaryFile;
    @BindView(R.id.dictionaryNameEdit) EditText dictionaryNameEdit;
    @BindView(R.id.selectedLanguageLayout) RelativeLayout selectedLanguageLayout;
    @BindView(R.id.filenameText) TextView filenameText;
    @BindView(R.id.informationText) TextView informationText;
    @BindView(R.id.positiveButton) MaterialButton positiveButton;

    /**
     * Constructor
     * Not called directly - Use newInstance() to obtain a new instance
     */
    public ImportDictionaryDialog() {
        importState = ImportState.SelectFile;
    }

    /**
     * Returns new ImportDictionaryDialog instance
     * @return new ImportDictionaryDialog instance
     */
    public static ImportDictionaryDialog newInstance() {
        ImportDictionaryDialog importDictionaryDialog = new ImportDictionaryDialog();
        return importDictionaryDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_import_dictionary, container, false);
        // Fills the @BindView fields and click handlers from the inflated view; those fields are
        // null until this runs.
        ButterKnife.bind(this, view);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible around
            // the dialog content.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        return view;
    }


    @OnClick(R.id.negativeButton)
    void negativeButtonOnClick() {
        dismiss();
    }

    @OnClick(R.id.positiveButton)
    void positiveButtonOnClick() {
        // Check permissions
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {

            // Only a granted permission leads anywhere; onPermissionDenied below is empty, so a
            // denial leaves the dialog unchanged.
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                executeSaveTransaction(() -> {

                    // Both steps stop early when the fragment has no fragment manager or context,
                    // since later calls such as requireFragmentManager and requireContext would
                    // throw.
                    if(getFragmentManager() == null) return;
                    if(getContext() == null) return;

                    // SelectFile step: only the picker is shown here; state and views change
                    // later, inside its result listener.
                    if(importState == ImportState.SelectFile) {
                        // Launch file picker
                        FileDirectoryPickerDialog fileDirectoryPickerDialog = FileDirectoryPickerDialog.newInstance(
                                new FileDirectoryPickerDialog.Builder()
                                        .singleFileMode(true)
                                        .showAnimations(false)
                                        .customTitle(requireActivity().getString(R.string.dialog_pick_dictionary_file_title))
                                        .customTheme(new FileDirectoryPickerDialog.CustomTheme.Builder(requireContext())
                                                .entryImage(getResources().getColor(R.color.lightgray))
                                                .headerBackground(getResources().getColor(R.color.black)) // Header background
                                                .buttonBackground(getResources().getColor(R.color.black)) // Button background
                                                .buttonText(getResources().getColor(R.color.white)) // Button text
                                                .build())
                                        .withResultListener((files, path) -> {
                                            executeSaveTransaction(() -> {

                                                // An empty selection or a detached fragment leaves
                                                // the state at SelectFile with nothing shown.
                                                if (files.size() > 0 && getActivity() != null) {
                                                    File selectedFile = files.get(0);

                                                    // 8 * 1048576 is 8,388,608 bytes; a file of
                                                    // 8,388,609 bytes gets the too-large toast and the
                                                    // state stays at SelectFile.
                                                    long maxFileSizeInByte = 8 * 1048576; // 8 MB
                                                    if (selectedFile.length() > maxFileSizeInByte) {
                                                        Log.e("ImportDictionaryDialog", "Selected file is too large: " + selectedFile.length());
                                                        EventBus.getDefault().post(new ToastEvent(getString(R.string.toast_selected_file_is_too_large)));
                                                        return;
                                                    }

                                                    int wordCount;

                                                    // Sanity check via word count
                                                    try {
                                                        // The whole file is read into memory, which the size
                                                        // cap above bounds. newDecoder() reports malformed
                                                        // input instead of replacing it, so a non-UTF-8 file
                                                        // throws CharacterCodingException and gets the
                                                        // unsupported-format toast.
                                                        byte[] bytes = Util.readBytesFromFile(selectedFile);
                                                        String content = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
                                                        // Splits on LF or CRLF and counts each line as a
                                                        // word. For example, "cat\r\ndog\n" gives 2 because
                                                        // split drops trailing empty strings, while an empty
                                                        // file gives 1, since "" splits into a single empty
                                                        // string.
                                                        String[] lines = content.split("\\r?\\n");
                                                        wordCount = lines.length;

                                                        Log.d("ImportDictionaryDialog", "Found:" + lines.length + " Words");
                                                    } catch (CharacterCodingException e) {
                                                        Log.e("ImportDictionaryDialog", "File has invalid encoding: " + e);
                                                        EventBus.getDefault().post(new ToastEvent(getString(R.string.toast_unsupported_format)));
                                                        return;
                                                    } catch (IOException e) {
                                                        Log.e("ImportDictionaryDialog", "Failed to read file" + e);
                                                        EventBus.getDefault().post(new ToastEvent(getString(R.string.toast_failed_to_read_file)));
                                                        return;
                                                    }

                                                    // The file is recorded and the step advanced only
                                                    // after reading and decoding succeed; every failure
                                                    // above returns first.
                                                    selectedDictionaryFile = selectedFile;
                                                    importState = ImportState.SaveDictionary;

                                                    // Reflect in UI
                                                    requireActivity().runOnUiThread(() -> {
                                                        selectedLanguageLayout.setVisibility(View.VISIBLE);
                                                        filenameText.setText(selectedFile.getName());
                                                        informationText.setText(getString(R.string.word_count, wordCount));
                                                        positiveButton.setText(getString(R.string.button_save_dictionary));
                                                    });
                                                }
                                            });
                                        })).build();
                        fileDirectoryPickerDialog.show(requireFragmentManager(), null);
                    }  else if(importState == ImportState.SaveDictionary) {
                        if(getActivity() == null) return;

                        // Get name
                        String dictionaryName;

                        // The name falls back from the typed text to the shown file name, then to
                        // the no_name string. For example, an empty edit with filenameText
                        // "words.txt" gives "words.txt".
                        if(dictionaryNameEdit.getText() == null || dictionaryNameEdit.getText().toString().isEmpty()) {
                            if(filenameText.getText() == null) {
                                dictionaryName = getString(R.string.no_name);
                            } else {
                                dictionaryName = filenameText.getText().toString();
                            }
                        } else {
                            dictionaryName = dictionaryNameEdit.getText().toString();
                        }

                        // Generate Destination file
                        File languageDestinationFile = new File(requireActivity().getFilesDir(), UUID.randomUUID().toString());

                        // Generate language
                        Language language = new Language();
                        // The new language gets an empty country and ISO3, the absolute path of
                        // the copy as its file name, and a random id drawn separately from the
                        // random destination file name.
                        language.setType(Language.Type.External);
                        language.setCountry("");
                        language.setIso3("");
                        language.setFileName(languageDestinationFile.getAbsolutePath());
                        language.setId(UUID.randomUUID().toString());
                        language.setName(dictionaryName);

                        // Copy file and register new language
                        try {
                            // The copy runs before registration, so if copying throws, no language
                            // is added that points at a missing file.
                            Util.copyFile(selectedDictionaryFile, languageDestinationFile);
                            Language.addLanguage(requireContext(), language);
                        } catch (IOException | JSONException e) {
                            // Both failure kinds produce the same toast and return without
                            // dismissing, leaving the dialog in SaveDictionary so the save can be
                            // tried again.
                            Log.e("ImportDictionaryDialog", "Failed to import language: "  + e );
                            EventBus.getDefault().post(new ToastEvent(getString(R.string.toast_failed_to_import_language)));
                            return;
                        }

                        // Show success toast
                        EventBus.getDefault().post(new ToastEvent(getString(R.string.toast_successfully_imported_language)));

                        // Dismiss the dialog
                        requireActivity().runOnUiThread(() -> {
                            // Dismissal is posted to the UI thread after the success toast has
                            // been posted on the event bus.
                            dismiss();
                        });
                    }
                });
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Continues the request so Dexter goes on to the system permission prompt instead
                // of stopping at a rationale.
                token.continuePermissionRequest();
            }
        }).check();
    }

    @OnClick(R.id.deleteSelectedLanguage)
    void deleteSelectedLanguageOnClick() {
        // Returns to the SelectFile step. dictionaryNameEdit keeps any typed text, which a later
        // save will still use.
        selectedDictionaryFile = null;
        positiveButton.setText(getString(R.string.button_import_file));
        selectedLanguageLayout.setVisibility(View.GONE);
        importState = ImportState.SelectFile;
    }
}
