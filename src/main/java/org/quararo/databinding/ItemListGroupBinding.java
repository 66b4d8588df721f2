/*
 * Gives typed access to the item_list_group layout, a ConstraintLayout root with a TextView, an
 * ImageView and an inner LinearLayout. bind resolves those three by id and then records the root a
 * second time as viewRoot. Callers can therefore reach the top element either through getRoot or
 * through that field.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemListGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout viewBody;

  /**
   * Refers to the same object as rootView. It is not looked up by id, so it cannot be reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayout viewRoot;

  private ItemListGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView infoMessage,
      @NonNull ImageView ivArrow, @NonNull LinearLayout viewBody,
      @NonNull ConstraintLayout viewRoot) {
    this.rootView = rootView;
    this.infoMessage = infoMessage;
    this.ivArrow = ivArrow;
    this.viewBody = viewBody;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new root rather than parent,
    // which bind needs. The addView below attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.view_body;
      LinearLayout viewBody = ViewBindings.findChildViewById(rootView, id);
      if (viewBody == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is taken directly. This cast
      // throws ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout viewRoot = (ConstraintLayout) rootView;

      return new ItemListGroupBinding((ConstraintLayout) rootView, infoMessage, ivArrow, viewBody,
          viewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
