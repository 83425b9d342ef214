package com.telteria.caesardecryptor.activities;

import android.Manifest;
import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.Util;
import com.telteria.caesardecryptor.events.TriggerEvent;
import com.telteria.caesardecryptor.views.CaesarDiskView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen showing the Caesar disk. It encrypts or decrypts the field one character at a time with a
 * timed disk animation, and exports the disk or its cutout as PNG or JPEG. While an animation
 * runs, the disk, field, buttons and seek bar are disabled. Every path that ends it (end of text,
 * cancel, export, onStop) enables them again.
 */
public class CipherDiskActivity extends AppCompatActivity {

    @BindView(R.id.caesarDisk)
    CaesarDiskView caesarDiskView;

    @BindView(R.id.showcase_encrypt_button)
    MaterialButton encryptButton;

    @BindView(R.id.showcase_decrypt_button)
    MaterialButton decryptButton;

    @BindView(R.id.showcase_cancel_button)
    MaterialButton cancelButton;

    @BindView(R.id.showcase_min_value)
    TextView min_value;

    @BindView(R.id.showcase_max_value)
    TextView max_value;

    @BindView(R.id.showcase_cipher_key)
    SeekBar chipher_key_seekbar;

    @BindView(R.id.cipher_return_image)
    ImageView return_image;

    @BindView(R.id.cipher_settings_image)
    ImageView settings_image;

    @BindView(R.id.txt_pin_entry)
    PinEntryEditText pinEntryEditText;

    @BindView(R.id.saveDiskFloatingButton)
    FloatingActionButton saveDiskFloatingButton;

    @BindView(R.id.saveDiskLayout)
    RelativeLayout saveDiskLayout;

    @BindView(R.id.saveDiskCloseImage)
    ImageView saveDiskCloseImage;

    @BindView(R.id.saveDiskImageDimensions)
    Spinner saveDiskImageDimensionsSpinner;

    @BindView(R.id.saveDiskImageExportButton)
    MaterialButton saveDiskImageExportButton;

    @BindView(R.id.saveDiskImageFormat)
    Spinner saveDiskImageFormatSpinner;

    @BindView(R.id.saveDiskImagePrintDimensions)
    Spinner saveDiskImagePrintDimensionsSpinner;

    @BindView(R.id.saveDiskImagePrintExportButton)
    MaterialButton saveDiskImagePrintExportButton;

    @BindView(R.id.saveDiskImagePrintFormat)
    Spinner saveDiskImagePrintFormatSpinner;

    private String original_text;

    /**
     * These lists only feed the spinner arrays. Their strings must match dimStringToPoint,
     * dimCutoutStringToPoint and the "JPEG" checks exactly.
     */
    private static List<String> dimList = new ArrayList<>();
    private static List<String> dimCutoutList = new ArrayList<>();
    private static List<String> fileList = new ArrayList<>();

    static {
        dimList.add("512 x 512");
        dimList.add("1024 x 1024");
        dimList.add("2048 x 2048");
    }

    /**
     * Static initializers run in textual order, so dimList is already filled when this array is
     * sized. The array that toArray returns is the one stored.
     */
    private static String[] dimArr = new String[dimList.size()];

    static {
        dimArr = dimList.toArray(dimArr);
    }


    static {
        dimCutoutList.add("1024 x 512");
        dimCutoutList.add("2048 x 1024");
        dimCutoutList.add("4096 x 2048");
    }

    private static String[] dimCutoutArr = new String[dimCutoutList.size()];

    static {
        dimCutoutArr = dimCutoutList.toArray(dimCutoutArr);
    }

    static {
        // The format name also becomes the lowercased file extension (png, jpeg) and is passed to
        // Util.saveBitmap.
        fileList.add("PNG");
        fileList.add("JPEG");
    }

    private static String[] fileArr = new String[fileList.size()];

    static {
        fileArr = fileList.toArray(fileArr);
    }

    private View thumbView;

    //Custom TOAST
    private View toast_layout;
    private TextView toast_text;

    //showcase timing
    private Handler animationHandler = new Handler();
    private int animation_current_character = 0;

