/*
 * Binds the heads screen's three views: a progress bar, a scroll view and a linear layout. inflate
 * hands the new root to bind. bind checks the three views in a fixed order and returns a binding
 * only if all are present; otherwise it throws, naming the missing id.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

/**
 * Binding for R.layout.fragment_toc: the scrolling list of heads and its progress bar.
 */
public final class FragmentTocBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it gets to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollHeads;

  @NonNull
  public final LinearLayout viewHeads;

  /**
   * Called only from bind, once all three views have been found.
   */
  private FragmentTocBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollHeads, @NonNull LinearLayout viewHeads) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.scrollHeads = scrollHeads;
    this.viewHeads = viewHeads;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTocBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned value is the layout's root for bind. The
    // later addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_toc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTocBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id set to the view not found, so only the first missing
    // view in this order reaches the message.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_heads;
      ScrollView scrollHeads = ViewBindings.findChildViewById(rootView, id);
      if (scrollHeads == null) {
        break missingId;
      }

      id = R.id.view_heads;
      LinearLayout viewHeads = ViewBindings.findChildViewById(rootView, id);
      if (viewHeads == null) {
        break missingId;
      }

      return new FragmentTocBinding((ConstraintLayout) rootView, progressBar, scrollHeads,
          viewHeads);
    }
    // Turns the numeric id into its resource name for the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
