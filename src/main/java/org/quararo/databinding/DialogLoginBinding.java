/*
 * Binds the login dialog layout to typed view references: inflate turns the dialog_login resource
 * into a view tree, and bind looks up nine required children by id and passes them, with the root,
 * to the private constructor. Both inflate overloads end in bind, so any instance holds a non-null
 * view in every field. If the layout lacks any listed id, bind throws and returns no binding.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;

/**
 * Instances are immutable holders whose final fields are set once by the constructor, and only
 * bind calls that constructor.
 */
public final class DialogLoginBinding implements ViewBinding {
  /**
   * bind passes the same view for rootView and Root, so the private field and the public one
   * always refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout Root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText editAccount;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvPopup;

  private DialogLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout Root,
      @NonNull ImageView btnClose, @NonNull Button btnLogin, @NonNull Button btnRegister,
      @NonNull EditText editAccount, @NonNull EditText editPassword, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull TextView tvForget, @NonNull TextView tvPopup) {
    this.rootView = rootView;
    this.Root = Root;
    this.btnClose = btnClose;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.editAccount = editAccount;
    this.editPassword = editPassword;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.tvForget = tvForget;
    this.tvPopup = tvPopup;
  }

  /**
   * Returns the top view of the bound tree, the exact view that was handed to bind, typed as
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // detached; the caller must add getRoot somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; parent, if given, only supplies layout params, and attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // ClassCastException before any child lookup.
      ConstraintLayout Root = (ConstraintLayout) rootView;

      // id is set before each lookup so that, when a break leaves the block, it still holds the id
      // that was not found; for example, if btn_close exists but btn_login does not, the message
      // names btn_login.
      id = R.id.btn_close;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edit_account;
      EditText editAccount = ViewBindings.findChildViewById(rootView, id);
      if (editAccount == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_popup;
      TextView tvPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvPopup == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view; rootView goes in twice, as the private
      // root and as Root.
      return new DialogLoginBinding((ConstraintLayout) rootView, Root, btnClose, btnLogin,
          btnRegister, editAccount, editPassword, guideline2, guideline3, tvForget, tvPopup);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name, and the exception reaches whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
