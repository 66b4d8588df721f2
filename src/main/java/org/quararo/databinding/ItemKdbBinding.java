/*
 * Wraps the item_kdb layout, a LinearLayout root holding one RadioButton, the only child it
 * references. inflate builds the tree, and bind finds the button by id, throwing with the id's
 * resource name if it is absent.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemKdbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbKdb;

  private ItemKdbBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbKdb) {
    this.rootView = rootView;
    this.rbKdb = rbKdb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKdbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKdbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is decided after inflation. Passing false here keeps inflate returning the root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.item_kdb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKdbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rb_kdb;
      // The search covers views below the root only.
      RadioButton rbKdb = ViewBindings.findChildViewById(rootView, id);
      if (rbKdb == null) {
        break missingId;
      }

      // Only the root cast remains; a root that is not a LinearLayout throws ClassCastException.
      return new ItemKdbBinding((LinearLayout) rootView, rbKdb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
