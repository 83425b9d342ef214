/*
 * Hosts the main screen of a Caesar shift tool: it encrypts or decrypts the upper text field by a
 * key chosen on a seekbar, or, with the auto box checked, tries each key until enough words match
 * a loaded word list. onCreate seeds default preferences on first start, loads the dictionary for
 * the selected language, wires the seekbar and text watcher, and registers with EventBus. After
 * that, TriggerEvent ids reload the language, reset the alphabet or stop auto mode. shiftString
 * and shiftStringBackwards do every rotation over alphabet_plain, and validWordsInString and
 * isClearText score candidate text against the shared dictionary. When auto decryption fails,
 * every other shift of the input goes into solutionList for a bottom sheet, and the chosen entry
 * comes back through onSolutionSelected.
 */
package com.telteria.caesardecryptor.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telteria.caesardecryptor.Language;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.SaveTransactionAppCompatActivity;
import com.telteria.caesardecryptor.Solution;
import com.telteria.caesardecryptor.Util;
import com.telteria.caesardecryptor.dialogs.AutoDecryptionDialog;
import com.telteria.caesardecryptor.dialogs.PossibleSolutionsBottomSheet;
import com.telteria.caesardecryptor.events.ToastEvent;
import com.telteria.caesardecryptor.events.TriggerEvent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements the bottom sheet's listener so a picked Solution can be written into the output field
 * and its key set on the seekbar.
 */
public class MainActivity extends SaveTransactionAppCompatActivity implements PossibleSolutionsBottomSheet.SolutionSelectedListener {

    /**
     * Public log tag, used for the dictionary load warnings and the auto decryption trace.
     */
    public static final String APP_TAG = "CAESAR";

    private static final String CLASS_TAG = "MainActivity";

    @BindView(R.id.settings_image) ImageView settings_image;
    @BindView(R.id.disk_image) ImageView disk_image;
    @BindView(R.id.caesar_image) ImageView caesarImage;
    @BindView(R.id.min_value) TextView min_value;
    @BindView(R.id.max_value) TextView max_value;
    @BindView(R.id.first_text) EditText first_text;
    @BindView(R.id.second_text) EditText second_text;
    @BindView(R.id.chipher_key) SeekBar chipher_key_seekbar;
    @BindView(R.id.slider_layout) RelativeLayout slider_layout;
    @BindView(R.id.change_texts_button) Button change_texts_button;
    @BindView(R.id.encrypt_button) Button encrypt_button;
    @BindView(R.id.decrypt_button) Button decrypt_button;
    @BindView(R.id.auto_checkbox) CheckBox auto_checkbox;
    @BindView(R.id.first_text_copy) ImageView first_text_copy;
    @BindView(R.id.first_text_share) ImageView first_text_share;
    @BindView(R.id.first_text_delete) ImageView first_text_delete;
    @BindView(R.id.second_text_copy) ImageView second_text_copy;
    @BindView(R.id.second_text_share) ImageView second_text_share;
    @BindView(R.id.second_text_delete) ImageView second_text_delete;
    @BindView(R.id.second_text_smart_layout) RelativeLayout secondTextSmartLayout;

    /**
     * Inflated once in onCreate and redrawn by getThumb into a new bitmap each time the seekbar
     * moves, so the thumb shows the current key.
     */
    private View thumbView;

    /**
     * Used as a set: keys are lowercased words from the language file and values are always empty
     * strings. It stays null until loadDictionaryFromInputStream first succeeds, and
     * validWordsInString reads it directly, so a language must be loaded before any text is
     * scored.
     */
    private Hashtable<String, String> dictionary;

    /**
     * Ordered letters that shifts rotate through, wrapping from the last letter to the first. Its
     * length minus one is the largest key, e.g. 26 letters give keys 1 to 25.
     */
    private String alphabet_plain = "abcdefghijklmnopqrstuvwxyz";

