/*
 * Binds the twenty required child views of the activity_reader layout to typed final fields under
 * a FrameLayout root. Callers either inflate the layout through one of the inflate methods or pass
 * an existing view to bind, and both paths end in bind. bind looks up each child by id in a fixed
 * order and builds the holder only after every lookup succeeds. A missing view stops the lookups
 * and raises an exception naming that id, so a returned binding has no null field.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

/**
 * An instance only keeps the references found at construction and never looks them up again, so
 * views swapped into the tree later are not reflected in its fields.
 */
public final class ActivityReaderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); its declared type matches the cast done at the end
   * of bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnAbout;

  @NonNull
  public final ImageButton btnBookmark;

  /**
   * The close, next and previous search controls are declared as ImageView rather than
   * ImageButton, so the layout element for each must be assignable to that field type.
   */
  @NonNull
  public final ImageView btnCloseSearch;

  @NonNull
  public final ImageButton btnHome;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final ImageView btnNextSearch;

  @NonNull
  public final ImageView btnPrevSearch;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final EditText editKeyword;

  @NonNull
  public final LinearLayout fullscreenContent;

  @NonNull
  public final ConstraintLayout fullscreenContentControls;

  @NonNull
  public final LinearLayout fullscreenContentControlsBottom;

  @NonNull
  public final LinearLayout fullscreenContentControlsSearch;

  @NonNull
  public final ConstraintLayout fullscreenContentControlsTop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView topBreadCrumbs;

  @NonNull
  public final TextView tvBottomMessage;

  @NonNull
  public final TextView tvBreadCrumbs;

  @NonNull
  public final TextView tvPopup;

  /**
   * Private, so instances come only from bind; the parameters are positional and several share a
   * type, so swapping two ImageButton arguments in bind would compile yet bind the wrong views.
   */
  private ActivityReaderBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnAbout,
      @NonNull ImageButton btnBookmark, @NonNull ImageView btnCloseSearch,
      @NonNull ImageButton btnHome, @NonNull ImageButton btnMenu, @NonNull ImageView btnNextSearch,
      @NonNull ImageView btnPrevSearch, @NonNull ImageButton btnSearch,
      @NonNull ImageButton btnSetting, @NonNull EditText editKeyword,
      @NonNull LinearLayout fullscreenContent,
      @NonNull ConstraintLayout fullscreenContentControls,
      @NonNull LinearLayout fullscreenContentControlsBottom,
      @NonNull LinearLayout fullscreenContentControlsSearch,
      @NonNull ConstraintLayout fullscreenContentControlsTop, @NonNull RecyclerView recyclerView,
      @NonNull HorizontalScrollView topBreadCrumbs, @NonNull TextView tvBottomMessage,
      @NonNull TextView tvBreadCrumbs, @NonNull TextView tvPopup) {
    this.rootView = rootView;
    this.btnAbout = btnAbout;
    this.btnBookmark = btnBookmark;
    this.btnCloseSearch = btnCloseSearch;
    this.btnHome = btnHome;
    this.btnMenu = btnMenu;
    this.btnNextSearch = btnNextSearch;
    this.btnPrevSearch = btnPrevSearch;
    this.btnSearch = btnSearch;
    this.btnSetting = btnSetting;
    this.editKeyword = editKeyword;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
    this.fullscreenContentControlsBottom = fullscreenContentControlsBottom;
    this.fullscreenContentControlsSearch = fullscreenContentControlsSearch;
    this.fullscreenContentControlsTop = fullscreenContentControlsTop;
    this.recyclerView = recyclerView;
    this.topBreadCrumbs = topBreadCrumbs;
    this.tvBottomMessage = tvBottomMessage;
    this.tvBreadCrumbs = tvBreadCrumbs;
    this.tvPopup = tvPopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the root is created detached and without
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterwards with
    // addView, which needs a non-null parent, while a non-null parent with attachToParent false
    // only provides layout params.
    View root = inflater.inflate(R.layout.activity_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, starting with btn_about, and the first null
      // ends the block, so only the first missing id is reported even if several are absent.
      id = R.id.btn_about;
      // findChildViewById returns a generic type inferred from the variable, so a layout element
      // of an incompatible widget type throws ClassCastException at this assignment rather than
      // returning null.
      ImageButton btnAbout = ViewBindings.findChildViewById(rootView, id);
      if (btnAbout == null) {
        break missingId;
      }

      id = R.id.btn_bookmark;
      ImageButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btn_close_search;
      ImageView btnCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSearch == null) {
        break missingId;
      }

      id = R.id.btn_home;
      ImageButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_next_search;
      ImageView btnNextSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSearch == null) {
        break missingId;
      }

      id = R.id.btn_prev_search;
      ImageView btnPrevSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevSearch == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.edit_keyword;
      EditText editKeyword = ViewBindings.findChildViewById(rootView, id);
      if (editKeyword == null) {
        break missingId;
      }

      id = R.id.fullscreen_content;
      LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      ConstraintLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls_bottom;
      LinearLayout fullscreenContentControlsBottom = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControlsBottom == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls_search;
      LinearLayout fullscreenContentControlsSearch = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControlsSearch == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls_top;
      ConstraintLayout fullscreenContentControlsTop = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControlsTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_bread_crumbs;
      HorizontalScrollView topBreadCrumbs = ViewBindings.findChildViewById(rootView, id);
      if (topBreadCrumbs == null) {
        break missingId;
      }

      id = R.id.tv_bottom_message;
      TextView tvBottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMessage == null) {
        break missingId;
      }

      id = R.id.tv_bread_crumbs;
      TextView tvBreadCrumbs = ViewBindings.findChildViewById(rootView, id);
      if (tvBreadCrumbs == null) {
        break missingId;
      }

      id = R.id.tv_popup;
      TextView tvPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvPopup == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all twenty lookups succeed, so a root of
      // another type surfaces as ClassCastException here, whereas a missing child surfaces as the
      // NullPointerException below.
      return new ActivityReaderBinding((FrameLayout) rootView, btnAbout, btnBookmark,
          btnCloseSearch, btnHome, btnMenu, btnNextSearch, btnPrevSearch, btnSearch, btnSetting,
          editKeyword, fullscreenContent, fullscreenContentControls,
          fullscreenContentControlsBottom, fullscreenContentControlsSearch,
          fullscreenContentControlsTop, recyclerView, topBreadCrumbs, tvBottomMessage, tvBreadCrumbs,
          tvPopup);
    }
    // id is the last value assigned before the break, e.g. if every view through recycler_view is
    // found but top_bread_crumbs is missing, id is R.id.top_bread_crumbs and getResourceName
    // yields its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
