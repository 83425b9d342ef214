/*
 * Assigns a SelectDictionaryDialog's required languageRecycler from the inflated layout, throwing
 * if the view is missing or is not a RecyclerView. unbind clears that one field again and throws
 * on a second call.
 */
package com.telteria.caesardecryptor.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

public class SelectDictionaryDialog_ViewBinding implements Unbinder {
  private SelectDictionaryDialog target;

  @UiThread
  public SelectDictionaryDialog_ViewBinding(SelectDictionaryDialog target, View source) {
    this.target = target;

    target.languageRecycler = Utils.findRequiredViewAsType(source, R.id.languageRecycler, "field 'languageRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDictionaryDialog target = this.target;
    // target was nulled by the first unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageRecycler = null;
  }
}
