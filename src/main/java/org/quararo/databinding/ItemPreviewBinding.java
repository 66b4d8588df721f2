/*
 * Inflates or binds item_preview and keeps typed references to its LinearLayout root, an icon
 * image, a name text view and a body text view. Both inflate overloads route through bind, which
 * finds the three children by id in order and throws with the resource name of the first one not
 * found. Fields are final and set only in the private constructor, so callers obtain instances
 * only through inflate or bind.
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

public final class ItemPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLabel;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final TextView infoText;

  private ItemPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLabel,
      @NonNull TextView infoName, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.infoName = infoName;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached lets the parent contribute layout params without adding the view; adding
    // follows only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view, so later ids are not checked; for example a missing
    // icon_label is reported even if the text views are also absent.
    missingId: {
      id = R.id.icon_label;
      ImageView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      id = R.id.info_name;
      TextView infoName = ViewBindings.findChildViewById(rootView, id);
      if (infoName == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      return new ItemPreviewBinding((LinearLayout) rootView, iconLabel, infoName, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
