/*
 * Binds the fragment_bookcase layout into one object. It holds plain views (a NestedScrollView, a
 * LinearLayout, two ImageViews, ten RecyclerViews, two RadioLabel toggles and their RadioGroup)
 * and ten nested binding objects for sub-layouts. bind checks all twenty-seven IDs in alphabetical
 * order. For each sub-layout ID it passes the found view to that sub-layout's own bind and keeps
 * the resulting object instead of the view. Construction happens only after every lookup succeeds;
 * the first missing ID is turned into a NullPointerException. inflate always goes through bind, so
 * both entry points enforce the same rules.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.quararo.R;
import org.quararo.tools.RadioLabel;

public final class FragmentBookcaseBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout. The cast happens only in the final constructor call, so a root of
   * another type fails with ClassCastException only after all IDs were found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView allBooks;

  /**
   * Holds the ItemListGroupBinding built over the view with ID bodma, not the view itself, so its
   * children are reached through this object. bonpo, kangyur and tengyur use the same type.
   */
  @NonNull
  public final ItemListGroupBinding bodma;

  @NonNull
  public final ItemListGroupBinding bonpo;

  @NonNull
  public final LinearLayout frame03List;

  /**
   * Holds an ItemListSubChildBinding built over the gedenpa view. jonangpa, kagyupa, nyingmapa and
   * sakyapa are bound the same way.
   */
  @NonNull
  public final ItemListSubChildBinding gedenpa;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ItemListSubChildBinding jonangpa;

  @NonNull
  public final ItemListSubChildBinding kagyupa;

  @NonNull
  public final ItemListGroupBinding kangyur;

  @NonNull
  public final RecyclerView listBonpo;

  /**
   * A ViewListEmptyBinding over the list_empty view, not a list; its own fields give access to
   * that sub-layout's children.
   */
  @NonNull
  public final ViewListEmptyBinding listEmpty;

  @NonNull
  public final RecyclerView listGedenpa;

  @NonNull
  public final RecyclerView listJonangpa;

  @NonNull
  public final RecyclerView listKagyupa;

  @NonNull
  public final RecyclerView listKangyur;

  @NonNull
  public final RecyclerView listMarks;

  @NonNull
  public final RecyclerView listNyingmapa;

  @NonNull
  public final RecyclerView listSakyapa;

  @NonNull
  public final RecyclerView listTengyur;

  @NonNull
  public final RecyclerView listTerdzo;

  @NonNull
  public final ItemListSubChildBinding nyingmapa;

  /**
   * rbBookmark and rbList use the project's RadioLabel type. The generic lookup casts on
   * assignment, so the layout must declare that class for these IDs or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RadioLabel rbBookmark;

  @NonNull
  public final RadioLabel rbList;

  @NonNull
  public final ItemListSubChildBinding sakyapa;

  @NonNull
  public final RadioGroup segmentedTop;

  @NonNull
  public final ItemListGroupBinding tengyur;

  /**
   * Private so that only bind, after resolving every view and nested binding, can create an
   * instance.
   */
  private FragmentBookcaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView allBooks, @NonNull ItemListGroupBinding bodma,
      @NonNull ItemListGroupBinding bonpo, @NonNull LinearLayout frame03List,
      @NonNull ItemListSubChildBinding gedenpa, @NonNull ImageView imageLogo,
      @NonNull ImageView imageTop, @NonNull ItemListSubChildBinding jonangpa,
      @NonNull ItemListSubChildBinding kagyupa, @NonNull ItemListGroupBinding kangyur,
      @NonNull RecyclerView listBonpo, @NonNull ViewListEmptyBinding listEmpty,
      @NonNull RecyclerView listGedenpa, @NonNull RecyclerView listJonangpa,
      @NonNull RecyclerView listKagyupa, @NonNull RecyclerView listKangyur,
      @NonNull RecyclerView listMarks, @NonNull RecyclerView listNyingmapa,
      @NonNull RecyclerView listSakyapa, @NonNull RecyclerView listTengyur,
      @NonNull RecyclerView listTerdzo, @NonNull ItemListSubChildBinding nyingmapa,
      @NonNull RadioLabel rbBookmark, @NonNull RadioLabel rbList,
      @NonNull ItemListSubChildBinding sakyapa, @NonNull RadioGroup segmentedTop,
      @NonNull ItemListGroupBinding tengyur) {
    this.rootView = rootView;
    this.allBooks = allBooks;
    this.bodma = bodma;
    this.bonpo = bonpo;
    this.frame03List = frame03List;
    this.gedenpa = gedenpa;
    this.imageLogo = imageLogo;
    this.imageTop = imageTop;
    this.jonangpa = jonangpa;
    this.kagyupa = kagyupa;
    this.kangyur = kangyur;
    this.listBonpo = listBonpo;
    this.listEmpty = listEmpty;
    this.listGedenpa = listGedenpa;
    this.listJonangpa = listJonangpa;
    this.listKagyupa = listKagyupa;
    this.listKangyur = listKangyur;
    this.listMarks = listMarks;
    this.listNyingmapa = listNyingmapa;
    this.listSakyapa = listSakyapa;
    this.listTengyur = listTengyur;
    this.listTerdzo = listTerdzo;
    this.nyingmapa = nyingmapa;
    this.rbBookmark = rbBookmark;
    this.rbList = rbList;
    this.sakyapa = sakyapa;
    this.segmentedTop = segmentedTop;
    this.tengyur = tengyur;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost view passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentBookcaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the parent only supplies layout params; attaching, when
    // asked, is done by addView below. That path needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_bookcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same checks as a view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static FragmentBookcaseBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching, so a break leaves id on the first missing
    // ID. Lookups run in alphabetical order of ID, and only one failure is reported.
    missingId: {
      id = R.id.all_books;
      NestedScrollView allBooks = ViewBindings.findChildViewById(rootView, id);
      if (allBooks == null) {
        break missingId;
      }

      id = R.id.bodma;
      // Found as a plain View because only the nested binding type below needs its concrete class.
      View bodma = ViewBindings.findChildViewById(rootView, id);
      if (bodma == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found and before the next lookup. Any error
      // it raises therefore appears in place of a later missing-ID error.
      ItemListGroupBinding bodmaBinding = ItemListGroupBinding.bind(bodma);

      id = R.id.bonpo;
      View bonpo = ViewBindings.findChildViewById(rootView, id);
      if (bonpo == null) {
        break missingId;
      }
      ItemListGroupBinding bonpoBinding = ItemListGroupBinding.bind(bonpo);

      id = R.id.frame_03_list;
      LinearLayout frame03List = ViewBindings.findChildViewById(rootView, id);
      if (frame03List == null) {
        break missingId;
      }

      id = R.id.gedenpa;
      View gedenpa = ViewBindings.findChildViewById(rootView, id);
      if (gedenpa == null) {
        break missingId;
      }
      ItemListSubChildBinding gedenpaBinding = ItemListSubChildBinding.bind(gedenpa);

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.image_top;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = R.id.jonangpa;
      View jonangpa = ViewBindings.findChildViewById(rootView, id);
      if (jonangpa == null) {
        break missingId;
      }
      ItemListSubChildBinding jonangpaBinding = ItemListSubChildBinding.bind(jonangpa);

      id = R.id.kagyupa;
      View kagyupa = ViewBindings.findChildViewById(rootView, id);
      if (kagyupa == null) {
        break missingId;
      }
      ItemListSubChildBinding kagyupaBinding = ItemListSubChildBinding.bind(kagyupa);

      id = R.id.kangyur;
      View kangyur = ViewBindings.findChildViewById(rootView, id);
      if (kangyur == null) {
        break missingId;
      }
      ItemListGroupBinding kangyurBinding = ItemListGroupBinding.bind(kangyur);

      id = R.id.list_bonpo;
      RecyclerView listBonpo = ViewBindings.findChildViewById(rootView, id);
      if (listBonpo == null) {
        break missingId;
      }

      id = R.id.list_empty;
      View listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }
      // Bound at once, like the other sub-layouts, so listEmptyBinding is ready before the
      // remaining list lookups run.
      ViewListEmptyBinding listEmptyBinding = ViewListEmptyBinding.bind(listEmpty);

      id = R.id.list_gedenpa;
      RecyclerView listGedenpa = ViewBindings.findChildViewById(rootView, id);
      if (listGedenpa == null) {
        break missingId;
      }

      id = R.id.list_jonangpa;
      RecyclerView listJonangpa = ViewBindings.findChildViewById(rootView, id);
      if (listJonangpa == null) {
        break missingId;
      }

      id = R.id.list_kagyupa;
      RecyclerView listKagyupa = ViewBindings.findChildViewById(rootView, id);
      if (listKagyupa == null) {
        break missingId;
      }

      id = R.id.list_kangyur;
      RecyclerView listKangyur = ViewBindings.findChildViewById(rootView, id);
      if (listKangyur == null) {
        break missingId;
      }

      id = R.id.list_marks;
      RecyclerView listMarks = ViewBindings.findChildViewById(rootView, id);
      if (listMarks == null) {
        break missingId;
      }

      id = R.id.list_nyingmapa;
      RecyclerView listNyingmapa = ViewBindings.findChildViewById(rootView, id);
      if (listNyingmapa == null) {
        break missingId;
      }

      id = R.id.list_sakyapa;
      RecyclerView listSakyapa = ViewBindings.findChildViewById(rootView, id);
      if (listSakyapa == null) {
        break missingId;
      }

      id = R.id.list_tengyur;
      RecyclerView listTengyur = ViewBindings.findChildViewById(rootView, id);
      if (listTengyur == null) {
        break missingId;
      }

      id = R.id.list_terdzo;
      RecyclerView listTerdzo = ViewBindings.findChildViewById(rootView, id);
      if (listTerdzo == null) {
        break missingId;
      }

      id = R.id.nyingmapa;
      View nyingmapa = ViewBindings.findChildViewById(rootView, id);
      if (nyingmapa == null) {
        break missingId;
      }
      ItemListSubChildBinding nyingmapaBinding = ItemListSubChildBinding.bind(nyingmapa);

      id = R.id.rb_bookmark;
      RadioLabel rbBookmark = ViewBindings.findChildViewById(rootView, id);
      if (rbBookmark == null) {
        break missingId;
      }

      id = R.id.rb_list;
      RadioLabel rbList = ViewBindings.findChildViewById(rootView, id);
      if (rbList == null) {
        break missingId;
      }

      id = R.id.sakyapa;
      View sakyapa = ViewBindings.findChildViewById(rootView, id);
      if (sakyapa == null) {
        break missingId;
      }
      ItemListSubChildBinding sakyapaBinding = ItemListSubChildBinding.bind(sakyapa);

      id = R.id.segmented_top;
      RadioGroup segmentedTop = ViewBindings.findChildViewById(rootView, id);
      if (segmentedTop == null) {
        break missingId;
      }

      id = R.id.tengyur;
      View tengyur = ViewBindings.findChildViewById(rootView, id);
      if (tengyur == null) {
        break missingId;
      }
      ItemListGroupBinding tengyurBinding = ItemListGroupBinding.bind(tengyur);

      // Reached only when all twenty-seven lookups succeeded and all ten nested binds returned.
      return new FragmentBookcaseBinding((ConstraintLayout) rootView, allBooks, bodmaBinding,
          bonpoBinding, frame03List, gedenpaBinding, imageLogo, imageTop, jonangpaBinding,
          kagyupaBinding, kangyurBinding, listBonpo, listEmptyBinding, listGedenpa, listJonangpa,
          listKagyupa, listKangyur, listMarks, listNyingmapa, listSakyapa, listTengyur, listTerdzo,
          nyingmapaBinding, rbBookmark, rbList, sakyapaBinding, segmentedTop, tengyurBinding);
    }
    // Turns the saved ID into its package:type/entry name. For example, if list_marks is absent,
    // the twenty lookups before it pass, id holds R.id.list_marks at the break, and the message
    // ends in id/list_marks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
