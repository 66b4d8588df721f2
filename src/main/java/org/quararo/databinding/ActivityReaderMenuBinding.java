/*
 * Inflates or wraps the reader-menu layout and keeps typed references to its toolbar, its
 * RadioGroup and three RadioButtons under a CoordinatorLayout root. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order. It constructs the holder only after
 * every lookup succeeds, so a caller gets either a fully populated binding or an exception.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class ActivityReaderMenuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RadioButton rbBookmark;

  @NonNull
  public final RadioButton rbMyNote;

  @NonNull
  public final RadioButton rbToc;

  @NonNull
  public final RadioGroup segmentedTop;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already null-checked each view it passes
   * in.
   */
  private ActivityReaderMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RadioButton rbBookmark, @NonNull RadioButton rbMyNote, @NonNull RadioButton rbToc,
      @NonNull RadioGroup segmentedTop, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.rbBookmark = rbBookmark;
    this.rbMyNote = rbMyNote;
    this.rbToc = rbToc;
    this.segmentedTop = segmentedTop;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReaderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReaderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view. addView then attaches the view only on request, and a true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_reader_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReaderMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds that view's id. If
    // rb_toc and toolbar were both missing, only rb_toc would be named, because it is searched
    // first.
    missingId: {
      id = R.id.rb_bookmark;
      RadioButton rbBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rbBookmark == null) {
        break missingId;
      }

      id = R.id.rb_my_note;
      RadioButton rbMyNote = ViewBindings.findChildViewById(rootView, id);
      if (rbMyNote == null) {
        break missingId;
      }

      id = R.id.rb_toc;
      RadioButton rbToc = ViewBindings.findChildViewById(rootView, id);
      if (rbToc == null) {
        break missingId;
      }

      id = R.id.segmented_top;
      RadioGroup segmentedTop = ViewBindings.findChildViewById(rootView, id);
      if (segmentedTop == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityReaderMenuBinding((CoordinatorLayout) rootView, rbBookmark, rbMyNote,
          rbToc, segmentedTop, toolbar);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
