/*
 * Binds the head-info dialog layout: a LinearLayout root, an apply Button, a close ImageView and
 * seven TextViews for level, four name variants, page and title. The inflate overloads call bind,
 * which casts the root and then resolves nine children in a fixed sequence, stopping at the first
 * null. A binding therefore exists only when all eleven references are non-null. An incomplete
 * layout produces an exception carrying the missing view's resource name.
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

public final class DialogHeadInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same instance as rootView; bind obtains it by casting the view it receives.
   */
  @NonNull
  public final LinearLayout Root;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvNameBo;

  @NonNull
  public final TextView tvNameCn;

  @NonNull
  public final TextView tvNameEn;

  @NonNull
  public final TextView tvNameTw;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: the only caller is bind, after every lookup has returned non-null.
   */
  private DialogHeadInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
      @NonNull Button btnApply, @NonNull ImageView btnClose, @NonNull TextView tvLevel,
      @NonNull TextView tvNameBo, @NonNull TextView tvNameCn, @NonNull TextView tvNameEn,
      @NonNull TextView tvNameTw, @NonNull TextView tvPage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnApply = btnApply;
    this.btnClose = btnClose;
    this.tvLevel = tvLevel;
    this.tvNameBo = tvNameBo;
    this.tvNameCn = tvNameCn;
    this.tvNameEn = tvNameEn;
    this.tvNameTw = tvNameTw;
    this.tvPage = tvPage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params while attachToRoot stays false. The view is
    // attached by addView below only on request, which fails with NullPointerException when parent
    // is null.
    View root = inflater.inflate(R.layout.dialog_head_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeadInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    LinearLayout Root = (LinearLayout) rootView;

    int id;
    // All nine lookups share this labeled block as a single exit, and the search order decides
    // which id is reported. If tv_name_cn and tv_page were both absent, tv_name_cn would be named
    // because it is searched first.
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_name_bo;
      TextView tvNameBo = ViewBindings.findChildViewById(rootView, id);
      if (tvNameBo == null) {
        break missingId;
      }

      id = R.id.tv_name_cn;
      TextView tvNameCn = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCn == null) {
        break missingId;
      }

      id = R.id.tv_name_en;
      TextView tvNameEn = ViewBindings.findChildViewById(rootView, id);
      if (tvNameEn == null) {
        break missingId;
      }

      id = R.id.tv_name_tw;
      TextView tvNameTw = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTw == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A LinearLayout root is already guaranteed by the cast at the top of bind, so this second
      // cast of the same object cannot fail.
      return new DialogHeadInfoBinding((LinearLayout) rootView, Root, btnApply, btnClose, tvLevel,
          tvNameBo, tvNameCn, tvNameEn, tvNameTw, tvPage, tvTitle);
    }
    // getResourceName yields the full resource name for the stored id rather than its numeric
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
