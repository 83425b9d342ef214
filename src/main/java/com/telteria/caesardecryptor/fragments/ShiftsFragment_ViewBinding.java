/*
 * Links ShiftsFragment's possibleSolutionRecycler field to the view with that id and clears it
 * again on unbind. Each binding can be unbound once, and a second call throws.
 */
package com.telteria.caesardecryptor.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

public class ShiftsFragment_ViewBinding implements Unbinder {
  private ShiftsFragment target;

  public ShiftsFragment_ViewBinding(ShiftsFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.possibleSolutionRecycler = Utils.findRequiredViewAsType(source, R.id.possibleSolutionRecycler, "field 'possibleSolutionRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShiftsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.possibleSolutionRecycler = null;
  }
}
