/*
 * Binds the search dialog layout, holding typed references to its LinearLayout root, three
 * ImageViews and a RecyclerView with the list_text id. Both inflate overloads funnel into bind,
 * which casts the root and resolves the four children by id in order. It either returns a complete
 * binding or throws, naming the first child it could not find.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogEsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the cast at the top of bind.
   */
  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final RecyclerView listText;

  private DialogEsSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull ImageView btnClose, @NonNull ImageView btnDownload, @NonNull ImageView imageTop,
      @NonNull RecyclerView listText) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.imageTop = imageTop;
    this.listText = listText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so addView below is the only attach step; when attachToParent is
    // true, the parent must not be null.
    View root = inflater.inflate(R.layout.dialog_es_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEsSearchBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    LinearLayout Root = (LinearLayout) rootView;

    int id;
    // Each null result breaks out here, and id was assigned just before that search. So for a
    // layout lacking image_top, the error names image_top.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.list_text;
      RecyclerView listText = ViewBindings.findChildViewById(rootView, id);
      if (listText == null) {
        break missingId;
      }

      return new DialogEsSearchBinding((LinearLayout) rootView, Root, btnClose, btnDownload,
          imageTop, listText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
