/*
 * Exposes the item_image_note layout: a LinearLayout root with a TextView, two ImageViews and a
 * FrameLayout. Both inflate overloads end in bind, which finds the four children by id in a fixed
 * order. It either returns a fully populated holder or throws naming the first absent id, so no
 * field of a returned instance is null.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemImageNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView ivBimage;

  @NonNull
  public final ImageView ivSimage;

  @NonNull
  public final FrameLayout viewBigImage;

  private ItemImageNoteBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText,
      @NonNull ImageView ivBimage, @NonNull ImageView ivSimage,
      @NonNull FrameLayout viewBigImage) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.ivBimage = ivBimage;
    this.ivSimage = ivSimage;
    this.viewBigImage = viewBigImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the root stays detached and the caller decides where it goes.
    View root = inflater.inflate(R.layout.item_image_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageNoteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.iv_bimage;
      ImageView ivBimage = ViewBindings.findChildViewById(rootView, id);
      if (ivBimage == null) {
        break missingId;
      }

      id = R.id.iv_simage;
      ImageView ivSimage = ViewBindings.findChildViewById(rootView, id);
      if (ivSimage == null) {
        break missingId;
      }

      id = R.id.view_big_image;
      // The result is assigned to FrameLayout, so the element with id view_big_image must be a
      // FrameLayout or a subclass, or this line throws ClassCastException instead of the
      // missing-view error.
      FrameLayout viewBigImage = ViewBindings.findChildViewById(rootView, id);
      if (viewBigImage == null) {
        break missingId;
      }

      return new ItemImageNoteBinding((LinearLayout) rootView, infoText, ivBimage, ivSimage,
          viewBigImage);
    }
    // Reached only through a break, when id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
