/*
 * Assigns the tab layout and the WrapContentHeightViewPager of a PossibleSolutionsBottomSheet from
 * its inflated layout; both lookups are required and type-checked. With no click bindings, unbind
 * only nulls those two fields and throws if the bindings were already cleared.
 */
package com.telteria.caesardecryptor.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.telteria.caesardecryptor.R;
import com.telteria.caesardecryptor.views.WrapContentHeightViewPager;

public class PossibleSolutionsBottomSheet_ViewBinding implements Unbinder {
  private PossibleSolutionsBottomSheet target;

  @UiThread
  public PossibleSolutionsBottomSheet_ViewBinding(PossibleSolutionsBottomSheet target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found there has another
    // type.
    target.solutionTabLayout = Utils.findRequiredViewAsType(source, R.id.solutionTabLayout, "field 'solutionTabLayout'", TabLayout.class);
    target.solutionViewPager = Utils.findRequiredViewAsType(source, R.id.solutionViewPager, "field 'solutionViewPager'", WrapContentHeightViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PossibleSolutionsBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.solutionTabLayout = null;
    target.solutionViewPager = null;
  }
}
