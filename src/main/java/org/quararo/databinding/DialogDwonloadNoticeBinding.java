/*
 * Binds the download-notice dialog layout: a LinearLayout root, two LinearLayouts bound as
 * btnClose and btnGoBookcase, and a ConstraintLayout Guideline. bind casts the root and finds the
 * three children by id in that order. It throws with the first missing id's resource name instead
 * of building a partly filled holder.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogDwonloadNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * References the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout Root;

  /**
   * Declared as a LinearLayout, so the layout's btn_close element must be one; any other widget
   * type fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final LinearLayout btnGoBookcase;

  @NonNull
  public final Guideline guidelineVertical;

  private DialogDwonloadNoticeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull LinearLayout btnClose, @NonNull LinearLayout btnGoBookcase,
      @NonNull Guideline guidelineVertical) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnGoBookcase = btnGoBookcase;
    this.guidelineVertical = guidelineVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDwonloadNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDwonloadNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only. Attaching is done by addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dwonload_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDwonloadNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    LinearLayout Root = (LinearLayout) rootView;

    int id;
    // Breaking out of this labeled block skips the constructor and lands on the error path, with
    // id set to the lookup that returned null.
    missingId: {
      id = R.id.btn_close;
      LinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_go_bookcase;
      LinearLayout btnGoBookcase = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBookcase == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      return new DialogDwonloadNoticeBinding((LinearLayout) rootView, Root, btnClose, btnGoBookcase,
          guidelineVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
