/*
 * Binds the about dialog layout: a ConstraintLayout root and a close ImageView found by id. bind
 * casts the root, runs the single lookup, and fails with the view's resource name if the close
 * button is absent.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, exposed as a public field; getRoot returns that object too.
   */
  @NonNull
  public final ConstraintLayout Root;

  @NonNull
  public final ImageView btnClose;

  private DialogAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout Root, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand only when asked; a true flag requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    ConstraintLayout Root = (ConstraintLayout) rootView;

    int id;
    // The labeled block exits to the error path if the close button is not found. With only one
    // lookup, the message can only name btn_close.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new DialogAboutBinding((ConstraintLayout) rootView, Root, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
