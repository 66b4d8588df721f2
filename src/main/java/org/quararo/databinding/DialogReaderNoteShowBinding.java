/*
 * Exposes the note-viewing dialog's views as typed fields: close, delete and edit controls, a
 * nested LinearLayout and four text views under a LinearLayout root. inflate builds the tree from
 * dialog_reader_note_show and passes it to bind, which requires all eight children by id. A layout
 * change that drops or renames one of those ids fails at bind time with that id named.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogReaderNoteShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  /**
   * Found by id among the descendants of rootView, unlike Root, which is rootView itself.
   */
  @NonNull
  public final LinearLayout linearContext;

  @NonNull
  public final TextView tvMyNotes;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleMyNotes;

  /**
   * Only bind calls this, and it passes the same view as rootView and Root.
   */
  private DialogReaderNoteShowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull ImageView btnClose, @NonNull Button btnDelete, @NonNull Button btnEdit,
      @NonNull LinearLayout linearContext, @NonNull TextView tvMyNotes, @NonNull TextView tvText,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleMyNotes) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.linearContext = linearContext;
    this.tvMyNotes = tvMyNotes;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.tvTitleMyNotes = tvTitleMyNotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReaderNoteShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReaderNoteShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_reader_note_show, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReaderNoteShowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Throws ClassCastException if the layout's top view is not a LinearLayout, before any child
      // is looked up.
      LinearLayout Root = (LinearLayout) rootView;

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

      id = R.id.btn_edit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      // A child found under this id must be a LinearLayout; a view of another type fails the
      // assignment with ClassCastException.
      id = R.id.linear_context;
      LinearLayout linearContext = ViewBindings.findChildViewById(rootView, id);
      if (linearContext == null) {
        break missingId;
      }

      id = R.id.tv_my_notes;
      TextView tvMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvMyNotes == null) {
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

      // The last lookup; if only tv_title_my_notes is missing, the seven earlier views are found
      // and then discarded when the exception is thrown.
      id = R.id.tv_title_my_notes;
      TextView tvTitleMyNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleMyNotes == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new DialogReaderNoteShowBinding((LinearLayout) rootView, Root, btnClose, btnDelete,
          btnEdit, linearContext, tvMyNotes, tvText, tvTitle, tvTitleMyNotes);
    }
    // id holds the id whose lookup broke out of the block; getResourceName gives its name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
