/*
 * Binds a LanguageAdapter.MyViewHolder to its item views through ButterKnife: the constructor
 * finds three required views inside the inflated source view and stores them in the holder's
 * fields, and unbind later sets those fields back to null.
 */
package com.telteria.caesardecryptor.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

public class LanguageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.MyViewHolder target;

  public LanguageAdapter$MyViewHolder_ViewBinding(LanguageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find the id as the given view class; the quoted field name is used to
    // describe a failed lookup.
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.languageLayout, "field 'languageLayout'", LinearLayout.class);
    target.languageRadio = Utils.findRequiredViewAsType(source, R.id.languageRadio, "field 'languageRadio'", RadioButton.class);
    target.languageText = Utils.findRequiredViewAsType(source, R.id.languageText, "field 'languageText'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageAdapter.MyViewHolder target = this.target;
    // Because the first unbind sets target to null, any second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageLayout = null;
    target.languageRadio = null;
    target.languageText = null;
  }
}
