/*
 * Holds typed references to the views of the fragment_download layout so callers read them as
 * fields instead of looking each one up by ID. An instance comes from one of the two inflate
 * methods, which build the view tree from R.layout.fragment_download and hand it to bind, or from
 * bind directly with a tree that already exists. bind finds every required child under the given
 * root in a fixed order and, only when all are present, passes them with the root to the private
 * constructor. The first absent child aborts with a NullPointerException naming its ID. The
 * resulting object never changes, since each field is final and set once.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import org.quararo.R;
import org.quararo.tools.RadioLabel;
import org.quararo.tools.TouchSupportLayout;

/**
 * Implements ViewBinding so generic code can reach the top view through getRoot. Every public
 * field is a non-null child view resolved before construction, so callers can use them directly as
 * long as the instance came from bind.
 */
public final class FragmentDownloadBinding implements ViewBinding {
  /**
   * Private, so callers reach the top view only through getRoot. bind receives it as a plain View
   * and casts it just before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bonpokangyur;

  @NonNull
  public final ImageButton btnFilter;

  @NonNull
  public final ImageView btnForward;

  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageButton btnSearch;

  @NonNull
  public final TextView chodrapal;

  @NonNull
  public final TextView choglenamgyal;

  @NonNull
  public final TextView dalailamasungbum;

  @NonNull
  public final TextView degekangyur;

  @NonNull
  public final TextView degetengyur;

  @NonNull
  public final TextView dolpopa;

  @NonNull
  public final EditText editKeyword;

  /**
   * The four LinearLayout fields frame01List to frame04List are separate lookups of the IDs
   * frame_01_list to frame_04_list. Field names follow the IDs by dropping each underscore and
   * capitalising the letter after it, as in btn_filter becoming btnFilter.
   */
  @NonNull
  public final LinearLayout frame01List;

  @NonNull
  public final LinearLayout frame02List;

  @NonNull
  public final LinearLayout frame03List;

  @NonNull
  public final LinearLayout frame04List;

  @NonNull
  public final TextView gampopa;

  @NonNull
  public final TextView gedenpa;

  @NonNull
  public final TextView gharungpa;

  @NonNull
  public final TextView gorampa;

  /**
   * This RadioGroup and the two RadioLabel fields are looked up independently. bind does not check
   * that the labels sit inside this group.
   */
  @NonNull
  public final RadioGroup groupSearchIn;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final TextView jiangkangyur;

  @NonNull
  public final TextView jonangpa;

  @NonNull
  public final TextView kagyupa;

  /**
   * The ID here is karmapa_8. With the underscore dropped and nothing to capitalise after it, the
   * field becomes karmapa8.
   */
  @NonNull
  public final TextView karmapa8;

  @NonNull
  public final TextView lhasakangyur;

  @NonNull
  public final TextView lodropal;

  @NonNull
  public final TextView logrosgragspa;

  @NonNull
  public final TextView matipanchen;

  @NonNull
  public final TextView mipam;

  @NonNull
  public final TextView nyadbonkungapal;

  @NonNull
  public final TextView nyingmapa;

  /**
   * This is the only ID written in camel case in the layout (R.id.pageIndicatorView), so the field
   * name matches the ID exactly.
   */
  @NonNull
  public final PageIndicatorView pageIndicatorView;

  /**
   * TouchSupportLayout and RadioLabel are the app's own view classes. findChildViewById hands the
   * found view back as the declared type. A layout that puts a different view class under one of
   * these IDs therefore fails with a ClassCastException in bind, not with the missing-view error.
   */
  @NonNull
  public final TouchSupportLayout pagerContainer;

  @NonNull
  public final TextView qianlong;

  @NonNull
  public final RadioLabel rbInBibliography;

  @NonNull
  public final RadioLabel rbInSutra;

  @NonNull
  public final TextView sakyapa;

  /**
   * Looked up like every other child. bind checks only that each ID is found somewhere under the
   * root, not which container holds which view.
   */
  @NonNull
  public final ScrollView scrollAllKdb;

