/*
 * Holds the note list and progress bar of the note screen once they have been looked up. inflate
 * passes the layout's root to bind, which returns a binding only if both views are found and
 * throws otherwise.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

/**
 * Binding for R.layout.fragment_my_note: the note list and its progress bar.
 */
public final class FragmentMyNoteBinding implements ViewBinding {
  /**
   * The cast in bind requires the root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listNote;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentMyNoteBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listNote,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.listNote = listNote;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout's root. When attaching is asked for,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_my_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyNoteBinding bind(@NonNull View rootView) {
    int id;
    // If list_note is missing, progressBar is never looked up; the break leaves id at list_note,
    // and that is the id reported.
    missingId: {
      id = R.id.list_note;
      RecyclerView listNote = ViewBindings.findChildViewById(rootView, id);
      if (listNote == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both views were found, so the binding is complete.
      return new FragmentMyNoteBinding((ConstraintLayout) rootView, listNote, progressBar);
    }
    // Only reached through a break; the resource name stands in the message instead of the raw id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
