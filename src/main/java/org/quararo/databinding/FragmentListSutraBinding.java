/*
 * Finds the six views of the text list screen and keeps them as final fields. The inflate
 * overloads build the layout and pass its root to bind. bind checks each view in turn and either
 * returns a full binding or throws with the resource name of the first view it could not find.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

/**
 * Binding for R.layout.fragment_list_sutra.
 */
public final class FragmentListSutraBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final EditText editKeyword;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView listSutra;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  /**
   * Reached only from bind, after every view has been found.
   */
  private FragmentListSutraBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull EditText editKeyword, @NonNull ImageView imageBack, @NonNull RecyclerView listSutra,
      @NonNull ProgressBar progressBar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.editKeyword = editKeyword;
    this.imageBack = imageBack;
    this.listSutra = listSutra;
    this.progressBar = progressBar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListSutraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the new root stands alone until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListSutraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here, so inflate returns the layout's root, not parent. The optional
    // attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_list_sutra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListSutraBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break leaves id at the missing view's id, and the code after the
    // block reports it.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edit_keyword;
      EditText editKeyword = ViewBindings.findChildViewById(rootView, id);
      if (editKeyword == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.list_sutra;
      RecyclerView listSutra = ViewBindings.findChildViewById(rootView, id);
      if (listSutra == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Every lookup succeeded, so all arguments are non-null.
      return new FragmentListSutraBinding((LinearLayout) rootView, btnSend, editKeyword, imageBack,
          listSutra, progressBar, tvName);
    }
    // Only reached through a break; the message names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
