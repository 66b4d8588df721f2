/*
 * Binds the fragment_bookmark layout: a ConstraintLayout root holding one RecyclerView and one
 * ProgressBar. bind looks up list_mark and then progressBar, and builds the object only when both
 * exist. inflate always routes through bind, so both entry points share that check.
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

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listMark;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listMark, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.listMark = listMark;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attaching, so the parent only sets layout params; addView
    // below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched, so a break leaves it on the first view not found.
    missingId: {
      id = R.id.list_mark;
      RecyclerView listMark = ViewBindings.findChildViewById(rootView, id);
      if (listMark == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups, so a wrong root type fails with
      // ClassCastException rather than the missing-ID error.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, listMark, progressBar);
    }
    // For example, if list_mark is absent, progressBar is never searched and the message ends in
    // id/list_mark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
