/*
 * Inflates or binds item_list_sutra_child and keeps typed references to an icon image, two text
 * views and the root LinearLayout, which is also exposed as viewBody. Both inflate overloads end
 * in bind, which checks the three child ids in order and throws naming the first one missing.
 * Because the root is stored twice, viewBody and getRoot return the same view object.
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

public final class ItemListSutraChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLabel;

  @NonNull
  public final TextView infoName;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout viewBody;

  private ItemListSutraChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLabel,
      @NonNull TextView infoName, @NonNull TextView infoText,
      @NonNull LinearLayout viewBody) {
    this.rootView = rootView;
    this.iconLabel = iconLabel;
    this.infoName = infoName;
    this.infoText = infoText;
    this.viewBody = viewBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListSutraChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListSutraChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent's layout params apply; attaching is done below
    // only on request, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_list_sutra_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListSutraChildBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the code after the block can name whichever view was absent,
    // for example info_name when only icon_label was found.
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

      // The body is the root view itself rather than a child, so it is taken by casting instead of
      // by id lookup; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout viewBody = (LinearLayout) rootView;

      return new ItemListSutraChildBinding((LinearLayout) rootView, iconLabel, infoName, infoText,
          viewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
