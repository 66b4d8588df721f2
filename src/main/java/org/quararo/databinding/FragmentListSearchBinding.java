/*
 * Resolves the views of the search list screen into final fields in one pass. inflate builds the
 * layout and hands its root to bind. bind finds each required view below that root and turns
 * list_empty into its own binding. It returns a binding only when all nine are present; otherwise
 * it throws, naming the missing id.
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
 * Binding for R.layout.fragment_list_search. list_empty is an included view_list_empty layout
 * and is exposed as its own binding.
 */
public final class FragmentListSearchBinding implements ViewBinding {
  /**
   * Private root. bind casts the given view to LinearLayout, so the view must be the layout's root
   * and must be of that type.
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
  public final LinearLayout linearKdbs;

  @NonNull
  public final ViewListEmptyBinding listEmpty;

  @NonNull
  public final RecyclerView listSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, and only once all lookups have succeeded, so none of the public fields
   * is ever null.
   */
  private FragmentListSearchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSend,
      @NonNull EditText editKeyword, @NonNull ImageView imageBack, @NonNull LinearLayout linearKdbs,
      @NonNull ViewListEmptyBinding listEmpty, @NonNull RecyclerView listSearch,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.editKeyword = editKeyword;
    this.imageBack = imageBack;
    this.linearKdbs = linearKdbs;
    this.listEmpty = listEmpty;
    this.listSearch = listSearch;
    this.progressBar = progressBar;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false; the root is then not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value the layout's own root, which bind needs.
    // parent, if given, only supplies layout parameters. Attaching happens afterwards, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_list_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds exactly the id that was missing. The
    // first missing view in this order is the one reported.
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

      id = R.id.linear_kdbs;
      LinearLayout linearKdbs = ViewBindings.findChildViewById(rootView, id);
      if (linearKdbs == null) {
        break missingId;
      }

      id = R.id.list_empty;
      View listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }
      // Built only after the null check above, so the included layout's binding is always made
      // from a real view.
      ViewListEmptyBinding listEmptyBinding = ViewListEmptyBinding.bind(listEmpty);

      id = R.id.list_search;
      RecyclerView listSearch = ViewBindings.findChildViewById(rootView, id);
      if (listSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine lookups succeeded here. The cast requires rootView to be the LinearLayout root of
      // fragment_list_search.
      return new FragmentListSearchBinding((LinearLayout) rootView, btnSend, editKeyword, imageBack,
          linearKdbs, listEmptyBinding, listSearch, progressBar, tvCount, tvTitle);
    }
    // Runs only after a break. The NullPointerException message carries the resource name of the
    // missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
