/*
 * Inflates or binds item_search under a LinearLayout root, holding typed references to nine
 * children: a SwipeLayout, three LinearLayouts for the action menu, content and sub-list, three
 * images and two text views. The inflate overloads defer to bind, which resolves the nine child
 * ids in a fixed order and returns the holder only when every one is present, otherwise throwing
 * with the name of the first absent id. Fields are final and public, so callers reach the views
 * directly after binding but cannot replace them.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;

import org.quararo.R;

public final class ItemSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionMenu;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnShow;

  @NonNull
  public final TextView infoMessage;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final ImageView ivPush;

  @NonNull
  public final LinearLayout subList;

  /**
   * The swipe container comes from the SwipeLayout library and is found as a descendant of the
   * root, so it is a different view from the LinearLayout returned by getRoot.
   */
  @NonNull
  public final SwipeLayout swipeRoot;

  private ItemSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionMenu,
      @NonNull ImageView btnDownload, @NonNull ImageView btnShow, @NonNull TextView infoMessage,
      @NonNull TextView infoText, @NonNull LinearLayout itemContent, @NonNull ImageView ivPush,
      @NonNull LinearLayout subList, @NonNull SwipeLayout swipeRoot) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.btnDownload = btnDownload;
    this.btnShow = btnShow;
    this.infoMessage = infoMessage;
    this.infoText = infoText;
    this.itemContent = itemContent;
    this.ivPush = ivPush;
    this.subList = subList;
    this.swipeRoot = swipeRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent provides layout params; it is added only on request, and a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first so a break names the absent view; with nine checks in sequence,
    // a layout missing both btn_show and sub_list reports only btn_show, the earlier one.
    missingId: {
      id = R.id.action_menu;
      LinearLayout actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.btn_download;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_show;
      ImageView btnShow = ViewBindings.findChildViewById(rootView, id);
      if (btnShow == null) {
        break missingId;
      }

      id = R.id.info_message;
      TextView infoMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoMessage == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.item_content;
      LinearLayout itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.iv_push;
      ImageView ivPush = ViewBindings.findChildViewById(rootView, id);
      if (ivPush == null) {
        break missingId;
      }

      id = R.id.sub_list;
      LinearLayout subList = ViewBindings.findChildViewById(rootView, id);
      if (subList == null) {
        break missingId;
      }

      id = R.id.swipe_root;
      SwipeLayout swipeRoot = ViewBindings.findChildViewById(rootView, id);
      if (swipeRoot == null) {
        break missingId;
      }

      // Reaching this point means all nine lookups succeeded; the root cast still throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ItemSearchBinding((LinearLayout) rootView, actionMenu, btnDownload, btnShow,
          infoMessage, infoText, itemContent, ivPush, subList, swipeRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
