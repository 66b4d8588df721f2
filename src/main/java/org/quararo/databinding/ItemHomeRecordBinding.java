/*
 * Gives typed access to the item_home_record layout, whose root is a CardView rather than a
 * LinearLayout, holding an ImageButton and three TextViews. inflate builds the card and passes it
 * to bind. bind resolves the four children in declaration order, stops at the first one that is
 * absent and reports its id.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemHomeRecordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final TextView infoMessage2;

  @NonNull
  public final TextView infoText;

  private ItemHomeRecordBinding(@NonNull CardView rootView, @NonNull ImageButton btnMore,
      @NonNull TextView infoMessage, @NonNull TextView infoMessage2, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.infoMessage = infoMessage;
    this.infoMessage2 = infoMessage2;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the card is attached only by the explicit addView, which
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.info_message2;
      TextView infoMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage2 == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a CardView. Any other root type fails
      // here with ClassCastException, even when all four children were found.
      return new ItemHomeRecordBinding((CardView) rootView, btnMore, infoMessage, infoMessage2,
          infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
