/*
 * Inflates or binds item_page, keeping typed references to a root LinearLayout, an icon image and
 * two text views. The inflate overloads lead to bind, which resolves icon_label, info_name and
 * info_text in that order and throws naming the first one absent. The holder's fields are final
 * and only set through bind, so each holder maps to exactly one view tree.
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

public final class ItemPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLabel;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final TextView infoText;

  private ItemPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLabel,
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
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the parent's layout params apply; it is added
    // afterwards only on request, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break reports the right view; if icon_label and
    // info_name exist but info_text does not, the message names info_text.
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

      return new ItemPageBinding((LinearLayout) rootView, iconLabel, infoName, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