  @NonNull
  public final TextView shakyachogden;

  @NonNull
  public final TextView sonamgragpa;

  @NonNull
  public final TextView taranatha;

  @NonNull
  public final TextView terdzo;

  @NonNull
  public final TextView thugsrjebrtsongrus;

  @NonNull
  public final ConstraintLayout topSearch;

  @NonNull
  public final TextView tshalminpa;

  @NonNull
  public final TextView tsongkhapa;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TextView yeshegyatsho;

  @NonNull
  public final TextView yontenbzangpo;

  /**
   * Private, so instances come only from bind, which has already ensured every argument is
   * non-null. The constructor itself checks nothing and stores each argument in the field of the
   * same name. Parameters follow the alphabetical order of the field names, which is also the
   * order bind passes them.
   */
  private FragmentDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bonpokangyur, @NonNull ImageButton btnFilter,
      @NonNull ImageView btnForward, @NonNull ImageView btnNext, @NonNull ImageButton btnSearch,
      @NonNull TextView chodrapal, @NonNull TextView choglenamgyal,
      @NonNull TextView dalailamasungbum, @NonNull TextView degekangyur,
      @NonNull TextView degetengyur, @NonNull TextView dolpopa, @NonNull EditText editKeyword,
      @NonNull LinearLayout frame01List, @NonNull LinearLayout frame02List,
      @NonNull LinearLayout frame03List, @NonNull LinearLayout frame04List,
      @NonNull TextView gampopa, @NonNull TextView gedenpa, @NonNull TextView gharungpa,
      @NonNull TextView gorampa, @NonNull RadioGroup groupSearchIn, @NonNull ImageView imageLogo,
      @NonNull ImageView imageTop, @NonNull TextView jiangkangyur, @NonNull TextView jonangpa,
      @NonNull TextView kagyupa, @NonNull TextView karmapa8, @NonNull TextView lhasakangyur,
      @NonNull TextView lodropal, @NonNull TextView logrosgragspa, @NonNull TextView matipanchen,
      @NonNull TextView mipam, @NonNull TextView nyadbonkungapal, @NonNull TextView nyingmapa,
      @NonNull PageIndicatorView pageIndicatorView, @NonNull TouchSupportLayout pagerContainer,
      @NonNull TextView qianlong, @NonNull RadioLabel rbInBibliography,
      @NonNull RadioLabel rbInSutra, @NonNull TextView sakyapa,
      @NonNull ScrollView scrollAllKdb, @NonNull TextView shakyachogden,
      @NonNull TextView sonamgragpa, @NonNull TextView taranatha, @NonNull TextView terdzo,
      @NonNull TextView thugsrjebrtsongrus, @NonNull ConstraintLayout topSearch,
      @NonNull TextView tshalminpa, @NonNull TextView tsongkhapa, @NonNull ViewPager viewPager,
      @NonNull TextView yeshegyatsho, @NonNull TextView yontenbzangpo) {
    this.rootView = rootView;
    // Most parameters share the type TextView, so the compiler cannot catch two swapped arguments.
    // The order here, in the parameter list and in the call in bind must stay aligned.
    this.bonpokangyur = bonpokangyur;
    this.btnFilter = btnFilter;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnSearch = btnSearch;
    this.chodrapal = chodrapal;
    this.choglenamgyal = choglenamgyal;
    this.dalailamasungbum = dalailamasungbum;
    this.degekangyur = degekangyur;
    this.degetengyur = degetengyur;
    this.dolpopa = dolpopa;
    this.editKeyword = editKeyword;
    this.frame01List = frame01List;
    this.frame02List = frame02List;
    this.frame03List = frame03List;
    this.frame04List = frame04List;
    this.gampopa = gampopa;
    this.gedenpa = gedenpa;
    this.gharungpa = gharungpa;
    this.gorampa = gorampa;
    this.groupSearchIn = groupSearchIn;
    this.imageLogo = imageLogo;
    this.imageTop = imageTop;
    this.jiangkangyur = jiangkangyur;
    this.jonangpa = jonangpa;
    this.kagyupa = kagyupa;
    this.karmapa8 = karmapa8;
    this.lhasakangyur = lhasakangyur;
    this.lodropal = lodropal;
    this.logrosgragspa = logrosgragspa;
    this.matipanchen = matipanchen;
    this.mipam = mipam;
    this.nyadbonkungapal = nyadbonkungapal;
    this.nyingmapa = nyingmapa;
    this.pageIndicatorView = pageIndicatorView;
    this.pagerContainer = pagerContainer;
    this.qianlong = qianlong;
    this.rbInBibliography = rbInBibliography;
    this.rbInSutra = rbInSutra;
    this.sakyapa = sakyapa;
    this.scrollAllKdb = scrollAllKdb;
    this.shakyachogden = shakyachogden;
    this.sonamgragpa = sonamgragpa;
    this.taranatha = taranatha;
    this.terdzo = terdzo;
    this.thugsrjebrtsongrus = thugsrjebrtsongrus;
    this.topSearch = topSearch;
    this.tshalminpa = tshalminpa;
    this.tsongkhapa = tsongkhapa;
    this.viewPager = viewPager;
    this.yeshegyatsho = yeshegyatsho;
    this.yontenbzangpo = yontenbzangpo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment. With no parent,
    // LayoutInflater has nothing to generate layout parameters from, so the root's own layout
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when the caller asks to attach. With true, LayoutInflater
    // would return the parent instead of the inflated layout root, and bind needs the layout root.
    // Passing parent still lets the inflater create layout parameters that suit the parent's type.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation has the same effect as inflating with attachment,
      // while root keeps pointing at the layout's own top view.
      parent.addView(root);
    }
    // If a required child is missing, bind throws here after inflation. With attachToParent true,
    // the view has by then already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID kept in "id" for the error message.
    int id;
    // A labelled block rather than a loop. The block ends with a return, so the statements after
    // it run only after a break from one of the null checks.
    missingId: {
      id = R.id.bonpokangyur;
      // findChildViewById gives null when nothing under rootView carries the ID. A view with the
      // right ID but the wrong class is not null and fails on this assignment instead.
      TextView bonpokangyur = ViewBindings.findChildViewById(rootView, id);
      if (bonpokangyur == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      ImageButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btn_forward;
      ImageView btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_search;
      ImageButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.chodrapal;
      TextView chodrapal = ViewBindings.findChildViewById(rootView, id);
      if (chodrapal == null) {
        break missingId;
      }

      id = R.id.choglenamgyal;
      TextView choglenamgyal = ViewBindings.findChildViewById(rootView, id);
      if (choglenamgyal == null) {
        break missingId;
      }

      id = R.id.dalailamasungbum;
      TextView dalailamasungbum = ViewBindings.findChildViewById(rootView, id);
      if (dalailamasungbum == null) {
        break missingId;
      }

      id = R.id.degekangyur;
      TextView degekangyur = ViewBindings.findChildViewById(rootView, id);
      if (degekangyur == null) {
        break missingId;
      }

      id = R.id.degetengyur;
      TextView degetengyur = ViewBindings.findChildViewById(rootView, id);
      if (degetengyur == null) {
        break missingId;
      }

      id = R.id.dolpopa;
      TextView dolpopa = ViewBindings.findChildViewById(rootView, id);
      if (dolpopa == null) {
        break missingId;
      }

      id = R.id.edit_keyword;
      EditText editKeyword = ViewBindings.findChildViewById(rootView, id);
      if (editKeyword == null) {
        break missingId;
      }

      id = R.id.frame_01_list;
      LinearLayout frame01List = ViewBindings.findChildViewById(rootView, id);
      if (frame01List == null) {
        break missingId;
      }

      id = R.id.frame_02_list;
      LinearLayout frame02List = ViewBindings.findChildViewById(rootView, id);
      if (frame02List == null) {
        break missingId;
      }

      id = R.id.frame_03_list;
      LinearLayout frame03List = ViewBindings.findChildViewById(rootView, id);
      if (frame03List == null) {
        break missingId;
      }

      id = R.id.frame_04_list;
      LinearLayout frame04List = ViewBindings.findChildViewById(rootView, id);
      if (frame04List == null) {
        break missingId;
      }

      id = R.id.gampopa;
      TextView gampopa = ViewBindings.findChildViewById(rootView, id);
      if (gampopa == null) {
        break missingId;
      }

      id = R.id.gedenpa;
      TextView gedenpa = ViewBindings.findChildViewById(rootView, id);
      if (gedenpa == null) {
        break missingId;
      }

      id = R.id.gharungpa;
      TextView gharungpa = ViewBindings.findChildViewById(rootView, id);
      if (gharungpa == null) {
        break missingId;
      }

      id = R.id.gorampa;
      TextView gorampa = ViewBindings.findChildViewById(rootView, id);
      if (gorampa == null) {
        break missingId;
      }

      // A missing RadioGroup stops the search here. Later IDs such as image_logo or the RadioLabel
      // ones are never looked up in that case.
      id = R.id.group_search_in;
      RadioGroup groupSearchIn = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchIn == null) {
        break missingId;
      }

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

      id = R.id.jiangkangyur;
      TextView jiangkangyur = ViewBindings.findChildViewById(rootView, id);
      if (jiangkangyur == null) {
        break missingId;
      }

      id = R.id.jonangpa;
      TextView jonangpa = ViewBindings.findChildViewById(rootView, id);
      if (jonangpa == null) {
        break missingId;
      }

      id = R.id.kagyupa;
      TextView kagyupa = ViewBindings.findChildViewById(rootView, id);
      if (kagyupa == null) {
        break missingId;
      }

      id = R.id.karmapa_8;
      TextView karmapa8 = ViewBindings.findChildViewById(rootView, id);
      if (karmapa8 == null) {
        break missingId;
      }

      id = R.id.lhasakangyur;
      TextView lhasakangyur = ViewBindings.findChildViewById(rootView, id);
      if (lhasakangyur == null) {
        break missingId;
      }

      id = R.id.lodropal;
      TextView lodropal = ViewBindings.findChildViewById(rootView, id);
      if (lodropal == null) {
        break missingId;
      }

      id = R.id.logrosgragspa;
      TextView logrosgragspa = ViewBindings.findChildViewById(rootView, id);
      if (logrosgragspa == null) {
        break missingId;
      }

      id = R.id.matipanchen;
      TextView matipanchen = ViewBindings.findChildViewById(rootView, id);
      if (matipanchen == null) {
        break missingId;
      }

      id = R.id.mipam;
      TextView mipam = ViewBindings.findChildViewById(rootView, id);
      if (mipam == null) {
        break missingId;
      }

      id = R.id.nyadbonkungapal;
      TextView nyadbonkungapal = ViewBindings.findChildViewById(rootView, id);
      if (nyadbonkungapal == null) {
        break missingId;
      }

      id = R.id.nyingmapa;
      TextView nyingmapa = ViewBindings.findChildViewById(rootView, id);
      if (nyingmapa == null) {
        break missingId;
      }

      id = R.id.pageIndicatorView;
      PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      // If both pager_container and view_pager are absent, the error names pager_container,
      // because field-name order puts it ahead of view_pager.
      id = R.id.pager_container;
      TouchSupportLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.qianlong;
      TextView qianlong = ViewBindings.findChildViewById(rootView, id);
      if (qianlong == null) {
        break missingId;
      }

      id = R.id.rb_in_bibliography;
      RadioLabel rbInBibliography = ViewBindings.findChildViewById(rootView, id);
      if (rbInBibliography == null) {
        break missingId;
      }

      id = R.id.rb_in_sutra;
      RadioLabel rbInSutra = ViewBindings.findChildViewById(rootView, id);
      if (rbInSutra == null) {
        break missingId;
      }

      id = R.id.sakyapa;
      TextView sakyapa = ViewBindings.findChildViewById(rootView, id);
      if (sakyapa == null) {
        break missingId;
      }

      id = R.id.scroll_all_kdb;
      ScrollView scrollAllKdb = ViewBindings.findChildViewById(rootView, id);
      if (scrollAllKdb == null) {
        break missingId;
      }

      id = R.id.shakyachogden;
      TextView shakyachogden = ViewBindings.findChildViewById(rootView, id);
      if (shakyachogden == null) {
        break missingId;
      }

      id = R.id.sonamgragpa;
      TextView sonamgragpa = ViewBindings.findChildViewById(rootView, id);
      if (sonamgragpa == null) {
        break missingId;
      }

      id = R.id.taranatha;
      TextView taranatha = ViewBindings.findChildViewById(rootView, id);
      if (taranatha == null) {
        break missingId;
      }

      id = R.id.terdzo;
      TextView terdzo = ViewBindings.findChildViewById(rootView, id);
      if (terdzo == null) {
        break missingId;
      }

      id = R.id.thugsrjebrtsongrus;
      TextView thugsrjebrtsongrus = ViewBindings.findChildViewById(rootView, id);
      if (thugsrjebrtsongrus == null) {
        break missingId;
      }

      // topSearch is a ConstraintLayout found as a child. It is a different view from rootView,
      // which has the same type but is never searched for.
      id = R.id.top_search;
      ConstraintLayout topSearch = ViewBindings.findChildViewById(rootView, id);
      if (topSearch == null) {
        break missingId;
      }

      id = R.id.tshalminpa;
      TextView tshalminpa = ViewBindings.findChildViewById(rootView, id);
      if (tshalminpa == null) {
        break missingId;
      }

      id = R.id.tsongkhapa;
      TextView tsongkhapa = ViewBindings.findChildViewById(rootView, id);
      if (tsongkhapa == null) {
        break missingId;
      }

      // view_pager and pager_container are separate lookups. Nesting between them is not checked.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.yeshegyatsho;
      TextView yeshegyatsho = ViewBindings.findChildViewById(rootView, id);
      if (yeshegyatsho == null) {
        break missingId;
      }

      // This is the last of 52 child lookups, which match the 52 public fields. Adding a view to
      // the binding means adding a lookup here, a field, a constructor parameter and an argument
      // in the call below, all in the same position.
      id = R.id.yontenbzangpo;
      TextView yontenbzangpo = ViewBindings.findChildViewById(rootView, id);
      if (yontenbzangpo == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast of rootView runs here, after all
      // searches.
      return new FragmentDownloadBinding((ConstraintLayout) rootView, bonpokangyur, btnFilter,
          btnForward, btnNext, btnSearch, chodrapal, choglenamgyal, dalailamasungbum, degekangyur,
          degetengyur, dolpopa, editKeyword, frame01List, frame02List, frame03List, frame04List,
          gampopa, gedenpa, gharungpa, gorampa, groupSearchIn, imageLogo, imageTop, jiangkangyur,
          jonangpa, kagyupa, karmapa8, lhasakangyur, lodropal, logrosgragspa, matipanchen, mipam,
          nyadbonkungapal, nyingmapa, pageIndicatorView, pagerContainer, qianlong, rbInBibliography,
          rbInSutra, sakyapa, scrollAllKdb, shakyachogden, sonamgragpa, taranatha, terdzo,
          thugsrjebrtsongrus, topSearch, tshalminpa, tsongkhapa, viewPager, yeshegyatsho,
          yontenbzangpo);
    }
    // Turns the numeric ID of the first missing child into its full resource name, in the form
    // package:type/entry. For example, a layout without the filter button reports
    // "org.quararo:id/btn_filter". Lookups run in field-name order, so when several children are
    // absent, only the earliest one in that order is named.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that need to survive a layout without these views must catch NullPointerException
    // around inflate or bind; no other exception type signals a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
