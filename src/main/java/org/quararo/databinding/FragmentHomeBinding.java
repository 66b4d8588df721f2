/*
 * Looks up the home screen's views once and keeps them as final fields, so callers reach each view
 * without searching again. Both inflate calls build the layout and pass its root to bind. bind
 * checks every required view in a fixed order and either returns a complete binding or throws, so
 * no instance ever holds a null view.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.quararo.R;

/**
 * Binding for R.layout.fragment_home. list_empty is an included view_list_empty layout and is
 * exposed as its own binding.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the view it is given to CoordinatorLayout, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText editKeyword;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final LinearLayout linearMessage;

  @NonNull
  public final ViewListEmptyBinding listEmpty;

  @NonNull
  public final RecyclerView listRecord;

  @NonNull
  public final TextView textSutra;

  @NonNull
  public final LinearLayout viewSlogan;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ConstraintLayout constraintLayout, @NonNull EditText editKeyword,
      @NonNull ImageView imageSearch, @NonNull LinearLayout linearMessage,
      @NonNull ViewListEmptyBinding listEmpty, @NonNull RecyclerView listRecord,
      @NonNull TextView textSutra, @NonNull LinearLayout viewSlogan) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.constraintLayout = constraintLayout;
    this.editKeyword = editKeyword;
    this.imageSearch = imageSearch;
    this.linearMessage = linearMessage;
    this.listEmpty = listEmpty;
    this.listRecord = listRecord;
    this.textSutra = textSutra;
    this.viewSlogan = viewSlogan;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, which leaves the new root standing
   * alone.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so inflate returns the layout's own
    // root, which bind needs, and not parent. parent, if given, only supplies layout parameters.
    // The view is added by hand on the next lines, so parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the id that was not
    // found, so the code after the block can name it. Lookups run in this order, so when several
    // views are missing only the first one in this order is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.edit_keyword;
      EditText editKeyword = ViewBindings.findChildViewById(rootView, id);
      if (editKeyword == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.linear_message;
      LinearLayout linearMessage = ViewBindings.findChildViewById(rootView, id);
      if (linearMessage == null) {
        break missingId;
      }

      id = R.id.list_empty;
      View listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so ViewListEmptyBinding.bind is never given a
      // null view.
      ViewListEmptyBinding listEmptyBinding = ViewListEmptyBinding.bind(listEmpty);

      id = R.id.list_record;
      RecyclerView listRecord = ViewBindings.findChildViewById(rootView, id);
      if (listRecord == null) {
        break missingId;
      }

      id = R.id.text_sutra;
      TextView textSutra = ViewBindings.findChildViewById(rootView, id);
      if (textSutra == null) {
        break missingId;
      }

      id = R.id.view_slogan;
      LinearLayout viewSlogan = ViewBindings.findChildViewById(rootView, id);
      if (viewSlogan == null) {
        break missingId;
      }

      // Every local is non-null at this point. The cast assumes rootView is the root of
      // fragment_home.
      return new FragmentHomeBinding((CoordinatorLayout) rootView, appbar, constraintLayout,
          editKeyword, imageSearch, linearMessage, listEmptyBinding, listRecord, textSutra,
          viewSlogan);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so a missing R.id.text_sutra is reported by its name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
