/*
 * Wires FileDirectoryPickerDialog's layout fields and its cancel and select buttons to views found
 * under a source view. The constructor looks up each required view by id and casts it. It also
 * gives each button a debouncing click listener that calls the dialog's cancelButtonOnClick or
 * selectButtonOnClick. view7f0b001d and view7f0b007b keep the button views so unbind can remove
 * those listeners after it has nulled the dialog's fields.
 */
package net.telteria.filedirectorypicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class FileDirectoryPickerDialog_ViewBinding implements Unbinder {
  private FileDirectoryPickerDialog target;

  /**
   * Holds the cancel button view so unbind can remove its click listener.
   */
  private View view7f0b001d;

  /**
   * Holds the select button view for the same purpose.
   */
  private View view7f0b007b;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  public FileDirectoryPickerDialog_ViewBinding(final FileDirectoryPickerDialog target,
      View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    target.fileDirFolderImage = Utils.findRequiredViewAsType(source, R.id.fileDirFolderImage, "field 'fileDirFolderImage'", ImageView.class);
    target.fileDirTitle = Utils.findRequiredViewAsType(source, R.id.fileDirTitle, "field 'fileDirTitle'", TextView.class);
    target.fileDirPath = Utils.findRequiredViewAsType(source, R.id.fileDirPath, "field 'fileDirPath'", TextView.class);
    target.structureRecycler = Utils.findRequiredViewAsType(source, R.id.structureRecycler, "field 'structureRecycler'", RecyclerView.class);
    // The view is looked up once and used both for the cast field and for the listener, and the
    // lookup throws if the id is absent.
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'cancelButtonOnClick'");
    target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", MaterialButton.class);
    view7f0b001d = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelButtonOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectButton, "field 'selectButton' and method 'selectButtonOnClick'");
    target.selectButton = Utils.castView(view, R.id.selectButton, "field 'selectButton'", MaterialButton.class);
    view7f0b007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectButtonOnClick();
      }
    });
  }

  /**
   * this.target is cleared before anything else, so a second unbind throws instead of running
   * again.
   */
  @Override
  public void unbind() {
    FileDirectoryPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.headerLayout = null;
    target.fileDirFolderImage = null;
    target.fileDirTitle = null;
    target.fileDirPath = null;
    target.structureRecycler = null;
    target.cancelButton = null;
    target.selectButton = null;

    // The listeners capture target, so detaching them from the stored views stops the buttons from
    // keeping the dialog reachable once its fields are null.
    view7f0b001d.setOnClickListener(null);
    view7f0b001d = null;
    view7f0b007b.setOnClickListener(null);
    view7f0b007b = null;
  }
}
