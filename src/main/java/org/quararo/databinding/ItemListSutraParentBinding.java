/*
 * Inflates or binds item_list_sutra_parent and keeps typed references to its root LinearLayout, a
 * title and a message text view, an arrow image and an inner body layout. The inflate overloads
 * defer to bind, which resolves four child ids in a fixed order and builds the holder only when
 * all are present, otherwise throwing with the resource name of the first one missing. Every field
 * is final, so a holder is tied to the single view tree it was bound to.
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

public final class ItemListSutraParentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout viewBody;

  private ItemListSutraParentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoMessage, @NonNull TextView infoTitle, @NonNull ImageView ivArrow,
      @NonNull LinearLayout viewBody) {
    this.rootView = rootView;
    this.infoMessage = infoMessage;
    this.infoTitle = infoTitle;
    this.ivArrow = ivArrow;
    this.viewBody = viewBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSutraParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSutraParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent only contributes layout params; it is added
    // afterwards if requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_list_sutra_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSutraParentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup breaks out with id still holding
    // the missing view's id, which getResourceName turns into a readable name for the exception.
    missingId: {
      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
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

      // The root cast succeeds only when the layout's top view is a LinearLayout; a different root
      // type throws ClassCastException rather than the missing-view error.
      return new ItemListSutraParentBinding((LinearLayout) rootView, infoMessage, infoTitle, ivArrow,
          viewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
