/*
 * Gives typed access to the note-editing dialog's views: apply, close and delete controls, a radio
 * group with four color radio buttons, an editable notes field and two text views, under a
 * LinearLayout root. Callers either inflate dialog_reader_note_edit or pass an existing tree to
 * bind; both paths check all eleven children by id before any binding exists. Since only bind
 * calls the private constructor, every field of a built instance is non-null and fixed.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogReaderNoteEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RadioButton colorBlue;

  @NonNull
  public final RadioButton colorGreen;

  /**
   * The group and its four buttons are each looked up by their own id; bind does not check that
   * the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup colorGroup;

  @NonNull
  public final RadioButton colorRed;

  @NonNull
  public final RadioButton colorYellow;

  @NonNull
  public final EditText etMyNotes;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes rootView and Root as separate parameters, though bind always passes the same view for
   * both.
   */
  private DialogReaderNoteEditBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull Button btnApply, @NonNull ImageView btnClose, @NonNull Button btnDelete,
      @NonNull RadioButton colorBlue, @NonNull RadioButton colorGreen,
      @NonNull RadioGroup colorGroup, @NonNull RadioButton colorRed,
      @NonNull RadioButton colorYellow, @NonNull EditText etMyNotes, @NonNull TextView tvText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.colorBlue = colorBlue;
    this.colorGreen = colorGreen;
    this.colorGroup = colorGroup;
    this.colorRed = colorRed;
    this.colorYellow = colorYellow;
    this.etMyNotes = etMyNotes;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReaderNoteEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must place getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReaderNoteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; with true, inflate would return parent instead of the layout
    // root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_reader_note_edit, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReaderNoteEditBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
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

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the id names, so if both color_blue and tv_title
      // are missing, only color_blue is reported.
      id = R.id.color_blue;
      RadioButton colorBlue = ViewBindings.findChildViewById(rootView, id);
      if (colorBlue == null) {
        break missingId;
      }

      id = R.id.color_green;
      RadioButton colorGreen = ViewBindings.findChildViewById(rootView, id);
      if (colorGreen == null) {
        break missingId;
      }

      id = R.id.color_group;
      RadioGroup colorGroup = ViewBindings.findChildViewById(rootView, id);
      if (colorGroup == null) {
        break missingId;
      }

      id = R.id.color_red;
      RadioButton colorRed = ViewBindings.findChildViewById(rootView, id);
      if (colorRed == null) {
        break missingId;
      }

      id = R.id.color_yellow;
      RadioButton colorYellow = ViewBindings.findChildViewById(rootView, id);
      if (colorYellow == null) {
        break missingId;
      }

      id = R.id.et_my_notes;
      EditText etMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (etMyNotes == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views.
      return new DialogReaderNoteEditBinding((LinearLayout) rootView, Root, btnApply, btnClose,
          btnDelete, colorBlue, colorGreen, colorGroup, colorRed, colorYellow, etMyNotes, tvText,
          tvTitle);
    }
    // After a break, id names the first child not found, turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
