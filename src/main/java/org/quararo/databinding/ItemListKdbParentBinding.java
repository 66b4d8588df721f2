/*
 * Binds the item_list_kdb_parent layout, a LinearLayout root with a TextView, an ImageView and a
 * nested LinearLayout. Both inflate overloads produce the tree and call bind, which fetches the
 * three children by id in that order and throws naming the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemListKdbParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final ImageView ivArrow;

  /**
   * A LinearLayout child distinct from the root. bind finds it by id below the root, so it is a
   * different object from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout viewBody;

  private ItemListKdbParentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoMessage, @NonNull ImageView ivArrow,
      @NonNull LinearLayout viewBody) {
    this.rootView = rootView;
    this.infoMessage = infoMessage;
    this.ivArrow = ivArrow;
    this.viewBody = viewBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListKdbParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListKdbParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent only for layout params keeps inflate returning the new root. The addView below
    // attaches it when asked and assumes parent is non-null.
    View root = inflater.inflate(R.layout.item_list_kdb_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListKdbParentBinding bind(@NonNull View rootView) {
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

      return new ItemListKdbParentBinding((LinearLayout) rootView, infoMessage, ivArrow, viewBody);
    }
    // getResourceName runs only on the failure path, converting the stored id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
