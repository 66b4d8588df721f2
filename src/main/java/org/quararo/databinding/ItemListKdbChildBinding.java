/*
 * Holds the six child views of the item_list_kdb_child layout under a LinearLayout root: a
 * TextView, three ImageViews, a ProgressBar and a ConstraintLayout. inflate builds the tree and
 * passes it to bind, which resolves the children one after another and returns a holder only when
 * all six are present. The fields are final and filled once in the constructor, so a holder always
 * reflects the views of the tree it was bound to.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ItemListKdbChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout viewBody;

  private ItemListKdbChildBinding(@NonNull LinearLayout rootView, @NonNull TextView infoText,
      @NonNull ImageView ivDownload, @NonNull ImageView ivNotice, @NonNull ImageView ivOk,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout viewBody) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.ivDownload = ivDownload;
    this.ivNotice = ivNotice;
    this.ivOk = ivOk;
    this.progressBar = progressBar;
    this.viewBody = viewBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListKdbChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListKdbChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so inflate hands back the new root itself. Attaching to
    // parent, when requested, is done afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_list_kdb_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListKdbChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      // With the three ImageViews present and progressBar absent, id holds R.id.progressBar at the
      // break, and view_body is never searched for.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.view_body;
      // The lookup result is assigned to ConstraintLayout, so a view_body element of another type
      // throws ClassCastException here rather than the missing-view error.
      ConstraintLayout viewBody = ViewBindings.findChildViewById(rootView, id);
      if (viewBody == null) {
        break missingId;
      }

      return new ItemListKdbChildBinding((LinearLayout) rootView, infoText, ivDownload, ivNotice,
          ivOk, progressBar, viewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
