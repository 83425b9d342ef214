/*
 * Connects an AddAlphabetDialog to its inflated layout: the constructor looks up the alphabetEdit
 * text field and the import button under source, assigns the field on the dialog and routes button
 * clicks to importButtonOnClick. unbind later drops the field, detaches the click listener and may
 * run only once.
 */
package com.telteria.caesardecryptor.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

public class AddAlphabetDialog_ViewBinding implements Unbinder {
  private AddAlphabetDialog target;

  /**
   * Holds the import button only so unbind can remove its click listener.
   */
  private View view2131296425;

  @UiThread
  public AddAlphabetDialog_ViewBinding(final AddAlphabetDialog target, View source) {
    this.target = target;

    View view;
    target.alphabetEdit = Utils.findRequiredViewAsType(source, R.id.alphabetEdit, "field 'alphabetEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.importButton, "method 'importButtonOnClick'");
    view2131296425 = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession, so a fast double
    // tap calls importButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importButtonOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAlphabetDialog target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphabetEdit = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
