/*
 * Inflates or binds item_sutra under a LinearLayout root, holding typed references to a
 * SwipeLayout, three LinearLayouts for the action menu, content and sub-list, three images and one
 * text view. The inflate overloads hand the new view to bind, which resolves eight child ids in a
 * fixed order and returns the holder only when all are present, otherwise throwing with the name
 * of the first absent id. It carries the same views as ItemSearchBinding except the message text
 * view.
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

public final class ItemSutraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionMenu;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnShow;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout itemContent;

  @NonNull
  public final ImageView ivPush;

  @NonNull
  public final LinearLayout subList;

  /**
   * Found as a descendant of the root, so it is a separate view from the LinearLayout returned by
   * getRoot.
   */
  @NonNull
  public final SwipeLayout swipeRoot;

  private ItemSutraBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionMenu,
      @NonNull ImageView btnDownload, @NonNull ImageView btnShow, @NonNull TextView infoText,
      @NonNull LinearLayout itemContent, @NonNull ImageView ivPush, @NonNull LinearLayout subList,
      @NonNull SwipeLayout swipeRoot) {
    this.rootView = rootView;
    this.actionMenu = actionMenu;
    this.btnDownload = btnDownload;
    this.btnShow = btnShow;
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
  public static ItemSutraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSutraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only supplies layout params; it is added when requested, and
    // a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_sutra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSutraBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; for example a layout lacking iv_push
    // and swipe_root reports iv_push, the earlier of the two.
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

      return new ItemSutraBinding((LinearLayout) rootView, actionMenu, btnDownload, btnShow,
          infoText, itemContent, ivPush, subList, swipeRoot);
    }
    // getResourceName maps the numeric id to its full resource name, so the message identifies the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