    /**
     * A single inflated toast view reused by customToast, so each new toast overwrites the text of
     * the previous one.
     */
    private View toast_layout;
    private TextView toast_text;

    /**
     * Filled by decryptOnClick only when auto decryption finds no key, and handed out as the live
     * list by getSolutionList.
     */
    private List<Solution> solutionList = new ArrayList<>();

    // Auto Decryption
    private Timer auto_decrypt_timer = new Timer();

    // Decryption help hint
    private static final int SHOW_DECRYPTION_INFO_THRESHOLD = 3;
    /**
     * Loaded from preferences in onCreate and saved once set, so the help dialog appears at most
     * once across app restarts.
     */
    private boolean decryptionInfoDialogShown = false;
    /**
     * Held only in memory, so the count of failed auto decryptions starts again at zero with each
     * new activity instance.
     */
    private int decryptionFailedCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the @BindView fields are resolved from the inflated
        // layout.
        ButterKnife.bind(this);


        // Bind toast layout
        toast_layout = getLayoutInflater().inflate(R.layout.custom_toast,
                findViewById(R.id.toast_layout_root));
        // The toast text view is looked up once here so customToast can change it without
        // inflating again.
        toast_text = toast_layout.findViewById(R.id.text);

        //Create slider thumb view
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, slider_layout, false);

        // First time setup
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Both keys default to true, so a fresh install or a preference file that lacks either key
        // runs this setup block.
        if(sharedPrefs.getBoolean("first_start", true) || sharedPrefs.getBoolean("old_lang_model", true)) {
            SharedPreferences.Editor editor = sharedPrefs.edit();

            // Load default settings
            editor.putString("pref_selected_alphabet", "abcdefghijklmnopqrstuvwxyz");
            editor.putString("pref_custom_alphabets", "[]");
            editor.putBoolean("pref_key_ignore_case", true);
            editor.putBoolean("pref_key_haptic_feedback", true);
            editor.putBoolean("pref_decryption_info_dialog_shown", false);

            // Set up initial language state
            try {
                // On a JSONException the auto checkbox is unchecked and disabled, because auto
                // mode can't work without a language.
                Language.setupFirstStart(this, editor);
            } catch (JSONException e) {
                Log.e(CLASS_TAG, "Failed to set initial language state: " + e);
                auto_checkbox.setChecked(false);
                auto_checkbox.setEnabled(false);
            }

            // Commit all preferences
            editor.putBoolean("first_start", false);
            editor.putBoolean("old_lang_model", false);
            // commit() writes synchronously, so the language id stored above is already readable
            // when onTriggerEvent reads pref_selected_language just below.
            editor.commit();

            // Load dictionary and show the selected language
            onTriggerEvent(new TriggerEvent(1));
        }
        else {
            // Load dictionary
            onTriggerEvent(new TriggerEvent(3));
        }

        // Gather preferences
        decryptionInfoDialogShown = sharedPrefs.getBoolean("pref_decryption_info_dialog_shown", false);

        // Progress 0 is drawn as 1 because encryptOnClick and decryptOnClick both treat key 0 as
        // key 1.
        chipher_key_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress == 0) {
                    seekBar.setThumb(getThumb(1));
                }
                else {
                    seekBar.setThumb(getThumb(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Reset
        chipher_key_seekbar.setProgress(1);

        // Watches the input field so auto mode can decrypt shortly after the user stops typing.
        first_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Auto decrypt
                if (auto_checkbox.isChecked()) {
                    // Input that already scores as clear text schedules nothing. Otherwise the
                    // pending timer is cancelled and a new one is created, because a cancelled
                    // Timer cannot schedule again. Each keystroke therefore pushes the run one
                    // second later, and decryption happens only after one second without edits.
                    // The TimerTask runs on the timer's thread, so decryptOnClick is posted back
                    // to the UI thread.
                    if(!isClearText(first_text.getText().toString())) {
                        auto_decrypt_timer.cancel();
                        auto_decrypt_timer = new Timer();

                        auto_decrypt_timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(MainActivity.this::decryptOnClick);
                            }
                        }, 1000);
                    }
                }
            }
        });

        // The seekbar maximum follows the saved alphabet, e.g. 26 letters give max 25, while the
        // label shows 1 as the minimum because key 0 is treated as 1.
        alphabet_plain = sharedPrefs.getString("pref_selected_alphabet", "abcdefghijklmnopqrstuvwxyz");
        min_value.setText("1");
        max_value.setText(String.valueOf(alphabet_plain.length() - 1));
        chipher_key_seekbar.setMax(alphabet_plain.length() - 1);

        // Registration comes after the initial dictionary load, which is why onCreate calls
        // onTriggerEvent directly rather than posting through the bus.
        EventBus.getDefault().register(this);

        // Check if we have got a processing text intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getIntent().hasExtra(Intent.EXTRA_PROCESS_TEXT)) {

            // Retrieve CharSequence of intent
            CharSequence inString = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);

            // Set text and decrypt it
            first_text.setText(inString);
            // Uses whichever mode the checkbox is in, so a shared text is either auto decrypted or
            // shifted back by the current seekbar key.
            decryptOnClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps a pending auto decryption from running on a destroyed
        // activity, and unregistering stops further event deliveries.
        auto_decrypt_timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This uses the default subscriber thread mode, so it runs on the posting thread, and all UI
     * work below is wrapped in runOnUiThread. Ids 1 and 3 reload the dictionary, 2 re-reads the
     * alphabet and resets the seekbar, and 4 stops auto mode; other ids do nothing.
     */
    @Subscribe
    public void onTriggerEvent(TriggerEvent event) {
        // 1 and 3 reload the language, only 1 shows the selected language
        if(event.getId() == 1 || event.getId() == 3) {
            final boolean showToast = event.getId() == 1;

            // Clear dictionary if needed
            if(dictionary != null) {
                // Emptying the old table frees its entries before the new file is read;
                // loadDictionaryFromInputStream then replaces the reference with a fresh table.
                dictionary.clear();
            }

            // Tell GC to clear if
            System.gc();

            // Get selected language id from preferences
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String selectedLangId = sharedPrefs.getString("pref_selected_language", "EnglishG");

            // Covers a null stored under the key, which the getString default alone would not
            // replace.
            if(selectedLangId == null) {
                selectedLangId = "EnglishG";
            }

            final Language selectedLang;

            // Fetch selected language
            try {
                // The Language is fetched here for its display name, and loadLanguage looks it up
                // again from the same id to open its word list.
                selectedLang = Language.getLanguage(this, selectedLangId);
            } catch (JSONException e) {
                Log.e(CLASS_TAG, "Failed to fetch language from lang id: " + selectedLangId);
                runOnUiThread(() -> {
                    customToast(getApplicationContext(), getString(R.string.toast_failed_to_set_current_language));
                    auto_checkbox.setEnabled(false);
                    auto_checkbox.setChecked(false);
                });
                return;
            }

            Log.d(CLASS_TAG, "Loading language: " + selectedLang.getName());

            // Load language resource acoording to type
            loadLanguage(selectedLangId);

            // Show toast: selected lang
            runOnUiThread(() -> {if(showToast) {
                customToast(getApplicationContext(),
                        getResources().getString(R.string.selected_language,
                                selectedLang.getName()));
            }});

        } else if(event.getId() == 2) {
            // Update seekbar
            runOnUiThread(() -> {
                // Update alphabet
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The new alphabet can be shorter than the old one, so the max is recomputed and
                // the progress is reset to 1 so it cannot exceed the new range.
                alphabet_plain = sharedPrefs.getString("pref_selected_alphabet", "abcdefghijklmnopqrstuvwxyz");

                min_value.setText("1");
                max_value.setText(String.valueOf(alphabet_plain.length() - 1));
                chipher_key_seekbar.setMax(alphabet_plain.length() - 1);
                chipher_key_seekbar.setProgress(1);
            });
        } else if (event.getId() == 4) {
            // Stop auto timer
            runOnUiThread(() -> {
                // The timer is not replaced here, but afterTextChanged creates a new one before
                // each schedule, so auto mode works again once it is re-checked.
                auto_decrypt_timer.cancel();
                auto_checkbox.setChecked(false);
            });
        }
    }

    /**
     * Loads a language and fill dictionary
     *
     * @param selectedLang Id of the language to be loaded
     */
    public void loadLanguage(String selectedLang) {
        // Chooses the source by language type: built-in languages read a raw resource, and
        // external ones read a file path. Any other type loads nothing. Every failure path
        // unchecks and disables the auto checkbox on the UI thread, because scoring needs a
        // dictionary.
        final Language language;

        try {
            language = Language.getLanguage(this, selectedLang);

            if (language.getType() == Language.Type.BuildIn) {

                Resources res = getResources();

                // Try-with-resources closes the stream even if reading it throws.
                try (InputStream ins = res.openRawResource(language.getResourceId())) {
                    loadDictionaryFromInputStream(ins);
                } catch (IOException e) {
                    Log.w(APP_TAG, "Failed to load dictionary file.");
                    runOnUiThread(() -> {
                        customToast(this, getString(R.string.toast_failed_to_load_language));
                        auto_checkbox.setChecked(false);
                        auto_checkbox.setEnabled(false);
                    });
                }

            } else if (language.getType() == Language.Type.External) {
                // The file name from the Language is used as a full path for the external word
                // list.
                try (FileInputStream fis = new FileInputStream(new File(language.getFileName()))) {
                    loadDictionaryFromInputStream(fis);
                } catch (IOException e) {
                    Log.w(APP_TAG, "Failed to load dictionary file.");
                    runOnUiThread(() -> {
                        customToast(this, getString(R.string.toast_failed_to_load_language));
                        auto_checkbox.setChecked(false);
                        auto_checkbox.setEnabled(false);
                    });
                }
            }
        } catch (JSONException e) {
            Log.e(CLASS_TAG, "Failed to load language: " + e);
            runOnUiThread(() -> {
                customToast(this, getString(R.string.toast_failed_to_load_language));
                auto_checkbox.setChecked(false);
                auto_checkbox.setEnabled(false);
            });
        }
    }

    /**
     * MAIN thread mode lets this subscriber touch the toast view directly, whatever thread posts
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastEvent(ToastEvent event) {
        customToast(getApplicationContext(), event.getText());
    }

    @OnClick(R.id.settings_image)
    public void settingsImageOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            settings_image.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        startActivity(new Intent(this, SettingsActivity.class));
    }

    @OnClick(R.id.disk_image)
    public void diskImageOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            disk_image.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        startActivity(new Intent(this, CipherDiskActivity.class));
    }

    @OnClick(R.id.caesar_image)
    public void caesarImageOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            caesarImage.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Tapping the caesar image opens the same cipher disk screen as the disk icon.
        startActivity(new Intent(this, CipherDiskActivity.class));
    }

    @OnClick(R.id.encrypt_button)
    public void encryptOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            encrypt_button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Get seekbar progress
        int seekBarProgress = chipher_key_seekbar.getProgress();
        // Progress 0 is mapped to key 1, so encryption always shifts by at least one step.
        boolean castProgressToOne = seekBarProgress == 0;

        if(castProgressToOne) {
            seekBarProgress = 1;
        }

        // Shift text
        String enc_text = shiftString(seekBarProgress, alphabet_plain, first_text.getText().toString());

        // Write text
        second_text.setText(enc_text);
    }

    /**
     * Auto mode tries shifts one step at a time. It writes the first candidate that scores as
     * clear text, or, after repeated failures, shows either a one-time help dialog or a list of
     * every possible shift. Manual mode shifts back by the seekbar key.
     */
    @OnClick(R.id.decrypt_button)
    public void decryptOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            decrypt_button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Check if automatic
        if (auto_checkbox.isChecked()) {

            // Disable manual decryption while loop runs
            decrypt_button.setEnabled(false);

            // Fetch current input text
            String text = first_text.getText().toString();

            // Return from here in case of empty text
            if(text.isEmpty() || text.trim().isEmpty()) {
                // Blank or whitespace-only input re-enables the button and returns, so no key
                // search or failure count happens.
                decrypt_button.setEnabled(true);
                return;
            }

            // Get the number of words within text
            int numberOfWords = text.split(" ").length;

            // Check if text is already clear
            if(isClearText(text)) {
                // Text that already scores as clear is left unchanged and doesn't count as a
                // failure.
                Log.d(APP_TAG, "Already decrypted.");
                decrypt_button.setEnabled(true);
                return;
            }

            // Decrypt text
            String dec_string = text;
            boolean decryption_success = false;
            // Each pass shifts the previous result back one more step, so after pass i the total
            // shift is i + 1. With 26 letters the last pass shifts by 26 and returns the original
            // text, which isClearText has already rejected.
            for (int i = 0; i < alphabet_plain.length(); i++) {
                dec_string = shiftStringBackwards(1, alphabet_plain, dec_string);
                Log.d(APP_TAG, "Shifting string:" + dec_string);
                // Same 25% rule as isClearText, using the word count of the original text. With 8
                // words the candidate needs at least 2 dictionary hits, because 8 / 100 * 25 =
                // 2.0.
                if (numberOfWords / 100d * 25d <= validWordsInString(dec_string)) {
                    Log.d(APP_TAG, "Decrypted!");
                    Log.d(APP_TAG, "Key = " + (i + 1));
                    decryption_success = true;
                    // The found shift is shown on the seekbar, so a manual decrypt afterward gives
                    // the same result.
                    chipher_key_seekbar.setProgress(i + 1);
                    second_text.setText(dec_string);
                    break;
                }
            }
            if(!decryption_success) {
                decryptionFailedCounter ++;
                // With a threshold of 3, the third failed auto decryption shows the help dialog if
                // it hasn't been shown before. That failure returns early without the toast or the
                // solutions sheet, and later failures go on to the list.
                if(decryptionFailedCounter >= SHOW_DECRYPTION_INFO_THRESHOLD && !decryptionInfoDialogShown) {

                    // Mark as shown and save it
                    decryptionInfoDialogShown = true;

                    // Update shared preferences
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putBoolean("pref_decryption_info_dialog_shown", true);
                    editor.apply();

                    AutoDecryptionDialog autoDecryptionDialog = AutoDecryptionDialog.newInstance();
                    // The dialog is shown through executeSaveTransaction, inherited from
                    // SaveTransactionAppCompatActivity, rather than being shown directly.
                    executeSaveTransaction(() -> autoDecryptionDialog.show(getSupportFragmentManager(), "AutoDecryptionDialog"));

                    decrypt_button.setEnabled(true);
                    return;
                }
                customToast(getApplicationContext(),
                        getResources().getString(R.string.could_not_decrypt_text));

                // Show possible solutions to user
                solutionList.clear();

                // Fill solution list
                String currentText = text;
                // Stops one short of the alphabet length so the list holds every nonzero shift,
                // e.g. keys 1 to 25 for 26 letters, and leaves out the unchanged input.
                for (int i = 0; i < alphabet_plain.length() - 1; i++) {
                    // Shift and map
                    currentText = shiftStringBackwards(1, alphabet_plain, currentText);
                    // Each Solution pairs the total backward shift with its text, so
                    // onSolutionSelected can restore both.
                    solutionList.add(new Solution(i + 1, currentText));
                }

                // Show possible solutions sheet
                PossibleSolutionsBottomSheet psbs = PossibleSolutionsBottomSheet.newInstance();
                executeSaveTransaction(() -> psbs.show(getSupportFragmentManager(), "PSBS"));
            }

            // Re-enabled on every path that reaches the end, since the button was disabled at the
            // start of auto mode.
            decrypt_button.setEnabled(true);
        }
        // Manual decryption
        else {

            // Get seekbar progress
            int seekBarProgress = chipher_key_seekbar.getProgress();
            boolean castProgressToOne = seekBarProgress == 0;

            if (castProgressToOne) {
                seekBarProgress = 1;
            }

            // Shift text
            String enc_text = shiftStringBackwards(seekBarProgress, alphabet_plain, first_text.getText().toString());

            // Write text
            second_text.setText(enc_text);
        }
    }

    @OnClick(R.id.change_texts_button)
    public void changeTextOnClick() {

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            change_texts_button.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Both strings are read before either field is set; otherwise the second read would see
        // the already replaced text. Setting first_text also fires its text watcher, so in auto
        // mode the swap can schedule a decryption.
        String first_text_string = first_text.getText().toString();
        String second_text_string = second_text.getText().toString();
        first_text.setText(second_text_string);
        second_text.setText(first_text_string);
    }

    @OnClick(R.id.first_text_copy)
    public void firstTextCopyOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The press animation is started only below API 23.
            first_text_copy.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            first_text_copy.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Empty text copies nothing and shows no toast. The clip is built before the service
        // check, and with no clipboard service the method returns silently.
        if (!first_text.getText().toString().isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text", first_text.getText().toString());

            if (clipboard == null)
                return;

            clipboard.setPrimaryClip(clip);
            customToast(getApplicationContext(),
                    getResources().getString(R.string.copied_to_clipboard));
        }
    }

    @OnClick(R.id.first_text_delete)
    public void firstTextDeleteOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            first_text_delete.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            first_text_delete.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Clearing the field fires the text watcher like any other edit.
        first_text.setText("");
    }

    @OnClick(R.id.first_text_share)
    public void firstTextShareOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            first_text_share.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            first_text_share.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        String data = first_text.getText().toString();

        // Empty text opens no share sheet.
        if(data.isEmpty())
            return;

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, data);
        // The chooser makes the system show an app picker instead of a remembered default target.
        startActivity(Intent.createChooser(i, getString(R.string.share_intent_chooser_title)));
    }

    @OnClick(R.id.second_text_copy)
    public void secondTextCopyOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            second_text_copy.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            second_text_copy.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Same copy rules as the first field: empty text or a missing clipboard service does
        // nothing.
        if (!second_text.getText().toString().isEmpty()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Text", second_text.getText().toString());

            if (clipboard == null)
                return;

            clipboard.setPrimaryClip(clip);
            customToast(getApplicationContext(),
                    getResources().getString(R.string.copied_to_clipboard));
        }
    }

    @OnClick(R.id.second_text_delete)
    public void secondTextDeleteOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            second_text_delete.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            second_text_delete.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        second_text.setText("");
    }

    @OnClick(R.id.second_text_share)
    public void secondTextShareOnClick() {

        // Start animation
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            second_text_share.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.default_image_button));
        }

        // Play haptic feedback
        if(Util.isHapticFeedbackEnabled(getApplicationContext())) {
            second_text_share.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        // Fetch data
        String data = second_text.getText().toString();

        // Returns before building the intent, so empty output can't be shared.
        if(data.isEmpty())
            return;

        // Present share intent
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, data);
        startActivity(Intent.createChooser(i, getString(R.string.share_intent_chooser_title)));
    }

    /**
     * Callback for solution picked via PossibleSolutionsBottomSheet
     */
    @Override
    public void onSolutionSelected(final Solution solution) {
        // Posted to the UI thread because the callback may come from elsewhere. Setting the
        // progress also redraws the thumb through the seekbar listener.
        runOnUiThread(() -> {
            second_text.setText(solution.getText());
            chipher_key_seekbar.setProgress(solution.getKey());
        });
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Shift a string by given key (int) and alphabet (String)
     *
     * @param key      int
     * @param alphabet String
     * @param input    String
     * @return String
     */
    private String shiftString(int key, String alphabet, String input) {

        // Get shared prefs
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With ignore case on, an uppercase input letter stays uppercase after the shift. With it
        // off, the output is the alphabet's own character, e.g. lowercase for the default
        // alphabet.
        boolean shouldIgnoreCase = sharedPrefs.getBoolean("pref_key_ignore_case", true);

        // Empty input returns at once, whatever the key.
        if (input.isEmpty()) {
            return "";
        }

        String enc_text = input;
        // The key is applied as repeated single steps, so the work grows with key times length.
        // Example with the default alphabet, key 2 and ignore case on: "Zoo" becomes "Aoo"... more
        // exactly "App" after one pass and "Bqq" after two, because z wraps to a and o moves to p
        // then q.
        for (int i = 0; i < key; i++) {
            StringBuilder str = new StringBuilder();
            for (int j = 0; j < enc_text.length(); j++) {

                // Get current letter
                final char letter = enc_text.charAt(j);

                // Store if letter is uppercase
                boolean isUpperCase = Character.isUpperCase(letter);

                char c;
                // Letters are found by their lowercase form, so any character whose lowercase
                // isn't in the alphabet, such as spaces, digits or punctuation, passes through
                // unchanged.
                if (alphabet.indexOf(Character.toLowerCase(letter)) == -1) {
                    // Letter not found in given alphabet just add it
                    str.append(letter);
                } else {

                    // Let pointer run over whole plain
                    if (alphabet.indexOf(Character.toLowerCase(letter)) == alphabet.length() - 1) {
                        // The last letter of the alphabet wraps around to the first.
                        c = alphabet.charAt(0);
                    } else {
                        c = alphabet.charAt(alphabet.indexOf(Character.toLowerCase(letter)) + 1);
                    }

                    // Append letter considering case
                    if(shouldIgnoreCase) {
                        if(isUpperCase) {
                            str.append(Character.toUpperCase(c));
                        }
                        else {
                            str.append(c);
                        }
                    }
                    else {
                        str.append(c);
                    }
                }
            }
            enc_text = str.toString();
        }

        return enc_text;
    }

    /**
     * Shift a string by given key (int) and alphabet (String) backwards
     *
     * @param key      int
     * @param alphabet String
     * @param input    String
     * @return String
     */
    private String shiftStringBackwards(int key, String alphabet, String input) {

        // Get shared prefs
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Same case rule as shiftString, so a forward and a backward shift with equal keys restore
        // both the letters and the case when ignore case is on.
        boolean shouldIgnoreCase = sharedPrefs.getBoolean("pref_key_ignore_case", true);

        if (input.isEmpty()) {
            return "";
        }

        String enc_text = input;
        // Mirror of shiftString, with each pass moving one letter back, e.g. "Bqq" with key 2
        // becomes "App" and then "Zoo".
        for (int i = 0; i < key; i++) {
            StringBuilder str = new StringBuilder();
            for (int j = 0; j < enc_text.length(); j++) {

                // Get current letter
                final char letter = enc_text.charAt(j);

                // Store if letter is uppercase
                boolean isUpperCase = Character.isUpperCase(letter);

                char c;
                if (alphabet.indexOf(Character.toLowerCase(letter)) == -1) {
                    // Letter not found in given alphabet just add it
                    str.append(letter);
                } else {

                    // Let pointer run over whole plain
                    if (alphabet.indexOf(Character.toLowerCase(letter)) == 0) {
                        // The first letter of the alphabet wraps around to the last.
                        c = alphabet.charAt(alphabet.length() - 1);
                    } else {
                        c = alphabet.charAt(alphabet.indexOf(Character.toLowerCase(letter)) - 1);
                    }

                    // Append letter considering case
                    if(shouldIgnoreCase) {
                        if(isUpperCase) {
                            str.append(Character.toUpperCase(c));
                        }
                        else {
                            str.append(c);
                        }
                    }
                    else {
                        str.append(c);
                    }
                }
            }
            enc_text = str.toString();
        }

        return enc_text;
    }

    /**
     * Counts the space-separated tokens that appear in the dictionary after removing ! ? . and ,
     * and lowercasing them. Example: "Hello, world!" gives the tokens "hello" and "world".
     * Repeated spaces produce empty tokens, which still add to the word count used by callers.
     */
    private int validWordsInString(String input) {
        String splits[] = input.split(" ");
        int numberOfValidWords = 0;
        for (int i = 0; i < splits.length; i++) {
            // Strip punctuation before the dictionary lookup
            String tmp = splits[i].replaceAll("[!?.,]", "");
            if (dictionary.containsKey(tmp.toLowerCase())) {
                numberOfValidWords += 1;
            }
        }
        return numberOfValidWords;
    }


    /**
     * Rates text as clear when at least a quarter of its space-separated tokens are dictionary
     * words. With 3 words the bound is 0.75, so one hit is enough; with 1 word the bound is 0.25,
     * so that word must match.
     */
    private boolean isClearText(String text) {
        int n_words = text.split(" ").length;
        int n_valid_words = validWordsInString(text);

        return n_words / 100d * 25d <= n_valid_words;
    }

    /**
     * Draws the shared thumb layout off screen: it sets the number, measures without limits, lays
     * out at the measured size, and paints into a new ARGB bitmap. Each call returns a separate
     * drawable, even though the view itself is reused.
     */
    public Drawable getThumb(int progress) {
        ((TextView) thumbView.findViewById(R.id.tvProgress)).setText(String.valueOf(progress));
        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Bitmap b = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(c);
        return new BitmapDrawable(getResources(), b);
    }

    /**
     * Renders a toast with the given string
     *
     * @param context
     * @param message
     */
    public void customToast(Context context, String message) {
        // The one shared toast layout is reused, so the latest call's text is what any visible
        // toast shows.
        toast_text.setText(message);

        // The context is used only to build the Toast; the view always comes from this activity's
        // layout.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_layout);
        toast.show();
    }

    /**
     * Read a dictionary from an input stream and save it.
     *
     * @param in InputStream
     * @throws IOException IOException
     */
    private void loadDictionaryFromInputStream(InputStream in) throws IOException {

        // Get file content
        byte[] data = new byte[in.available()];
        // The buffer is sized from available() and then filled with readFully. An empty buffer
        // throws an IOException, which loadLanguage catches to disable auto mode.
        new DataInputStream(in).readFully(data);
        int rv = data.length;

        if(rv <= 0) {
            throw new IOException("Read zero bytes.");
        }

        // Split words
        String str = new String(data, StandardCharsets.UTF_8);
        // Splits on both \n and \r\n, so word files with either line ending work.
        String words[] = str.split("\\r?\\n");
        Log.d(CLASS_TAG, "Found:" + words.length + " Words");

        // Create dictionary
        dictionary = new Hashtable<>();

        for (int i = 0; i < words.length; i++) {
            // Words are stored lowercased to match the lowercase lookups in validWordsInString;
            // duplicate lines collapse into one key.
            dictionary.put(words[i].toLowerCase(), "");
        }

        // GC
        System.gc();
    }

    /**
     * Returns the field itself, so callers see later changes from decryptOnClick, including the
     * clear() at the start of each failed search.
     */
    public List<Solution> getSolutionList() {
        return solutionList;
    }
}
