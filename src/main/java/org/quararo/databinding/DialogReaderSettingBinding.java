/*
 * Maps the reader settings dialog's layout to typed fields: apply and close controls, a checkbox,
 * a radio group with three color buttons, a font-size seek bar with a text view, a mode switch and
 * a title, under a LinearLayout root. Both inflate overloads load dialog_reader_setting and hand
 * the root to bind, which resolves all eleven children by id and only then calls the private
 * constructor. A caller therefore gets either a binding with every field set or a
 * NullPointerException naming the first absent id.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogReaderSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CheckBox checkShowVariants;

  @NonNull
  public final RadioButton colorDark;

  @NonNull
  public final RadioGroup colorGroup;

  @NonNull
  public final RadioButton colorLight;

  @NonNull
  public final RadioButton colorSun;

  /**
   * Only the SeekBar and its TextView are bound; this class keeps no font-size value and does not
   * link the two views.
   */
  @NonNull
  public final SeekBar seekFontSize;

  @NonNull
  public final Switch switchReaderMode;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind passes one view as both rootView and Root, so the two fields always refer to the same
   * object.
   */
  private DialogReaderSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull Button btnApply, @NonNull ImageView btnClose, @NonNull CheckBox checkShowVariants,
      @NonNull RadioButton colorDark, @NonNull RadioGroup colorGroup,
      @NonNull RadioButton colorLight, @NonNull RadioButton colorSun,
      @NonNull SeekBar seekFontSize, @NonNull Switch switchReaderMode, @NonNull TextView tvFontSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.checkShowVariants = checkShowVariants;
    this.colorDark = colorDark;
    this.colorGroup = colorGroup;
    this.colorLight = colorLight;
    this.colorSun = colorSun;
    this.seekFontSize = seekFontSize;
    this.switchReaderMode = switchReaderMode;
    this.tvFontSize = tvFontSize;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReaderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the caller must add getRoot to a container and the root gets
    // no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReaderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root, not parent; attaching, if
    // asked for, follows.
    View root = inflater.inflate(R.layout.dialog_reader_setting, parent, false);
    // attachToParent true with a null parent fails at addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReaderSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The cast needs the layout's top view to be a LinearLayout, otherwise ClassCastException is
      // thrown here.
      LinearLayout Root = (LinearLayout) rootView;

      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Each lookup runs only if the previous one found its view, so the ids are checked in this
      // fixed alphabetical order.
      id = R.id.check_show_variants;
      CheckBox checkShowVariants = ViewBindings.findChildViewById(rootView, id);
      if (checkShowVariants == null) {
        break missingId;
      }

      id = R.id.color_dark;
      RadioButton colorDark = ViewBindings.findChildViewById(rootView, id);
      if (colorDark == null) {
        break missingId;
      }

      id = R.id.color_group;
      RadioGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.color_light;
      RadioButton colorLight = ViewBindings.findChildViewById(rootView, id);
      if (colorLight == null) {
        break missingId;
      }

      id = R.id.color_sun;
      RadioButton colorSun = ViewBindings.findChildViewById(rootView, id);
      if (colorSun == null) {
        break missingId;
      }

      id = R.id.seek_font_size;
      SeekBar seekFontSize = ViewBindings.findChildViewById(rootView, id);
      if (seekFontSize == null) {
        break missingId;
      }

      // The found view is assigned to a Switch, so the element with this id must be a Switch or
      // subclass; another widget type throws ClassCastException rather than the missing-view
      // exception.
      id = R.id.switch_reader_mode;
      Switch switchReaderMode = ViewBindings.findChildViewById(rootView, id);
      if (switchReaderMode == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new DialogReaderSettingBinding((LinearLayout) rootView, Root, btnApply, btnClose,
          checkShowVariants, colorDark, colorGroup, colorLight, colorSun, seekFontSize,
          switchReaderMode, tvFontSize, tvTitle);
    }
    // After a break, id still holds the unresolved id; for example, if seek_font_size is the first
    // absent view, the message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
