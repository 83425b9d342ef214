/*
 * Wires the positive and negative buttons of an AutoDecryptionDialog's layout to its
 * positiveButtonOnClick and negativeButtonOnClick methods; no fields of the dialog are assigned.
 * Both views are kept in the two view fields only so unbind can detach their listeners, and unbind
 * throws if it is called a second time.
 */
package com.telteria.caesardecryptor.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

public class AutoDecryptionDialog_ViewBinding implements Unbinder {
  private AutoDecryptionDialog target;

  private View view2131296496;

  private View view2131296477;

  @UiThread
  public AutoDecryptionDialog_ViewBinding(final AutoDecryptionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing button fails at
    // bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.positiveButton, "method 'positiveButtonOnClick'");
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
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the buttons from holding the dialog through the anonymous
    // listener objects.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
  }
}
