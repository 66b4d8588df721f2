/*
 * Binds the bibliography dialog layout, keeping typed references to its LinearLayout root, two
 * ImageViews, a Button, a title TextView and an inner LinearLayout. bind casts the root first, so
 * a root of the wrong type fails with ClassCastException before any child lookup. It then finds
 * the five children in declaration order and constructs the holder only if all of them are
 * present.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogBibliographyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; both come from casting the view passed to bind.
   */
  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final Button btnView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewBiography;

  private DialogBibliographyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull ImageView btnClose, @NonNull ImageView btnMore, @NonNull Button btnView,
      @NonNull TextView tvTitle, @NonNull LinearLayout viewBiography) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnMore = btnMore;
    this.btnView = btnView;
    this.tvTitle = tvTitle;
    this.viewBiography = viewBiography;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBibliographyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBibliographyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The view is added to parent
    // below only when attachToParent is true, and that case needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_bibliography, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBibliographyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    LinearLayout Root = (LinearLayout) rootView;

    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first child not found. For example, it names view_biography if the other four exist.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_view;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_biography;
      LinearLayout viewBiography = ViewBindings.findChildViewById(rootView, id);
      if (viewBiography == null) {
        break missingId;
      }

      return new DialogBibliographyBinding((LinearLayout) rootView, Root, btnClose, btnMore, btnView,
          tvTitle, viewBiography);
    }
    // Converts the missing id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
