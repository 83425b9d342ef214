/*
 * Binds an ImportDictionaryDialog to its layout. It assigns the name edit, the selected-file
 * layout, the file-name and information texts and the positive button to the dialog's fields, and
 * hooks the positive, negative and delete buttons to the matching dialog methods. The three
 * clicked views are kept here so unbind can detach their listeners after nulling the dialog's
 * fields, and unbind fails if called a second time.
 */
package com.telteria.caesardecryptor.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.telteria.caesardecryptor.R;

public class ImportDictionaryDialog_ViewBinding implements Unbinder {
  private ImportDictionaryDialog target;

  private View view2131296496;

  private View view2131296477;

  private View view2131296369;

  @UiThread
  public ImportDictionaryDialog_ViewBinding(final ImportDictionaryDialog target, View source) {
    this.target = target;

    View view;
    target.dictionaryNameEdit = Utils.findRequiredViewAsType(source, R.id.dictionaryNameEdit, "field 'dictionaryNameEdit'", EditText.class);
    target.selectedLanguageLayout = Utils.findRequiredViewAsType(source, R.id.selectedLanguageLayout, "field 'selectedLanguageLayout'", RelativeLayout.class);
    target.filenameText = Utils.findRequiredViewAsType(source, R.id.filenameText, "field 'filenameText'", TextView.class);
    target.informationText = Utils.findRequiredViewAsType(source, R.id.informationText, "field 'informationText'", TextView.class);
    // The positive button is looked up once and serves both as a field and as a click source,
    // hence the combined description used in error messages.
    view = Utils.findRequiredView(source, R.id.positiveButton, "field 'positiveButton' and method 'positiveButtonOnClick'");
    // castView throws if the view found under positiveButton is not a MaterialButton.
    target.positiveButton = Utils.castView(view, R.id.positiveButton, "field 'positiveButton'", MaterialButton.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.positiveButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.negativeButton, "method 'negativeButtonOnClick'");
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.negativeButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteSelectedLanguage, "method 'deleteSelectedLanguageOnClick'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteSelectedLanguageOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local lets the dialog's fields be cleared after this.target is nulled,
    // which makes any repeat call fail at the check below.
    ImportDictionaryDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dictionaryNameEdit = null;
    target.selectedLanguageLayout = null;
    target.filenameText = null;
    target.informationText = null;
    target.positiveButton = null;

    // Detaching each listener stops these views from keeping the dialog reachable through the
    // anonymous listener objects.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
  }
}
