/*
 * Connects a CipherDiskActivity to the views of its layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the activity. For nine of these views
 * it also attaches a click listener that calls the matching handler method on the activity. Each
 * clicked view is kept in a field of this class so that unbind can later remove its listener.
 * Binding must happen after the activity's content is set, and unbind clears every activity field
 * and listener and may run only once.
 */
package com.telteria.caesardecryptor.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.views.CaesarDiskView;

public class CipherDiskActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private CipherDiskActivity target;

  /**
   * These view fields hold only the views that received a click listener, so unbind can reach each
   * one to remove it. Views without a listener are stored only in the activity.
   */
  private View view2131296601;

  private View view2131296592;

  private View view2131296591;

  private View view2131296603;

  private View view2131296607;

  private View view2131296611;

  private View view2131296600;

  private View view2131296598;

  private View view2131296599;

  @UiThread
  public CipherDiskActivity_ViewBinding(CipherDiskActivity target) {
    // Searches the window's decor view, so every view in the activity's content can be found.
    // setContentView must have been called first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CipherDiskActivity_ViewBinding(final CipherDiskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the quoted description, if the id is missing or the
    // view has a different type. A layout change therefore fails here at bind time rather than
    // leaving a null field to fail later.
    target.caesarDiskView = Utils.findRequiredViewAsType(source, R.id.caesarDisk, "field 'caesarDiskView'", CaesarDiskView.class);
    // For clickable views the lookup and the cast are separate steps, so the untyped view can be
    // both kept for unbind and given a listener. The description names both the field and the
    // handler for the error message.
    view = Utils.findRequiredView(source, R.id.showcase_encrypt_button, "field 'encryptButton' and method 'encrypt_button_handler'");
    target.encryptButton = Utils.castView(view, R.id.showcase_encrypt_button, "field 'encryptButton'", MaterialButton.class);
    view2131296598 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has re-enabled it
    // after the previous click, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so each listener
        // keeps the activity reachable until unbind removes it.
        target.encrypt_button_handler();
      }
    });
    view = Utils.findRequiredView(source, R.id.showcase_decrypt_button, "field 'decryptButton' and method 'decrypt_button_handler'");
    target.decryptButton = Utils.castView(view, R.id.showcase_decrypt_button, "field 'decryptButton'", MaterialButton.class);
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decrypt_button_handler();
      }
    });
    view = Utils.findRequiredView(source, R.id.showcase_cancel_button, "field 'cancelButton' and method 'cancel_button_handler'");
    target.cancelButton = Utils.castView(view, R.id.showcase_cancel_button, "field 'cancelButton'", MaterialButton.class);
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel_button_handler();
      }
    });
    // Display-only views get no listener, so no field of this class holds them.
    target.min_value = Utils.findRequiredViewAsType(source, R.id.showcase_min_value, "field 'min_value'", TextView.class);
    target.max_value = Utils.findRequiredViewAsType(source, R.id.showcase_max_value, "field 'max_value'", TextView.class);
    target.chipher_key_seekbar = Utils.findRequiredViewAsType(source, R.id.showcase_cipher_key, "field 'chipher_key_seekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.cipher_return_image, "field 'return_image' and method 'return_image_handler'");
    target.return_image = Utils.castView(view, R.id.cipher_return_image, "field 'return_image'", ImageView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.return_image_handler();
      }
    });
    view = Utils.findRequiredView(source, R.id.cipher_settings_image, "field 'settings_image' and method 'settings_image_handler'");
    target.settings_image = Utils.castView(view, R.id.cipher_settings_image, "field 'settings_image'", ImageView.class);
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settings_image_handler();
      }
    });
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.txt_pin_entry, "field 'pinEntryEditText'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.saveDiskFloatingButton, "field 'saveDiskFloatingButton' and method 'saveDiskFloatingButtonOnClick'");
    target.saveDiskFloatingButton = Utils.castView(view, R.id.saveDiskFloatingButton, "field 'saveDiskFloatingButton'", FloatingActionButton.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDiskFloatingButtonOnClick();
      }
    });
    target.saveDiskLayout = Utils.findRequiredViewAsType(source, R.id.saveDiskLayout, "field 'saveDiskLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.saveDiskCloseImage, "field 'saveDiskCloseImage' and method 'saveDiskCloseImageOnClick'");
    target.saveDiskCloseImage = Utils.castView(view, R.id.saveDiskCloseImage, "field 'saveDiskCloseImage'", ImageView.class);
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDiskCloseImageOnClick();
      }
    });
    target.saveDiskImageDimensionsSpinner = Utils.findRequiredViewAsType(source, R.id.saveDiskImageDimensions, "field 'saveDiskImageDimensionsSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.saveDiskImageExportButton, "field 'saveDiskImageExportButton' and method 'saveDiskImageExportButtonOnClick'");
    target.saveDiskImageExportButton = Utils.castView(view, R.id.saveDiskImageExportButton, "field 'saveDiskImageExportButton'", MaterialButton.class);
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDiskImageExportButtonOnClick();
      }
    });
    target.saveDiskImageFormatSpinner = Utils.findRequiredViewAsType(source, R.id.saveDiskImageFormat, "field 'saveDiskImageFormatSpinner'", Spinner.class);
    target.saveDiskImagePrintDimensionsSpinner = Utils.findRequiredViewAsType(source, R.id.saveDiskImagePrintDimensions, "field 'saveDiskImagePrintDimensionsSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.saveDiskImagePrintExportButton, "field 'saveDiskImagePrintExportButton' and method 'saveDiskImagePrintExportButtonOnClick'");
    target.saveDiskImagePrintExportButton = Utils.castView(view, R.id.saveDiskImagePrintExportButton, "field 'saveDiskImagePrintExportButton'", MaterialButton.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDiskImagePrintExportButtonOnClick();
      }
    });
    target.saveDiskImagePrintFormatSpinner = Utils.findRequiredViewAsType(source, R.id.saveDiskImagePrintFormat, "field 'saveDiskImagePrintFormatSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CipherDiskActivity target = this.target;
    // A repeated call throws instead of passing silently, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so the check above catches every later call.
    this.target = null;

    // Dropping the activity's view references lets the view hierarchy be collected even while the
    // activity object itself lives on.
    target.caesarDiskView = null;
    target.encryptButton = null;
    target.decryptButton = null;
    target.cancelButton = null;
    target.min_value = null;
    target.max_value = null;
    target.chipher_key_seekbar = null;
    target.return_image = null;
    target.settings_image = null;
    target.pinEntryEditText = null;
    target.saveDiskFloatingButton = null;
    target.saveDiskLayout = null;
    target.saveDiskCloseImage = null;
    target.saveDiskImageDimensionsSpinner = null;
    target.saveDiskImageExportButton = null;
    target.saveDiskImageFormatSpinner = null;
    target.saveDiskImagePrintDimensionsSpinner = null;
    target.saveDiskImagePrintExportButton = null;
    target.saveDiskImagePrintFormatSpinner = null;

    // Removing each listener breaks the path from the view back to the activity through the
    // captured target. The field is then nulled so that this binder holds no views either.
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
  }
}
