/*
 * Binds the image dialog layout, pairing a close ImageView with a ZoomageView under a
 * ConstraintLayout root. bind casts the root, finds the close button and then the zoom view by id,
 * and throws with the resource name of whichever is missing first.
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

import com.jsibbold.zoomage.ZoomageView;

import org.quararo.R;

public final class DialogImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same ConstraintLayout as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ZoomageView myZoomageView;

  private DialogImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout Root, @NonNull ImageView btnClose,
      @NonNull ZoomageView myZoomageView) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.myZoomageView = myZoomageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control. addView runs
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    ConstraintLayout Root = (ConstraintLayout) rootView;

    int id;
    // Both lookups exit through this labeled block on null. Because btn_close is searched first, a
    // layout missing both views reports btn_close.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.myZoomageView;
      ZoomageView myZoomageView = ViewBindings.findChildViewById(rootView, id);
      if (myZoomageView == null) {
        break missingId;
      }

      return new DialogImageBinding((ConstraintLayout) rootView, Root, btnClose, myZoomageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the full resource name, not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
