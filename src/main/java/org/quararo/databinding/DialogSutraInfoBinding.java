/*
 * Wraps a view tree built from the dialog_sutra_info layout in an object whose public final fields
 * hold each required child, already typed as its widget class. Both inflate methods inflate the
 * layout and pass the root to bind. bind looks up each ID in turn and builds the object only when
 * all sixteen are found; otherwise it throws with the first missing ID. The fields are set once in
 * the private constructor, so one instance can be kept for as long as its view tree lives.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

public final class DialogSutraInfoBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments, so
   * Root and getRoot() are interchangeable.
   */
  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ImageView btnWeb;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final RecyclerView listText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This class sets no listeners or checked state on the three radio buttons or on segmentedTop;
   * callers wire them after binding.
   */
  @NonNull
  public final RadioButton rbBibliography;

  @NonNull
  public final RadioButton rbHead;

  @NonNull
  public final RadioButton rbTexts;

  @NonNull
  public final ScrollView scrollBiography;

  @NonNull
  public final ScrollView scrollHeads;

  @NonNull
  public final RadioGroup segmentedTop;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout viewBiography;

  @NonNull
  public final LinearLayout viewHeads;

  /**
   * Private so that instances come only from bind, which reaches this call only after every
   * argument has been found non-null.
   */
  private DialogSutraInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull ImageView btnClose, @NonNull ImageView btnDownload, @NonNull ImageView btnSearch,
      @NonNull ImageView btnWeb, @NonNull ImageView imageTop, @NonNull RecyclerView listText,
      @NonNull ProgressBar progressBar, @NonNull RadioButton rbBibliography,
      @NonNull RadioButton rbHead, @NonNull RadioButton rbTexts, @NonNull ScrollView scrollBiography,
      @NonNull ScrollView scrollHeads, @NonNull RadioGroup segmentedTop, @NonNull TextView tvName,
      @NonNull LinearLayout viewBiography, @NonNull LinearLayout viewHeads) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.btnSearch = btnSearch;
    this.btnWeb = btnWeb;
    this.imageTop = imageTop;
    this.listText = listText;
    this.progressBar = progressBar;
    this.rbBibliography = rbBibliography;
    this.rbHead = rbHead;
    this.rbTexts = rbTexts;
    this.scrollBiography = scrollBiography;
    this.scrollHeads = scrollHeads;
    this.segmentedTop = segmentedTop;
    this.tvName = tvName;
    this.viewBiography = viewBiography;
    this.viewHeads = viewHeads;
  }

  /**
   * Returns the view handed to bind, typed as LinearLayout for callers that add or show it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a container and
   * must be added by the caller.
   */
  @NonNull
  public static DialogSutraInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSutraInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params; the
    // addView below does the attaching. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sutra_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout missing any required ID fails here just as
    // a direct bind would.
    return bind(root);
  }

  @NonNull
  public static DialogSutraInfoBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before any missing-ID check.
    LinearLayout Root = (LinearLayout) rootView;

    int id;
    // Each step stores its ID in id before searching, so breaking out of this block leaves id set
    // to the first view not found. The checks run in alphabetical order of ID, and only that first
    // failure is reported.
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

      id = R.id.btn_search;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btn_web;
      ImageView btnWeb = ViewBindings.findChildViewById(rootView, id);
      if (btnWeb == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rb_bibliography;
      RadioButton rbBibliography = ViewBindings.findChildViewById(rootView, id);
      if (rbBibliography == null) {
        break missingId;
      }

      id = R.id.rb_head;
      RadioButton rbHead = ViewBindings.findChildViewById(rootView, id);
      if (rbHead == null) {
        break missingId;
      }

      id = R.id.rb_texts;
      RadioButton rbTexts = ViewBindings.findChildViewById(rootView, id);
      if (rbTexts == null) {
        break missingId;
      }

      id = R.id.scroll_biography;
      ScrollView scrollBiography = ViewBindings.findChildViewById(rootView, id);
      if (scrollBiography == null) {
        break missingId;
      }

      id = R.id.scroll_heads;
      ScrollView scrollHeads = ViewBindings.findChildViewById(rootView, id);
      if (scrollHeads == null) {
        break missingId;
      }

      id = R.id.segmented_top;
      RadioGroup segmentedTop = ViewBindings.findChildViewById(rootView, id);
      if (segmentedTop == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_biography;
      LinearLayout viewBiography = ViewBindings.findChildViewById(rootView, id);
      if (viewBiography == null) {
        break missingId;
      }

      id = R.id.view_heads;
      LinearLayout viewHeads = ViewBindings.findChildViewById(rootView, id);
      if (viewHeads == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view.
      return new DialogSutraInfoBinding((LinearLayout) rootView, Root, btnClose, btnDownload,
          btnSearch, btnWeb, imageTop, listText, progressBar, rbBibliography, rbHead, rbTexts,
          scrollBiography, scrollHeads, segmentedTop, tvName, viewBiography, viewHeads);
    }
    // getResourceName gives the full package:type/entry name. For example, if btn_search is
    // missing, btn_close and btn_download pass, id holds R.id.btn_search at the break, and the
    // message ends in id/btn_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
