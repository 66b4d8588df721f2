/*
 * Inflates or binds the item_list_sub_child layout and holds typed references to its root
 * LinearLayout, a message text view, an arrow image and an inner body layout. Both inflate
 * overloads funnel into bind, which looks up each required child by id and either builds the
 * holder or throws naming the first id it could not find. The fields are final and set once in the
 * private constructor, so a holder always refers to the one view tree it was bound to.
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

public final class ItemListSubChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout viewBody;

  private ItemListSubChildBinding(@NonNull LinearLayout rootView, @NonNull TextView infoMessage,
      @NonNull ImageView ivArrow, @NonNull LinearLayout viewBody) {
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
  public static ItemListSubChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSubChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view yet; adding happens below only on request, so passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_list_sub_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSubChildBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id naming the view that was
    // missing; for example, if info_message is found but iv_arrow is not, the message names
    // iv_arrow and view_body is never checked.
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

      return new ItemListSubChildBinding((LinearLayout) rootView, infoMessage, ivArrow, viewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