    private boolean saveDiskLayoutVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cipher_disk_coordinator);
        ButterKnife.bind(this);

        //Add the animation effect on switching among the activity tabs
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Look up layout object
        toast_layout = getLayoutInflater()
                .inflate(
                        R.layout.custom_toast,
                        findViewById(R.id.toast_layout_root)
                );

        // Look up sub-layout object
        toast_text = toast_layout.findViewById(R.id.text);

        // Add long-press support to the original encrypted text input
        registerForContextMenu(pinEntryEditText);
        // Returning true consumes the long press, so the paste/copy menu opens instead of the
        // field's own long-press handling.
        pinEntryEditText.setOnLongClickListener(view -> {
            pinEntryEditText.showContextMenu();
            return true;
        });

        //Init the dummy yet exactly same as the real thumb
        thumbView = LayoutInflater.from(this).inflate(R.layout.layout_seekbar_thumb, null, false);

        //event handler for seek bar thumb progress
        chipher_key_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Progress should always be higher of equal to 1 (translation process won't work otherwise)
                if (progress == 0) {
                    // Progress 0 is shown as 1, matching the key that encrypt and decrypt use in
                    // that case.
                    seekBar.setThumb(getThumb(1));
                } else {
                    seekBar.setThumb(getThumb(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Get the alphabet on start up of the application
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to the 26-letter a-z alphabet when no selection is stored.
        String alphabet = preferences.getString("pref_selected_alphabet", "abcdefghijklmnopqrstuvwxyz");

        //Set the alphabet of the ring
        caesarDiskView.setAlphabet(alphabet);
        min_value.setText("1");
        // Keys run from 1 to length - 1. With 26 letters the maximum is 25, since a shift of 26
        // would return every letter to itself.
        max_value.setText(String.valueOf(alphabet.length() - 1)); //-1 because of array
        chipher_key_seekbar.setMax(alphabet.length() - 1); //-1 because of an array
        chipher_key_seekbar.setProgress(1);

        //Initial adapters for the spinners
        ArrayAdapter<String> dimensionsAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, dimArr);
        dimensionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> cutoutDimensionsAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, dimCutoutArr);
        cutoutDimensionsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> formatAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, fileArr);
        formatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Populate all spinners
        saveDiskImageDimensionsSpinner.setAdapter(dimensionsAdapter);
        // Index 1 selects 1024 x 1024 here and 2048 x 1024 below, the same sizes the
        // string-to-Point fallbacks return.
        saveDiskImageDimensionsSpinner.setSelection(1);
        saveDiskImageFormatSpinner.setAdapter(formatAdapter);

        saveDiskImagePrintDimensionsSpinner.setAdapter(cutoutDimensionsAdapter);
        saveDiskImagePrintDimensionsSpinner.setSelection(1);
        saveDiskImagePrintFormatSpinner.setAdapter(formatAdapter);

        //Register for alphabet change events
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        //Reset the Animation Handler
        if (animationHandler != null) {
            // Dropping all pending steps ends an animation midway. The field keeps the characters
            // already translated and the controls are unlocked. The handler is left null, and
            // encrypt and decrypt create a new one.
            animationHandler.removeCallbacksAndMessages(null);
        }
        animationHandler = null;

        //Reinitialize the current state
        caesarDiskView.setTouchEnabled(true);
        pinEntryEditText.setEnabled(true);
        encryptButton.setEnabled(true);
        decryptButton.setEnabled(true);
        chipher_key_seekbar.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate and unregistered here, not in onStop, so an alphabet change made
        // in SettingsActivity still arrives while this activity is stopped beneath it.
        super.onDestroy();

        //Unregister from alphabet change events
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();

        //Add the reversed animation when exiting the activity
        overridePendingTransition(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        MenuInflater interfaceInflater = getMenuInflater();
        interfaceInflater.inflate(R.menu.paste_menu, menu);
        menu.setHeaderTitle("Select The Action");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.paste) {
            //Click on Paste context menu item
            Log.d("CAESAR", "Paste the shit.");

            //Get ClipboardManager object and check if copied text exists
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard == null) {
                return true;
            }

            if (!clipboard.hasPrimaryClip()) {
                return true;
            }

            //Check if it contains plain text
            if (!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                return true;
            }

            //Get text data from clipboard
            ClipData clipData = clipboard.getPrimaryClip();

            if (clipData != null) {
                // Each text item overwrites the field, so with several items the last one stays.
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getText() != null) {
                        String copied_text = clipData.getItemAt(i).getText().toString();
                        Log.d("CAESAR", "Pasting text.");

                        //Paste the copied text into the editText box
                        pinEntryEditText.setText(copied_text);
                    }
                }
            }

        } else if (item.getItemId() == R.id.copy) {
            //Click on Copy context menu item
            Log.d("CAESAR", "Copy the shit.");

            //Get ClipboardManager object to be able to copy text to clipboard
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboard == null) {
                return true;
            }

            //Copy the the text to clipboard
            ClipData clipData = ClipData.newPlainText("Text", pinEntryEditText.getText().toString());
            clipboard.setPrimaryClip(clipData);

            //Show some kind of message to the user
            customToast(getApplicationContext(), getResources().getString(R.string.copied_to_clipboard));
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Android backpress button pressed
        if (saveDiskLayoutVisible) {
            // While the export panel is open, back closes it instead of leaving.
            hideSaveDiskLayout();
        } else {
            super.onBackPressed();
        }

    }

    @Subscribe
    public void onTriggerEvent(TriggerEvent event) {
        // Only event id 2 reloads the alphabet; other ids are ignored. A plain @Subscribe delivers
        // on the posting thread, so the view updates are moved to the main thread. The key resets
        // to 1 because the old key may exceed the new alphabet's range.
        if (event.getId() == 2) {
            runOnUiThread(() -> {
                //Get the alphabet
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String alphabet = preferences.getString("pref_selected_alphabet", "abcdefghijklmnopqrstuvwxyz");

                //Set the alphabet of the ring
                caesarDiskView.setAlphabet(alphabet);
                min_value.setText("1");
                max_value.setText(String.valueOf(alphabet.length() - 1)); //-1 because of array
                chipher_key_seekbar.setMax(alphabet.length() - 1); //-1 because of an array
                chipher_key_seekbar.setProgress(1);
            });
        }
    }

    //region: Listener

    @OnClick(R.id.saveDiskFloatingButton)
    public void saveDiskFloatingButtonOnClick() {
        //Animation
        saveDiskFloatingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.default_image_button));

        //Haptic feedback
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            saveDiskFloatingButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Clean up encrypt animation logic
        if (animationHandler != null) {
            // Stops a running animation the same way as onStop. The field keeps whatever
            // characters were already translated.
            animationHandler.removeCallbacksAndMessages(null);
        }
        animationHandler = null;

        //Set all buttons to be enabled again
        caesarDiskView.setTouchEnabled(true);
        pinEntryEditText.setEnabled(true);
        encryptButton.setEnabled(true);
        decryptButton.setEnabled(true);
        chipher_key_seekbar.setEnabled(true);

        //Display export chooser menu
        showSaveDiskLayout();
        saveDiskLayoutVisible = true;
    }

    @OnClick(R.id.cipher_settings_image)
    public void settings_image_handler() {
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            settings_image.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Switch to the settings activity
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @OnClick(R.id.cipher_return_image)
    public void return_image_handler() {
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            return_image.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        finish();
    }

    @OnClick(R.id.saveDiskCloseImage)
    public void saveDiskCloseImageOnClick() {
        //Animation
        saveDiskCloseImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.default_image_button));

        //Haptic feedback
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            saveDiskCloseImage.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Hide save disk menu
        hideSaveDiskLayout();
        saveDiskLayoutVisible = false;
    }

    @OnClick(R.id.saveDiskImageExportButton)
    public void saveDiskImageExportButtonOnClick() {
        // Disabled while the permission check and export run. Every exit below (low memory, failed
        // write, denial, success) enables it again.
        saveDiskImageExportButton.setEnabled(false);

        //Check for storage permission on Marshmellow and higher
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        //Get the user selected dimension
                        String dim = (String) saveDiskImageDimensionsSpinner.getSelectedItem();
                        String fileFormat = (String) saveDiskImageFormatSpinner.getSelectedItem();

                        //Transform the dimensions to the correct format
                        final Point dim_point = dimStringToPoint(dim); //Convert to Point type

                        //Calculate maximum RAM size
                        long maxMemory = Runtime.getRuntime().maxMemory();
                        // The product is computed in int before it is widened to long. The largest
                        // option, 4096 x 2048 x 4 = 33,554,432, still fits.
                        long calculatedMemory = dim_point.x * dim_point.y * 4; //Calculated only for bitmaps with 4 channels

                        Log.d("CAESAR", "maxMemory:" + maxMemory / 1024 + "kb");
                        Log.d("CAESAR", "calculated memory size:" + calculatedMemory / 1024 + "kb");

                        // Compares the raw ARGB_8888 size (4 bytes per pixel) with the heap
                        // ceiling from maxMemory, not with the free memory. For example, 2048 x
                        // 2048 needs 16,777,216 bytes (16384 kb).
                        if (calculatedMemory >= maxMemory) {
                            Log.e("CAESAR", "Preventing possible OOM error...");
                            customToast(CipherDiskActivity.this, getString(R.string.toast_low_ram));
                            saveDiskImageExportButton.setEnabled(true);
                            return;
                        }

                        //Create the bitmap of the requested size
                        Bitmap bitmap = Bitmap.createBitmap(dim_point.x, dim_point.y, Bitmap.Config.ARGB_8888);

                        //Draw the ring into the created bitmap
                        //Check if the user requested a transparent ring or JPEG
                        if (fileFormat.equals("JPEG")) {
                            // JPEG cannot store an alpha channel, so it is drawn with false; PNG
                            // is drawn with true.
                            caesarDiskView.drawDiskToBitmap(bitmap, false);
                        } else {
                            caesarDiskView.drawDiskToBitmap(bitmap, true);
                        }

                        //Make sure save directory exists
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        File dir = new File(extStorageDirectory + "/" + getResources().getString(R.string.app_name));

                        //Create the dir if it doesn't exist
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        //Create the file name
                        long timestamp = System.currentTimeMillis() / 1000;
                        // The name carries whole seconds, e.g. CipherDisk-<seconds>.png. Two
                        // exports of the same format within one second map to the same file, and
                        // the delete below makes the later one replace the earlier. The disk and
                        // cutout exports share this pattern.
                        String file_name = "CipherDisk-" + timestamp + "." + fileFormat.toLowerCase();

                        //Create the file (placeholder)
                        File file = new File(dir, file_name);

                        //Check if image already exists (it shouldn't but if, remove it and save the new image)
                        if (file.exists()) {
                            file.delete();
                        }

                        //Create output stream and write into the file (overwrite)
                        try {
                            Util.saveBitmap(bitmap, fileFormat, file);
                        } catch (IOException e) {
                            Log.w("CAESAR", "Failed to save bitmap:" + e);

                            //Display error message
                            customToast(CipherDiskActivity.this, getString(R.string.toast_failed_to_save_image));

                            //Allow user to retry
                            saveDiskImageExportButton.setEnabled(true);

                            return;
                        }

                        //Log the absolute path of the saved file
                        Log.i("CAESAR", "File saved as:" + file.getAbsolutePath());

                        //Display toast that the image was saved
                        customToast(CipherDiskActivity.this, getString(R.string.toast_image_saved) + file.getAbsolutePath());

                        //Notify media scanner of created image
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // Both the broadcast and MediaScannerConnection.scanFile ask the media
                        // scanner to index the new file so it appears in galleries. The scan
                        // callback does nothing.
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        CipherDiskActivity.this.sendBroadcast(mediaScanIntent);

                        MediaScannerConnection.scanFile(
                                CipherDiskActivity.this,
                                new String[]{file.getAbsolutePath()},
                                null,
                                (path, uri) -> {
                                }
                        );

                        saveDiskImageExportButton.setEnabled(true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        customToast(CipherDiskActivity.this, getString(R.string.toast_permission_required));
                        saveDiskImageExportButton.setEnabled(true);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Log.i("CAESAR", "onPermissionRationaleShouldBeShown");
                        // Continues the request without showing a rationale, so the system dialog
                        // appears directly.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same flow as the disk export, but it draws the cutout version at the 2:1 sizes from
     * dimCutoutArr.
     */
    @OnClick(R.id.saveDiskImagePrintExportButton)
    public void saveDiskImagePrintExportButtonOnClick() {
        saveDiskImagePrintExportButton.setEnabled(false);

        //Check for storage permission on Marshmellow and higher
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        //Get the user selected dimension
                        String dim = (String) saveDiskImagePrintDimensionsSpinner.getSelectedItem();
                        String fileFormat = (String) saveDiskImagePrintFormatSpinner.getSelectedItem();

                        //Transform the dimensions to the correct format
                        final Point dim_point = dimCutoutStringToPoint(dim); //Convert to Point type

                        //Calculate maximum RAM size
                        long maxMemory = Runtime.getRuntime().maxMemory();
                        long calculatedMemory = dim_point.x * dim_point.y * 4; //Calculated only for bitmaps with 4 channels

                        Log.d("CAESAR", "maxMemory:" + maxMemory / 1024 + "kb");
                        Log.d("CAESAR", "calculated memory size:" + calculatedMemory / 1024 + "kb");

                        if (calculatedMemory >= maxMemory) {
                            Log.e("CAESAR", "Preventing possible OOM error...");
                            customToast(CipherDiskActivity.this, getString(R.string.toast_low_ram));
                            saveDiskImagePrintExportButton.setEnabled(true);
                            return;
                        }

                        //Create the bitmap of the requested size
                        Bitmap bitmap = Bitmap.createBitmap(dim_point.x, dim_point.y, Bitmap.Config.ARGB_8888);

                        //Draw the ring into the created bitmap
                        //Check if the user requested a transparent ring or JPEG
                        if (fileFormat.equals("JPEG")) {
                            caesarDiskView.drawCutoutDiskToBitmap(bitmap, false);
                        } else {
                            caesarDiskView.drawCutoutDiskToBitmap(bitmap, true);
                        }

                        //Make sure save directory exists
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        File dir = new File(extStorageDirectory + "/" + getResources().getString(R.string.app_name));

                        //Create the dir if it doesn't exist
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        //Create the file name
                        long timestamp = System.currentTimeMillis() / 1000;
                        String file_name = "CipherDisk-" + timestamp + "." + fileFormat.toLowerCase();

                        //Create the file (placeholder)
                        File file = new File(dir, file_name);

                        //Check if image already exists (it shouldn't but if, remove it and save the new image)
                        if (file.exists()) {
                            file.delete();
                        }

                        //Create output stream and write into the file (overwrite)
                        try {
                            Util.saveBitmap(bitmap, fileFormat, file);
                        } catch (IOException e) {
                            Log.w("CAESAR", "Failed to save bitmap:" + e);

                            //Display error message
                            customToast(CipherDiskActivity.this, getString(R.string.toast_failed_to_save_image));

                            //Allow user to retry
                            saveDiskImagePrintExportButton.setEnabled(true);

                            return;
                        }

                        //Log the absolute path of the saved file
                        Log.i("CAESAR", "File saved as:" + file.getAbsolutePath());

                        //Display toast that the image was saved
                        customToast(CipherDiskActivity.this, getString(R.string.toast_image_saved) + file.getAbsolutePath());

                        //Notify media scanner of created image
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        CipherDiskActivity.this.sendBroadcast(mediaScanIntent);

                        MediaScannerConnection.scanFile(
                                CipherDiskActivity.this,
                                new String[]{file.getAbsolutePath()},
                                null,
                                (path, uri) -> {
                                }
                        );

                        saveDiskImagePrintExportButton.setEnabled(true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        customToast(CipherDiskActivity.this, getString(R.string.toast_permission_required));
                        saveDiskImagePrintExportButton.setEnabled(true);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Log.i("CAESAR", "onPermissionRationaleShouldBeShown");
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    /**
     * Ends the animation like onStop and, unlike onStop, also clears both marks.
     */
    @OnClick(R.id.showcase_cancel_button)
    public void cancel_button_handler() {
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            cancelButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Reset the Animation Handler
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
        }
        animationHandler = null;

        //Reinitialize the current state
        caesarDiskView.setTouchEnabled(true);
        pinEntryEditText.setEnabled(true);
        encryptButton.setEnabled(true);
        decryptButton.setEnabled(true);
        chipher_key_seekbar.setEnabled(true);

        //Clear the character markings
        caesarDiskView.markCharacterFirstDisk(' ');
        caesarDiskView.markCharacterSecondDisk(' ');
    }

    /**
     * Encrypt runs as a chain of timed steps. The disk rotates to the key, then after one second
     * rotates to the first character. For each character it waits one second, writes the shifted
     * character into the field, waits another second, clears the marks and rotates to the next.
     * Each character therefore costs about two seconds plus its rotation. The chain stops as soon
     * as animationHandler is null, which is how cancel, export and onStop end it.
     */
    @OnClick(R.id.showcase_encrypt_button)
    public void encrypt_button_handler() {
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            encryptButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Check if Animation Handler exists, otherwise create it (destroyed in the onStop method)
        if (animationHandler == null) {
            // onStop, cancel and export set the handler to null, so a new one is needed before
            // posting steps.
            animationHandler = new Handler();
        }

        //Reinitialize animation current element
        animation_current_character = 0;

        //Prepare application to be "locked" for user input (since the animation is showing)
        original_text = pinEntryEditText.getText().toString(); //Plain original text, get the text from the editText
        // Empty input returns before the controls are locked and before any animation, so nothing
        // needs undoing.
        if (original_text.length() == 0) { //Fallback if there is no original text
            return;
        }

        //At this point we "lock" the application
        caesarDiskView.setTouchEnabled(false);
        pinEntryEditText.setEnabled(false);
        encryptButton.setEnabled(false);
        decryptButton.setEnabled(false);
        chipher_key_seekbar.setEnabled(false);

        //Show animation with one second frame delay!
        //The listener for the end of each animation step
        Animator.AnimatorListener rotateCharacterListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Delayed UI changes through the animation handler
                if (animationHandler != null) {
                    // Captured so the nested delayed step can hand the same listener to the next
                    // rotation, which keeps the chain going.
                    Animator.AnimatorListener currentAnimationListener = this;

                    // replace keeps the text length, so this bound guards charAt against a step
                    // that runs after the last index was already written.
                    animationHandler.postDelayed(() -> {
                        //Check if we are at the end of the string
                        if (original_text.length() <= animation_current_character) {
                            //Prevents an out of bounds access while calling .charAt(i) on original_text.
                            return;
                        } else {
                            //Mark the character that is being translated
                            //Check if the character is in the current alphabet
                            if (caesarDiskView.getAlphabet().indexOf(Character.toLowerCase(original_text.charAt(animation_current_character))) == -1) {
                                //Not found
                            } else {
                                // Marks use the lowercase form to match the alphabet entries. The
                                // field itself keeps the original case through shift_string.
                                char originalCharacter = Character.toLowerCase(original_text.charAt(animation_current_character));

                                //Calculate the rotated character and convert it to lowercase char
                                char lowercaseCharacterShifted = Character.toLowerCase(shift_string(caesarDiskView.getKey(), caesarDiskView.getAlphabet(), original_text.charAt(animation_current_character) + "").charAt(0));

                                //Mark the characters that are being translated on the disk (correct format is required)
                                caesarDiskView.markCharacterFirstDisk(originalCharacter);
                                caesarDiskView.markCharacterSecondDisk(lowercaseCharacterShifted);
                            }

                            //Create the translated character
                            String translated_text = replace(original_text, animation_current_character, shift_string(caesarDiskView.getKey(), caesarDiskView.getAlphabet(), original_text.charAt(animation_current_character) + "").charAt(0));

                            //Set the text in the editText views
                            pinEntryEditText.setText(translated_text);

                            //Set new original text to be the translated text
                            original_text = translated_text;
                            // The index advances over every character, including ones outside the
                            // alphabet. Those get no marks and are written back unchanged.
                            animation_current_character++;

                            //Unmark the original character after a delay
                            if (animationHandler != null) {
                                // After the marks are cleared, either the controls are unlocked
                                // (past the last character) or the next rotation starts with this
                                // same listener, whose onAnimationEnd handles that character.
                                animationHandler.postDelayed(() -> {
                                    //Unmark the current character (using space, not possible character)
                                    caesarDiskView.markCharacterFirstDisk(' ');
                                    caesarDiskView.markCharacterSecondDisk(' ');

                                    //Check if the next character is valid, if the last one was already processed don't
                                    //Rotate the character
                                    if (animation_current_character > original_text.length() - 1) { //We reached the end, so allow interaction again in the original state
                                        //Allow interaction with the views again
                                        caesarDiskView.setTouchEnabled(true);
                                        pinEntryEditText.setEnabled(true);
                                        encryptButton.setEnabled(true);
                                        decryptButton.setEnabled(true);
                                        chipher_key_seekbar.setEnabled(true);
                                    } else {
                                        //Prepare the next character and then rotate
                                        caesarDiskView.rotateToCharacter(original_text.charAt(animation_current_character), currentAnimationListener);
                                    }
                                }, 1000);
                            }
                        }
                    }
                    , 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Do nothing
            }
        };

        //The listener that starts rotating to the first character once the key rotation has ended
        Animator.AnimatorListener startRotationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Rotate to first character ONLY! (no text is change to the character by these animations) after one second
                if (animationHandler != null) {
                    // charAt(0) cannot fail here because an empty field returns before any
                    // animation starts.
                    animationHandler.postDelayed(() -> caesarDiskView.rotateToCharacter(
                            original_text.charAt(0),
                            rotateCharacterListener
                    ), 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Do nothing
            }
        };

        //Get current chiper key and to avoid 0 return use 1 instead
        int current_cipher_key = chipher_key_seekbar.getProgress();

        // The seek bar can report 0 even though its minimum label reads 1. 0 is raised to 1,
        // matching the thumb, which shows 1 for 0.
        if (current_cipher_key == 0) {
            current_cipher_key = 1;
        }

        //Set the key and rotate the disk
        caesarDiskView.setKeyAndRotate(current_cipher_key, startRotationListener);
    }

    /**
     * Mirrors encrypt, but shifts each character back by the key and rotates on the second disk.
     * The first disk is marked with the recovered character and the second with the input
     * character, the same sides as in encrypt.
     */
    @OnClick(R.id.showcase_decrypt_button)
    public void decrypt_button_handler() {
        if (Util.isHapticFeedbackEnabled(getApplicationContext())) {
            decryptButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        //Check if Animation Handler exists, otherwise create it (destroyed in the onStop method)
        if (animationHandler == null) {
            animationHandler = new Handler();
        }

        //Reinitialize animation current element
        animation_current_character = 0;

        //Prepare application to be "locked" for user input (since the animation is showing)
        original_text = pinEntryEditText.getText().toString(); //Plain original text, get the text from the editText
        if (original_text.length() == 0) { //Fallback if there is no original text
            return;
        }

        //At this point we "lock" the application
        caesarDiskView.setTouchEnabled(false);
        pinEntryEditText.setEnabled(false);
        encryptButton.setEnabled(false);
        decryptButton.setEnabled(false);
        chipher_key_seekbar.setEnabled(false);

        //Show animation with one second frame delay!
        //The listener for the end of each animation step
        Animator.AnimatorListener rotateCharacterListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Delayed UI changes through the animation handler
                if (animationHandler != null) {
                    Animator.AnimatorListener currentAnimationListener = this;

                    animationHandler.postDelayed(() -> {
                        //Check if we are at the end of the string
                        if (original_text.length() <= animation_current_character) {
                            //Prevents an out of bounds access while calling .charAt(i) on original_text.
                            return;
                        } else {
                            //Mark the character (that we are pointing at) in the decrypted text
                            //Check if the character is in the current alphabet
                            if (caesarDiskView.getAlphabet().indexOf(Character.toLowerCase(original_text.charAt(animation_current_character))) == -1) {
                                //Not found
                            } else {
                                //Calculate the rotated character
                                char shiftedCharacter = Character.toLowerCase(shift_string_backwards(caesarDiskView.getKey(), caesarDiskView.getAlphabet(), original_text.charAt(animation_current_character) + "").charAt(0));
                                char originalCharacter = Character.toLowerCase(original_text.charAt(animation_current_character));

                                //Mark the characters that are being translated on the disk
                                caesarDiskView.markCharacterFirstDisk(shiftedCharacter);
                                caesarDiskView.markCharacterSecondDisk(originalCharacter);
                            }

                            //Create the translated character
                            String translated_text = replace(original_text, animation_current_character, shift_string_backwards(caesarDiskView.getKey(), caesarDiskView.getAlphabet(), original_text.charAt(animation_current_character) + "").charAt(0));

                            //Set the text in the editText views
                            pinEntryEditText.setText(translated_text);

                            //Set new original text to be the translated text
                            original_text = translated_text;
                            animation_current_character++;

                            //Unmark the original character after a delay
                            if (animationHandler != null) {
                                animationHandler.postDelayed(() -> {
                                    //Unmark the current character (using space, not possible character)
                                    caesarDiskView.markCharacterFirstDisk(' ');
                                    caesarDiskView.markCharacterSecondDisk(' ');

                                    //Check if the next character is valid, if the last one was already processed don't
                                    //Rotate the character
                                    if (animation_current_character > original_text.length() - 1) { //We reached the end, so allow interaction again in the original state
                                        //Allow interaction with the views again
                                        caesarDiskView.setTouchEnabled(true);
                                        pinEntryEditText.setEnabled(true);
                                        encryptButton.setEnabled(true);
                                        decryptButton.setEnabled(true);
                                        chipher_key_seekbar.setEnabled(true);
                                    } else {
                                        //Prepare the next character and then rotate it
                                        caesarDiskView.rotateToCharacterSecondDisk(original_text.charAt(animation_current_character), currentAnimationListener);
                                    }
                                }, 1000);
                            }
                        }
                    }
                    , 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Do nothing
            }
        };

        //The listener that starts rotating to the first character once the key rotation has ended
        Animator.AnimatorListener startRotationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //Rotate to first character ONLY! (no text is change to the character by these animations) after one second
                if (animationHandler != null) {
                    // charAt(0) is safe for the same reason as in encrypt: empty input never
                    // reaches this point.
                    animationHandler.postDelayed(() -> caesarDiskView.rotateToCharacterSecondDisk(
                            original_text.charAt(0),
                            rotateCharacterListener
                    ), 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //Do nothing
            }
        };

        //Get current chiper key and to avoid 0 return use 1 instead
        int current_cipher_key = chipher_key_seekbar.getProgress();

        if (current_cipher_key == 0) {
            current_cipher_key = 1;
        }

        //Set the key and rotate the disk
        caesarDiskView.setKeyAndRotate(current_cipher_key, startRotationListener);
    }

    //endregion

    //region: customThumbAdapter

    //function to create bitmap from view and return the view as a drawable so that the thumb is updated gradually

    public Drawable getThumb(int progress) {

        // Renders the offscreen thumb layout into a new bitmap on every progress change so the
        // thumb shows the number. It is measured UNSPECIFIED so it takes its natural size.
        TextView tvProgress = thumbView.findViewById(R.id.tvProgress);
        tvProgress.setText(String.valueOf(progress));

        thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(canvas);

        return new BitmapDrawable(getResources(), bitmap);
    }

    //endregion

    private String shift_string(int numPositions, String alphabet, String origStr) {

        // Shifts each alphabet character forward by numPositions, one step per pass, so the cost
        // grows with key times length. Characters are looked up by their lowercase form, so only
        // lowercase (or caseless) alphabet entries can ever match. With duplicate entries, indexOf
        // uses the first one. Example with a-z and key 3: "xYz!" becomes "aBc!" when
        // pref_key_ignore_case is true (the default) and "abc!" when it is false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (origStr.isEmpty()) {
            return "";
        }

        // A key of 0 or less runs no pass and returns the input unchanged.
        String shiftedString = origStr;

        for (int i = 0; i < numPositions; i++) {

            StringBuilder resultStringBuilder = new StringBuilder();

            for (int j = 0, length = shiftedString.length(); j < length; j++) {

                char charVal = shiftedString.charAt(j);
                boolean is_uppercase = Character.isUpperCase(charVal);

                if (alphabet.indexOf(Character.toLowerCase(charVal)) == -1) { //Character in alphabet not found (Latin, Cyrillic,...)
                    resultStringBuilder.append(charVal);
                } else { //character found
                    char returnChar;

                    //We are at the end of the alphabet
                    if (alphabet.indexOf(Character.toLowerCase(charVal)) == (alphabet.length() - 1)) {
                        // The last alphabet entry wraps to the first, so with a-z 'z' becomes 'a'.
                        returnChar = alphabet.charAt(0);
                    } else { //We are inside the alphabet
                        returnChar = alphabet.charAt(alphabet.indexOf(Character.toLowerCase(charVal)) + 1);
                    }

                    //Check if transform ignore case is enabled and check to which case of the letter (lower or upper) we need to revert
                    if (preferences.getBoolean("pref_key_ignore_case", true)) {
                        if (is_uppercase) {
                            returnChar = Character.toUpperCase(returnChar);
                            resultStringBuilder.append(returnChar);
                        } else {
                            resultStringBuilder.append(returnChar);
                        }
                    } else {
                        resultStringBuilder.append(returnChar);
                    }
                }
            }

            //Update the shifted string and perform this again for the next number
            shiftedString = resultStringBuilder.toString();
        }

        return shiftedString;
    }

    private String shift_string_backwards(int numPositions, String alphabet, String origStr) {

        // Inverse of shift_string: each pass moves one entry back, and the first entry wraps to
        // the last. With a-z and key 3, "aBc!" gives "xYz!" when case is kept. The same lowercase
        // lookup rule applies.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        if (origStr.isEmpty()) {
            return "";
        }

        String shiftedString = origStr;

        for (int i = 0; i < numPositions; i++) {

            StringBuilder resultStringBuilder = new StringBuilder();

            for (int j = 0, length = shiftedString.length(); j < length; j++) {

                char charVal = shiftedString.charAt(j);
                boolean is_uppercase = Character.isUpperCase(charVal);

                if (alphabet.indexOf(Character.toLowerCase(charVal)) == -1) { //Character in alphabet not found (Latin, Cyrillic,...)
                    resultStringBuilder.append(charVal);
                } else { //character found
                    char returnChar;

                    //We are at the front of the alphabet
                    if (alphabet.indexOf(Character.toLowerCase(charVal)) == 0) {
                        // With a-z, 'a' becomes 'z'.
                        returnChar = alphabet.charAt(alphabet.length() - 1);
                    } else { //We are inside the alphabet
                        returnChar = alphabet.charAt(alphabet.indexOf(Character.toLowerCase(charVal)) - 1);
                    }

                    //Check if transform ignore case is enabled and check to which case of the letter (lower or upper) we need to revert
                    if (preferences.getBoolean("pref_key_ignore_case", true)) {
                        if (is_uppercase) {
                            returnChar = Character.toUpperCase(returnChar);
                            resultStringBuilder.append(returnChar);
                        } else {
                            resultStringBuilder.append(returnChar);
                        }
                    } else {
                        resultStringBuilder.append(returnChar);
                    }
                }
            }

            //Update the shifted string and perform this again for the next number
            shiftedString = resultStringBuilder.toString();
        }

        return shiftedString;
    }

    /**
     * Returns null for null input and the input unchanged for an out-of-range index. Otherwise it
     * returns a copy with one char swapped, so the length never changes, and the animation's end
     * checks depend on that.
     */
    public String replace(String str, int index, char replace) {
        if (str == null) {
            return null;
        } else if (index < 0 || index >= str.length()) {
            return str;
        }
        char[] chars = str.toCharArray();
        chars[index] = replace;
        return String.valueOf(chars);
    }

    //Display custom toast
    public void customToast(Context context, String toast_message) {
        // Every toast reuses the single layout inflated in onCreate. The text is overwritten on
        // each call, so a toast still on screen shows the newest message.
        toast_text.setText(toast_message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toast_layout);
        toast.show();
    }

    /**
     * Reveals the export panel as a circle growing from the button's centre over 250 ms. The
     * radius is the screen diagonal, so the circle covers the whole screen from any centre on it.
     * For example, 1080 x 1920 gives 2202.
     */
    private void showSaveDiskLayout() {
        saveDiskFloatingButton.setVisibility(View.GONE);

        // Circular reveal needs API 21 (Lollipop). Older versions only toggle visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            Display display = this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;

            Rect rect = new Rect();
            saveDiskFloatingButton.getGlobalVisibleRect(rect);
            int cx = rect.centerX();
            int cy = rect.centerY();

            // get the final radius for the clipping circle
            int finalRadius = (int) Math.hypot(width, height);

            // create the animator for this radius
            Animator anim = ViewAnimationUtils.createCircularReveal(saveDiskLayout, cx, cy, 0, finalRadius);

            //Show the menu within 250ms
            anim.setDuration(250);

            // make the view visible and start the animation
            saveDiskLayout.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            // make the view visible
            saveDiskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the reveal in reverse, from the diagonal down to zero, and hides the panel and shows
     * the button only once it ends. Before API 21 both happen at once. The flag is cleared at once
     * rather than after the animation, so a back press during those 250 ms leaves the activity.
     */
    private void hideSaveDiskLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // get the center for the clipping circle
            Display display = this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;

            Rect rect = new Rect();
            saveDiskFloatingButton.getGlobalVisibleRect(rect);
            int cx = rect.centerX();
            int cy = rect.centerY();

            // get the initial radius for the clipping circle
            int initialRadius = (int) Math.hypot(width, height);

            // create the animation (the final radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(saveDiskLayout, cx, cy, initialRadius, 0);

            //Hide the menu within 250ms
            anim.setDuration(250);

            // make the view invisible when the animation is done
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    saveDiskLayout.setVisibility(View.GONE);
                    saveDiskFloatingButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    saveDiskLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // start the animation
            anim.start();
        } else {
            // hide the view and show the button again
            saveDiskLayout.setVisibility(View.GONE);
            saveDiskFloatingButton.setVisibility(View.VISIBLE);
        }

        saveDiskLayoutVisible = false;
    }

    /**
     * Input must match a dimList string exactly. Anything else falls back to 1024 x 1024, the size
     * the spinner selects by default.
     */
    private Point dimStringToPoint(String str) {
        if (str.equals("512 x 512")) {
            return new Point(512, 512);
        } else if (str.equals("1024 x 1024")) {
            return new Point(1024, 1024);
        } else if (str.equals("2048 x 2048")) {
            return new Point(2048, 2048);
        } else {
            return new Point(1024, 1024);
        }

    }

    /**
     * Input must match a dimCutoutList string exactly. Anything else falls back to 2048 x 1024,
     * the default selection of the print spinner.
     */
    private Point dimCutoutStringToPoint(String str) {
        if (str.equals("1024 x 512")) {
            return new Point(1024, 512);
        } else if (str.equals("2048 x 1024")) {
            return new Point(2048, 1024);
        } else if (str.equals("4096 x 2048")) {
            return new Point(4096, 2048);
        } else {
            return new Point(2048, 1024);
        }

    }

}
