/*
 * Binds MainActivity's views and click handlers. The two-argument constructor looks up each view
 * under the given root, stores it in the matching field of the activity and, for clickable views,
 * attaches a listener that calls the activity's handler method. Views that carry a handler are
 * also kept in this object's own fields, so unbind() can later null the activity's fields and then
 * detach those listeners. The one-argument constructor uses the window's decor view as the root,
 * so the activity's layout must already be set. unbind() may run only once per binding.
 */
package com.telteria.caesardecryptor.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telteria.caesardecryptor.R;

/**
 * Holds the activity until unbind() runs; null afterwards marks the bindings as cleared and makes
 * a second unbind() throw.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of the twelve view fields keeps one clickable view so unbind() can remove its listener.
   * The constructor sets every one of them or throws, so unbind() never sees them null.
   */
  private View view2131296613;

  private View view2131296614;

  private View view2131296612;

  private View view2131296623;

  private View view2131296624;

  private View view2131296626;

  private View view2131296616;

  private View view2131296618;

  private View view2131296617;

  private View view2131296631;

  private View view2131296629;

  private View view2131296630;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the decor view as the root, so every lookup finds its view only after the activity has
    // set its content view. Calling this earlier makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing, and the message quotes
    // this description of the field and handler. A layout change therefore fails at bind time
    // instead of as a NullPointerException in a later click.
    view = Utils.findRequiredView(source, R.id.settings_image, "field 'settings_image' and method 'settingsImageOnClick'");
    // castView throws if the found view is not an ImageView, again naming the field in the
    // message.
    target.settings_image = Utils.castView(view, R.id.settings_image, "field 'settings_image'", ImageView.class);
    view2131296613 = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been handled on the main thread, so a quick double tap calls settingsImageOnClick only
    // once. The listener captures the final target, which keeps the activity reachable from the
    // view until unbind() removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsImageOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disk_image, "field 'disk_image' and method 'diskImageOnClick'");
    target.disk_image = Utils.castView(view, R.id.disk_image, "field 'disk_image'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.diskImageOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.caesar_image, "field 'caesarImage' and method 'caesarImageOnClick'");
    target.caesarImage = Utils.castView(view, R.id.caesar_image, "field 'caesarImage'", ImageView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.caesarImageOnClick();
      }
    });
    // Views without a handler use findRequiredViewAsType, which finds and casts in one call. No
    // view field is kept for them because there is no listener to detach.
    target.min_value = Utils.findRequiredViewAsType(source, R.id.min_value, "field 'min_value'", TextView.class);
    target.max_value = Utils.findRequiredViewAsType(source, R.id.max_value, "field 'max_value'", TextView.class);
    target.first_text = Utils.findRequiredViewAsType(source, R.id.first_text, "field 'first_text'", EditText.class);
    target.second_text = Utils.findRequiredViewAsType(source, R.id.second_text, "field 'second_text'", EditText.class);
    // The id chipher_key is stored in chipher_key_seekbar; both names are used exactly as written
    // in the layout and the activity.
    target.chipher_key_seekbar = Utils.findRequiredViewAsType(source, R.id.chipher_key, "field 'chipher_key_seekbar'", SeekBar.class);
    target.slider_layout = Utils.findRequiredViewAsType(source, R.id.slider_layout, "field 'slider_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.change_texts_button, "field 'change_texts_button' and method 'changeTextOnClick'");
    target.change_texts_button = Utils.castView(view, R.id.change_texts_button, "field 'change_texts_button'", Button.class);
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTextOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_button, "field 'encrypt_button' and method 'encryptOnClick'");
    target.encrypt_button = Utils.castView(view, R.id.encrypt_button, "field 'encrypt_button'", Button.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.encryptOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.decrypt_button, "field 'decrypt_button' and method 'decryptOnClick'");
    target.decrypt_button = Utils.castView(view, R.id.decrypt_button, "field 'decrypt_button'", Button.class);
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decryptOnClick();
      }
    });
    // auto_checkbox gets no listener here, so any reaction to its state must be wired up by the
    // activity itself.
    target.auto_checkbox = Utils.findRequiredViewAsType(source, R.id.auto_checkbox, "field 'auto_checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.first_text_copy, "field 'first_text_copy' and method 'firstTextCopyOnClick'");
    target.first_text_copy = Utils.castView(view, R.id.first_text_copy, "field 'first_text_copy'", ImageView.class);
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstTextCopyOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_text_share, "field 'first_text_share' and method 'firstTextShareOnClick'");
    target.first_text_share = Utils.castView(view, R.id.first_text_share, "field 'first_text_share'", ImageView.class);
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstTextShareOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_text_delete, "field 'first_text_delete' and method 'firstTextDeleteOnClick'");
    target.first_text_delete = Utils.castView(view, R.id.first_text_delete, "field 'first_text_delete'", ImageView.class);
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.firstTextDeleteOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_text_copy, "field 'second_text_copy' and method 'secondTextCopyOnClick'");
    target.second_text_copy = Utils.castView(view, R.id.second_text_copy, "field 'second_text_copy'", ImageView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondTextCopyOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_text_share, "field 'second_text_share' and method 'secondTextShareOnClick'");
    target.second_text_share = Utils.castView(view, R.id.second_text_share, "field 'second_text_share'", ImageView.class);
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondTextShareOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.second_text_delete, "field 'second_text_delete' and method 'secondTextDeleteOnClick'");
    target.second_text_delete = Utils.castView(view, R.id.second_text_delete, "field 'second_text_delete'", ImageView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondTextDeleteOnClick();
      }
    });
    // This is the last lookup. If any earlier lookup threw, the activity fields bound before it
    // stay set and no binding object is returned to unbind them.
    target.secondTextSmartLayout = Utils.findRequiredViewAsType(source, R.id.second_text_smart_layout, "field 'secondTextSmartLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so every binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so a call that fails halfway still counts as
    // unbound.
    this.target = null;

    // Nulls all twenty fields the constructor set on the activity, so the activity no longer holds
    // the destroyed view tree.
    target.settings_image = null;
    target.disk_image = null;
    target.caesarImage = null;
    target.min_value = null;
    target.max_value = null;
    target.first_text = null;
    target.second_text = null;
    target.chipher_key_seekbar = null;
    target.slider_layout = null;
    target.change_texts_button = null;
    target.encrypt_button = null;
    target.decrypt_button = null;
    target.auto_checkbox = null;
    target.first_text_copy = null;
    target.first_text_share = null;
    target.first_text_delete = null;
    target.second_text_copy = null;
    target.second_text_share = null;
    target.second_text_delete = null;
    target.secondTextSmartLayout = null;

    // Removing the listeners drops the views' references to the anonymous listeners and, through
    // them, to the activity. Each field is then nulled so this object no longer holds the views
    // either.
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
  }
}
