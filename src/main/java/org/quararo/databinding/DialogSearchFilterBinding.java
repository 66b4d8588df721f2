/*
 * Holds typed references to the views of the dialog_search_filter layout: a LinearLayout root, two
 * buttons, a long run of check boxes, two LinearLayouts, two ImageViews, two FlexboxLayouts, a
 * progress bar, a scroll view and a title. Callers either inflate the layout through one of the
 * two inflate methods or pass an existing view tree to bind. Both inflate methods end in bind,
 * which looks up each view by its R.id value and only then calls the private constructor. So every
 * field of an instance refers to a real view, and since the fields are final, a binding stays tied
 * to one view tree. If any required id is absent, bind throws rather than returning a partial
 * binding.
 */
package org.quararo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import org.quararo.R;

/**
 * Implements ViewBinding so code holding any binding can reach its root through getRoot. The
 * constructor is private, and in this class only bind calls it, so bind is the one place an
 * instance can come from.
 */
public final class DialogSearchFilterBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot. bind passes the same LinearLayout both here and to
     * Root, so the two fields always hold one object.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Public twin of rootView. Unlike every other view field, it is not found by id; bind takes it
     * by casting the root view itself to LinearLayout.
     */
    @NonNull
    public final LinearLayout Root;

    /**
     * Bound to R.id.btn_apply. It is the first id bind checks, so a layout without it fails before
     * any other lookup runs.
     */
    @NonNull
    public final Button btnApply;

    /**
     * Bound to R.id.btn_close. Each view field after Root takes its name from its layout id turned
     * from snake_case into camelCase, as btn_close becomes btnClose.
     */
    @NonNull
    public final Button btnClose;

    /**
     * First of the check box fields. From here to tvTitle, the fields follow the alphabetical
     * order of their ids, from btn_apply to tv_title, and bind looks them up in that same order.
     */
    @NonNull
    public final CheckBox cbAdarshaEditorNote;

    /**
     * Bound to R.id.cb_age. It is the third check in bind after the two buttons and
     * cb_adarsha_editor_note, so its absence is reported only when those three are all present.
     */
    @NonNull
    public final CheckBox cbAge;

    @NonNull
    public final CheckBox cbAname;

    @NonNull
    public final CheckBox cbAudience;

    @NonNull
    public final CheckBox cbAuthor;

    @NonNull
    public final CheckBox cbBampo;

    /**
     * Bound to R.id.cb_bampo_num. It is a separate box from cbBampo, with its own lookup and its
     * own null check, so each must exist in the layout.
     */
    @NonNull
    public final CheckBox cbBampoNum;

    @NonNull
    public final CheckBox cbBoEditionName;

    @NonNull
    public final CheckBox cbBoEditionParallelChapter;

    /**
     * Bound to R.id.cb_bo_edition_sutraid. Ids starting cb_bo_ sort before cb_bonpokangyur because
     * the underscore sorts before letters, which is why cbBonpokangyur comes after this group.
     */
    @NonNull
    public final CheckBox cbBoEditionSutraid;

    @NonNull
    public final CheckBox cbBoTransName;

    @NonNull
    public final CheckBox cbBoTransliterateSaName;

    @NonNull
    public final CheckBox cbBonpokangyur;

    @NonNull
    public final CheckBox cbChakra;

    @NonNull
    public final CheckBox cbChodrapal;

    @NonNull
    public final CheckBox cbChoglenamgyal;

    @NonNull
    public final CheckBox cbCid;

    @NonNull
    public final CheckBox cbClassification;

    @NonNull
    public final CheckBox cbCname;

    @NonNull
    public final CheckBox cbCollect;

    @NonNull
    public final CheckBox cbDalailamasungbum;

    @NonNull
    public final CheckBox cbDebate;

    @NonNull
    public final CheckBox cbDegekangyur;

    @NonNull
    public final CheckBox cbDegetengyur;

    @NonNull
    public final CheckBox cbDharma;

    @NonNull
    public final CheckBox cbDolpopa;

    @NonNull
    public final CheckBox cbEnTransName;

    @NonNull
    public final CheckBox cbEnname;

    @NonNull
    public final CheckBox cbGampopa;

    @NonNull
    public final CheckBox cbGharungpa;

    @NonNull
    public final CheckBox cbGorampa;

    @NonNull
    public final CheckBox cbHomage;

    @NonNull
    public final CheckBox cbJiangkangyur;

    /**
     * Bound to R.id.cb_karmapa_8. The digit segment joins the camelCase name the same way a word
     * would.
     */
    @NonNull
    public final CheckBox cbKarmapa8;

    @NonNull
    public final CheckBox cbKoTransName;

    @NonNull
    public final CheckBox cbKoname;

    @NonNull
    public final CheckBox cbLehu;

    /**
     * Bound to R.id.cb_lehu_num. Like cbBampoNum, it is a box distinct from the one without the
     * suffix and is checked on its own.
     */
    @NonNull
    public final CheckBox cbLehuNum;

    @NonNull
    public final CheckBox cbLhasakangyur;

    @NonNull
    public final CheckBox cbLineage;

    @NonNull
    public final CheckBox cbLocation;

    @NonNull
    public final CheckBox cbLodropal;

    @NonNull
    public final CheckBox cbLogrosgragspa;

    @NonNull
    public final CheckBox cbMatipanchen;

    @NonNull
    public final CheckBox cbMipam;

    @NonNull
    public final CheckBox cbNyadbonkungapal;

    /**
     * Bound to R.id.cb_other_zh_kangyur_bib_info, one of two ids sharing the cb_other_zh_ prefix.
     * They are ordered by the letter after that prefix.
     */
    @NonNull
    public final CheckBox cbOtherZhKangyurBibInfo;

    @NonNull
    public final CheckBox cbOtherZhTranslationInfo;

    @NonNull
    public final CheckBox cbPage;

    @NonNull
    public final CheckBox cbPinyin;

    @NonNull
    public final CheckBox cbPurpose;

    @NonNull
    public final CheckBox cbQianlong;

    @NonNull
    public final CheckBox cbRelation;

    @NonNull
    public final CheckBox cbRepeat;

    @NonNull
    public final CheckBox cbRequester;

    @NonNull
    public final CheckBox cbReviser;

    @NonNull
    public final CheckBox cbRoman;

    @NonNull
    public final CheckBox cbSaEditionName;

    @NonNull
    public final CheckBox cbSaTransName;

    @NonNull
    public final CheckBox cbSchool;

    @NonNull
    public final CheckBox cbScribe;

    @NonNull
    public final CheckBox cbShakyachogden;

    @NonNull
    public final CheckBox cbSloka;

    @NonNull
    public final CheckBox cbSonamgragpa;

    @NonNull
    public final CheckBox cbSubject;

    @NonNull
    public final CheckBox cbSutraid;

    @NonNull
    public final CheckBox cbTaranatha;

    @NonNull
    public final CheckBox cbTerdzo;

    @NonNull
    public final CheckBox cbThugsrjebrtsongrus;

    @NonNull
    public final CheckBox cbTname;

    @NonNull
    public final CheckBox cbToc;

    @NonNull
    public final CheckBox cbTopic;

    @NonNull
    public final CheckBox cbTranslationOutline;

    @NonNull
    public final CheckBox cbTranslator;

    @NonNull
    public final CheckBox cbTransmission;

    @NonNull
    public final CheckBox cbTshalminpa;

    @NonNull
    public final CheckBox cbTsongkhapa;

    @NonNull
    public final CheckBox cbVol;

    @NonNull
    public final CheckBox cbWylie;

    @NonNull
    public final CheckBox cbYana;

    @NonNull
    public final CheckBox cbYeshegyatsho;

    @NonNull
    public final CheckBox cbYname;

    @NonNull
    public final CheckBox cbYontenbzangpo;

    /**
     * Bound to R.id.cb_zh_edition_name. It starts the cb_zh_ ids, which close the check box run in
     * both the fields and the lookups.
     */
    @NonNull
    public final CheckBox cbZhEditionName;

    @NonNull
    public final CheckBox cbZhEditionSutraid;

    /**
     * Last check box, bound to R.id.cb_zh_trans_name. The views after it are not check boxes, but
     * they keep the same alphabetical id order.
     */
    @NonNull
    public final CheckBox cbZhTransName;

    /**
     * A LinearLayout found by R.id.group_kdbs. The binding only keeps the reference; it sets no
     * listener, visibility or content on it.
     */
    @NonNull
    public final LinearLayout groupKdbs;

    /**
     * A LinearLayout found by R.id.group_keys. Its id sorts after group_kdbs because 'd' comes
     * before 'e', and bind checks it second for that reason.
     */
    @NonNull
    public final LinearLayout groupKeys;

    /**
     * Found by R.id.iv_arrow_kdbs and typed as ImageView, so the layout must declare an ImageView
     * or one of its subclasses under that id.
     */
    @NonNull
    public final ImageView ivArrowKdbs;

    @NonNull
    public final ImageView ivArrowKeys;

    /**
     * Found by R.id.list_kdbs and typed as FlexboxLayout from the Google flexbox library. Any
     * other class under that id makes bind throw a ClassCastException.
     */
    @NonNull
    public final FlexboxLayout listKdbs;

    @NonNull
    public final FlexboxLayout listKeys;

    /**
     * Its id is R.id.progressBar, spelled in camelCase in the layout, so the field name equals the
     * id unchanged.
     */
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Not the binding's root: it is a ScrollView found somewhere below the LinearLayout root by
     * R.id.scroll_root, and getRoot never returns it.
     */
    @NonNull
    public final ScrollView scrollRoot;

    /**
     * Bound to R.id.tv_title, the last id in alphabetical order and the last view bind looks up.
     */
    @NonNull
    public final TextView tvTitle;

    /**
     * Only stores references and does no lookups or checks, so it relies on the caller passing
     * views already found to be non-null. bind meets this by calling it only after every lookup
     * has succeeded. Parameters follow field order, and the same LinearLayout arrives as both
     * rootView and Root.
     */
    private DialogSearchFilterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Root,
            @NonNull Button btnApply, @NonNull Button btnClose,
            @NonNull CheckBox cbAdarshaEditorNote, @NonNull CheckBox cbAge,
            @NonNull CheckBox cbAname, @NonNull CheckBox cbAudience, @NonNull CheckBox cbAuthor,
            @NonNull CheckBox cbBampo, @NonNull CheckBox cbBampoNum,
            @NonNull CheckBox cbBoEditionName, @NonNull CheckBox cbBoEditionParallelChapter,
            @NonNull CheckBox cbBoEditionSutraid, @NonNull CheckBox cbBoTransName,
            @NonNull CheckBox cbBoTransliterateSaName, @NonNull CheckBox cbBonpokangyur,
            @NonNull CheckBox cbChakra, @NonNull CheckBox cbChodrapal,
            @NonNull CheckBox cbChoglenamgyal, @NonNull CheckBox cbCid,
            @NonNull CheckBox cbClassification, @NonNull CheckBox cbCname, @NonNull CheckBox cbCollect,
            @NonNull CheckBox cbDalailamasungbum, @NonNull CheckBox cbDebate,
            @NonNull CheckBox cbDegekangyur, @NonNull CheckBox cbDegetengyur,
            @NonNull CheckBox cbDharma, @NonNull CheckBox cbDolpopa,
            @NonNull CheckBox cbEnTransName, @NonNull CheckBox cbEnname,
            @NonNull CheckBox cbGampopa, @NonNull CheckBox cbGharungpa,
            @NonNull CheckBox cbGorampa, @NonNull CheckBox cbHomage,
            @NonNull CheckBox cbJiangkangyur, @NonNull CheckBox cbKarmapa8,
            @NonNull CheckBox cbKoTransName, @NonNull CheckBox cbKoname,
            @NonNull CheckBox cbLehu, @NonNull CheckBox cbLehuNum,
            @NonNull CheckBox cbLhasakangyur, @NonNull CheckBox cbLineage,
            @NonNull CheckBox cbLocation, @NonNull CheckBox cbLodropal,
            @NonNull CheckBox cbLogrosgragspa, @NonNull CheckBox cbMatipanchen,
            @NonNull CheckBox cbMipam, @NonNull CheckBox cbNyadbonkungapal,
            @NonNull CheckBox cbOtherZhKangyurBibInfo, @NonNull CheckBox cbOtherZhTranslationInfo,
            @NonNull CheckBox cbPage, @NonNull CheckBox cbPinyin, @NonNull CheckBox cbPurpose,
            @NonNull CheckBox cbQianlong, @NonNull CheckBox cbRelation,
            @NonNull CheckBox cbRepeat, @NonNull CheckBox cbRequester,
            @NonNull CheckBox cbReviser, @NonNull CheckBox cbRoman,
            @NonNull CheckBox cbSaEditionName, @NonNull CheckBox cbSaTransName,
            @NonNull CheckBox cbSchool, @NonNull CheckBox cbScribe,
            @NonNull CheckBox cbShakyachogden, @NonNull CheckBox cbSloka,
            @NonNull CheckBox cbSonamgragpa, @NonNull CheckBox cbSubject,
            @NonNull CheckBox cbSutraid, @NonNull CheckBox cbTaranatha,
            @NonNull CheckBox cbTerdzo, @NonNull CheckBox cbThugsrjebrtsongrus,
            @NonNull CheckBox cbTname, @NonNull CheckBox cbToc, @NonNull CheckBox cbTopic,
            @NonNull CheckBox cbTranslationOutline, @NonNull CheckBox cbTranslator,
            @NonNull CheckBox cbTransmission, @NonNull CheckBox cbTshalminpa,
            @NonNull CheckBox cbTsongkhapa, @NonNull CheckBox cbVol, @NonNull CheckBox cbWylie,
            @NonNull CheckBox cbYana, @NonNull CheckBox cbYeshegyatsho,
            @NonNull CheckBox cbYname, @NonNull CheckBox cbYontenbzangpo,
            @NonNull CheckBox cbZhEditionName, @NonNull CheckBox cbZhEditionSutraid,
            @NonNull CheckBox cbZhTransName, @NonNull LinearLayout groupKdbs,
            @NonNull LinearLayout groupKeys, @NonNull ImageView ivArrowKdbs,
            @NonNull ImageView ivArrowKeys, @NonNull FlexboxLayout listKdbs,
            @NonNull FlexboxLayout listKeys, @NonNull ProgressBar progressBar,
            @NonNull ScrollView scrollRoot, @NonNull TextView tvTitle) {
        // Each argument goes into the field of the same name in declaration order. Adding a view
        // means adding a field, a parameter, an assignment, a lookup in bind and an argument in
        // its return, all together.
        this.rootView = rootView;
        this.Root = Root;
        this.btnApply = btnApply;
        this.btnClose = btnClose;
        this.cbAdarshaEditorNote = cbAdarshaEditorNote;
        this.cbAge = cbAge;
        this.cbAname = cbAname;
        this.cbAudience = cbAudience;
        this.cbAuthor = cbAuthor;
        this.cbBampo = cbBampo;
        this.cbBampoNum = cbBampoNum;
        this.cbBoEditionName = cbBoEditionName;
        this.cbBoEditionParallelChapter = cbBoEditionParallelChapter;
        this.cbBoEditionSutraid = cbBoEditionSutraid;
        this.cbBoTransName = cbBoTransName;
        this.cbBoTransliterateSaName = cbBoTransliterateSaName;
        this.cbBonpokangyur = cbBonpokangyur;
        this.cbChakra = cbChakra;
        this.cbChodrapal = cbChodrapal;
        this.cbChoglenamgyal = cbChoglenamgyal;
        this.cbCid = cbCid;
        this.cbClassification = cbClassification;
        this.cbCname = cbCname;
        this.cbCollect = cbCollect;
        this.cbDalailamasungbum = cbDalailamasungbum;
        this.cbDebate = cbDebate;
        this.cbDegekangyur = cbDegekangyur;
        this.cbDegetengyur = cbDegetengyur;
        this.cbDharma = cbDharma;
        this.cbDolpopa = cbDolpopa;
        this.cbEnTransName = cbEnTransName;
        this.cbEnname = cbEnname;
        this.cbGampopa = cbGampopa;
        this.cbGharungpa = cbGharungpa;
        this.cbGorampa = cbGorampa;
        this.cbHomage = cbHomage;
        this.cbJiangkangyur = cbJiangkangyur;
        this.cbKarmapa8 = cbKarmapa8;
        this.cbKoTransName = cbKoTransName;
        this.cbKoname = cbKoname;
        this.cbLehu = cbLehu;
        this.cbLehuNum = cbLehuNum;
        this.cbLhasakangyur = cbLhasakangyur;
        this.cbLineage = cbLineage;
        this.cbLocation = cbLocation;
        this.cbLodropal = cbLodropal;
        this.cbLogrosgragspa = cbLogrosgragspa;
        this.cbMatipanchen = cbMatipanchen;
        this.cbMipam = cbMipam;
        this.cbNyadbonkungapal = cbNyadbonkungapal;
        this.cbOtherZhKangyurBibInfo = cbOtherZhKangyurBibInfo;
        this.cbOtherZhTranslationInfo = cbOtherZhTranslationInfo;
        this.cbPage = cbPage;
        this.cbPinyin = cbPinyin;
        this.cbPurpose = cbPurpose;
        this.cbQianlong = cbQianlong;
        this.cbRelation = cbRelation;
        this.cbRepeat = cbRepeat;
        this.cbRequester = cbRequester;
        this.cbReviser = cbReviser;
        this.cbRoman = cbRoman;
        this.cbSaEditionName = cbSaEditionName;
        this.cbSaTransName = cbSaTransName;
        this.cbSchool = cbSchool;
        this.cbScribe = cbScribe;
        this.cbShakyachogden = cbShakyachogden;
        this.cbSloka = cbSloka;
        this.cbSonamgragpa = cbSonamgragpa;
        this.cbSubject = cbSubject;
        this.cbSutraid = cbSutraid;
        this.cbTaranatha = cbTaranatha;
        this.cbTerdzo = cbTerdzo;
        this.cbThugsrjebrtsongrus = cbThugsrjebrtsongrus;
        this.cbTname = cbTname;
        this.cbToc = cbToc;
        this.cbTopic = cbTopic;
        this.cbTranslationOutline = cbTranslationOutline;
        this.cbTranslator = cbTranslator;
        this.cbTransmission = cbTransmission;
        this.cbTshalminpa = cbTshalminpa;
        this.cbTsongkhapa = cbTsongkhapa;
        this.cbVol = cbVol;
        this.cbWylie = cbWylie;
        this.cbYana = cbYana;
        this.cbYeshegyatsho = cbYeshegyatsho;
        this.cbYname = cbYname;
        this.cbYontenbzangpo = cbYontenbzangpo;
        this.cbZhEditionName = cbZhEditionName;
        this.cbZhEditionSutraid = cbZhEditionSutraid;
        this.cbZhTransName = cbZhTransName;
        // The non-check-box views follow the check boxes here, matching both the parameter list
        // and the lookup order in bind.
        this.groupKdbs = groupKdbs;
        this.groupKeys = groupKeys;
        this.ivArrowKdbs = ivArrowKdbs;
        this.ivArrowKeys = ivArrowKeys;
        this.listKdbs = listKdbs;
        this.listKeys = listKeys;
        this.progressBar = progressBar;
        this.scrollRoot = scrollRoot;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers get the root without
     * casting. It is the same object as the public Root field.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. With a null parent, LayoutInflater drops the
     * layout_ attributes of the layout's root, so whatever container later adds the root must give
     * it layout params.
     */
    @NonNull
    public static DialogSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing false keeps the null parent from being touched, since the three-argument form
        // calls addView on parent only when attachToParent is true.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. With true, the attach step calls
     * parent.addView, which throws a NullPointerException on a null parent.
     */
    @NonNull
    public static DialogSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater returns the layout's own root rather
        // than parent, and bind always receives that root. A non-null parent is still used to
        // build the root's layout params.
        View root = inflater.inflate(R.layout.dialog_search_filter, parent, false);
        if (attachToParent) {
            // Attaching happens by hand and before bind. If bind then throws for a missing view,
            // the inflated tree has already been added to parent.
            parent.addView(root);
        }
        // The result of inflate is whatever bind returns, so both inflate methods share its checks
        // and its exceptions.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a LinearLayout holding a view for every required id, whether
     * it came from inflate or was inflated elsewhere. It either returns a complete binding or
     * throws; it never returns null.
     */
    @NonNull
    public static DialogSearchFilterBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after the block can still read it. After
        // a break, it holds the id whose lookup just failed.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below it, and the return
        // inside is reached only when all lookups succeed. For example, if btn_apply and btn_close
        // exist but cb_adarsha_editor_note does not, the third check breaks with id set to
        // R.id.cb_adarsha_editor_note, and the 94 later lookups never run.
        missingId: {
            // The cast happens before any lookup, so a root that is not a LinearLayout throws a
            // ClassCastException here rather than the NullPointerException below. The root is
            // taken directly rather than searched for, so it needs no null check.
            LinearLayout Root = (LinearLayout) rootView;
            // id is set before each lookup, not after, so it already names the view when the
            // following null check breaks out.
            id = R.id.btn_apply;
            // findChildViewById returns null when no view under the root carries the id. Its
            // result is cast to the variable's declared type, so a view of an unrelated class
            // under this id throws a ClassCastException instead of taking the missing-id path.
            Button btnApply = ViewBindings.findChildViewById(rootView, id);
            if (btnApply == null) {
                break missingId;
            }

            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            // The check box lookups run in the same alphabetical id order as the fields. When
            // several ids are missing, only the first in that order is reported.
            id = R.id.cb_adarsha_editor_note;
            CheckBox cbAdarshaEditorNote = ViewBindings.findChildViewById(rootView, id);
            if (cbAdarshaEditorNote == null) {
                break missingId;
            }

            id = R.id.cb_age;
            CheckBox cbAge = ViewBindings.findChildViewById(rootView, id);
            if (cbAge == null) {
                break missingId;
            }

            id = R.id.cb_aname;
            CheckBox cbAname = ViewBindings.findChildViewById(rootView, id);
            if (cbAname == null) {
                break missingId;
            }

            id = R.id.cb_audience;
            CheckBox cbAudience = ViewBindings.findChildViewById(rootView, id);
            if (cbAudience == null) {
                break missingId;
            }

            id = R.id.cb_author;
            CheckBox cbAuthor = ViewBindings.findChildViewById(rootView, id);
            if (cbAuthor == null) {
                break missingId;
            }

            id = R.id.cb_bampo;
            CheckBox cbBampo = ViewBindings.findChildViewById(rootView, id);
            if (cbBampo == null) {
                break missingId;
            }

            // cb_bampo_num is checked right after cb_bampo. A layout with only one of the two
            // still fails, and it names whichever is absent.
            id = R.id.cb_bampo_num;
            CheckBox cbBampoNum = ViewBindings.findChildViewById(rootView, id);
            if (cbBampoNum == null) {
                break missingId;
            }

            id = R.id.cb_bo_edition_name;
            CheckBox cbBoEditionName = ViewBindings.findChildViewById(rootView, id);
            if (cbBoEditionName == null) {
                break missingId;
            }

            id = R.id.cb_bo_edition_parallel_chapter;
            CheckBox cbBoEditionParallelChapter = ViewBindings.findChildViewById(rootView, id);
            if (cbBoEditionParallelChapter == null) {
                break missingId;
            }

            id = R.id.cb_bo_edition_sutraid;
            CheckBox cbBoEditionSutraid = ViewBindings.findChildViewById(rootView, id);
            if (cbBoEditionSutraid == null) {
                break missingId;
            }

            id = R.id.cb_bo_trans_name;
            CheckBox cbBoTransName = ViewBindings.findChildViewById(rootView, id);
            if (cbBoTransName == null) {
                break missingId;
            }

            id = R.id.cb_bo_transliterate_sa_name;
            CheckBox cbBoTransliterateSaName = ViewBindings.findChildViewById(rootView, id);
            if (cbBoTransliterateSaName == null) {
                break missingId;
            }

            id = R.id.cb_bonpokangyur;
            CheckBox cbBonpokangyur = ViewBindings.findChildViewById(rootView, id);
            if (cbBonpokangyur == null) {
                break missingId;
            }

            id = R.id.cb_chakra;
            CheckBox cbChakra = ViewBindings.findChildViewById(rootView, id);
            if (cbChakra == null) {
                break missingId;
            }

            id = R.id.cb_chodrapal;
            CheckBox cbChodrapal = ViewBindings.findChildViewById(rootView, id);
            if (cbChodrapal == null) {
                break missingId;
            }

            id = R.id.cb_choglenamgyal;
            CheckBox cbChoglenamgyal = ViewBindings.findChildViewById(rootView, id);
            if (cbChoglenamgyal == null) {
                break missingId;
            }

            id = R.id.cb_cid;
            CheckBox cbCid = ViewBindings.findChildViewById(rootView, id);
            if (cbCid == null) {
                break missingId;
            }

            id = R.id.cb_classification;
            CheckBox cbClassification = ViewBindings.findChildViewById(rootView, id);
            if (cbClassification == null) {
                break missingId;
            }

            id = R.id.cb_cname;
            CheckBox cbCname = ViewBindings.findChildViewById(rootView, id);
            if (cbCname == null) {
                break missingId;
            }

            id = R.id.cb_collect;
            CheckBox cbCollect = ViewBindings.findChildViewById(rootView, id);
            if (cbCollect == null) {
                break missingId;
            }

            id = R.id.cb_dalailamasungbum;
            CheckBox cbDalailamasungbum = ViewBindings.findChildViewById(rootView, id);
            if (cbDalailamasungbum == null) {
                break missingId;
            }

            id = R.id.cb_debate;
            CheckBox cbDebate = ViewBindings.findChildViewById(rootView, id);
            if (cbDebate == null) {
                break missingId;
            }

            id = R.id.cb_degekangyur;
            CheckBox cbDegekangyur = ViewBindings.findChildViewById(rootView, id);
            if (cbDegekangyur == null) {
                break missingId;
            }

            id = R.id.cb_degetengyur;
            CheckBox cbDegetengyur = ViewBindings.findChildViewById(rootView, id);
            if (cbDegetengyur == null) {
                break missingId;
            }

            id = R.id.cb_dharma;
            CheckBox cbDharma = ViewBindings.findChildViewById(rootView, id);
            if (cbDharma == null) {
                break missingId;
            }

            id = R.id.cb_dolpopa;
            CheckBox cbDolpopa = ViewBindings.findChildViewById(rootView, id);
            if (cbDolpopa == null) {
                break missingId;
            }

            // cb_en_trans_name sorts before cb_enname because the underscore sorts before 'n'.
            // That decides which of the two is reported if both are missing.
            id = R.id.cb_en_trans_name;
            CheckBox cbEnTransName = ViewBindings.findChildViewById(rootView, id);
            if (cbEnTransName == null) {
                break missingId;
            }

            id = R.id.cb_enname;
            CheckBox cbEnname = ViewBindings.findChildViewById(rootView, id);
            if (cbEnname == null) {
                break missingId;
            }

            id = R.id.cb_gampopa;
            CheckBox cbGampopa = ViewBindings.findChildViewById(rootView, id);
            if (cbGampopa == null) {
                break missingId;
            }

            id = R.id.cb_gharungpa;
            CheckBox cbGharungpa = ViewBindings.findChildViewById(rootView, id);
            if (cbGharungpa == null) {
                break missingId;
            }

            id = R.id.cb_gorampa;
            CheckBox cbGorampa = ViewBindings.findChildViewById(rootView, id);
            if (cbGorampa == null) {
                break missingId;
            }

            id = R.id.cb_homage;
            CheckBox cbHomage = ViewBindings.findChildViewById(rootView, id);
            if (cbHomage == null) {
                break missingId;
            }

            id = R.id.cb_jiangkangyur;
            CheckBox cbJiangkangyur = ViewBindings.findChildViewById(rootView, id);
            if (cbJiangkangyur == null) {
                break missingId;
            }

            // The id uses the digit segment cb_karmapa_8, and the variable drops the underscore to
            // match the field cbKarmapa8.
            id = R.id.cb_karmapa_8;
            CheckBox cbKarmapa8 = ViewBindings.findChildViewById(rootView, id);
            if (cbKarmapa8 == null) {
                break missingId;
            }

            id = R.id.cb_ko_trans_name;
            CheckBox cbKoTransName = ViewBindings.findChildViewById(rootView, id);
            if (cbKoTransName == null) {
                break missingId;
            }

            id = R.id.cb_koname;
            CheckBox cbKoname = ViewBindings.findChildViewById(rootView, id);
            if (cbKoname == null) {
                break missingId;
            }

            id = R.id.cb_lehu;
            CheckBox cbLehu = ViewBindings.findChildViewById(rootView, id);
            if (cbLehu == null) {
                break missingId;
            }

            id = R.id.cb_lehu_num;
            CheckBox cbLehuNum = ViewBindings.findChildViewById(rootView, id);
            if (cbLehuNum == null) {
                break missingId;
            }

            id = R.id.cb_lhasakangyur;
            CheckBox cbLhasakangyur = ViewBindings.findChildViewById(rootView, id);
            if (cbLhasakangyur == null) {
                break missingId;
            }

            id = R.id.cb_lineage;
            CheckBox cbLineage = ViewBindings.findChildViewById(rootView, id);
            if (cbLineage == null) {
                break missingId;
            }

            id = R.id.cb_location;
            CheckBox cbLocation = ViewBindings.findChildViewById(rootView, id);
            if (cbLocation == null) {
                break missingId;
            }

            id = R.id.cb_lodropal;
            CheckBox cbLodropal = ViewBindings.findChildViewById(rootView, id);
            if (cbLodropal == null) {
                break missingId;
            }

            id = R.id.cb_logrosgragspa;
            CheckBox cbLogrosgragspa = ViewBindings.findChildViewById(rootView, id);
            if (cbLogrosgragspa == null) {
                break missingId;
            }

            id = R.id.cb_matipanchen;
            CheckBox cbMatipanchen = ViewBindings.findChildViewById(rootView, id);
            if (cbMatipanchen == null) {
                break missingId;
            }

            id = R.id.cb_mipam;
            CheckBox cbMipam = ViewBindings.findChildViewById(rootView, id);
            if (cbMipam == null) {
                break missingId;
            }

            id = R.id.cb_nyadbonkungapal;
            CheckBox cbNyadbonkungapal = ViewBindings.findChildViewById(rootView, id);
            if (cbNyadbonkungapal == null) {
                break missingId;
            }

            // The two cb_other_zh_ ids are checked back to back. The kangyur id comes first
            // because 'k' sorts before 't'.
            id = R.id.cb_other_zh_kangyur_bib_info;
            CheckBox cbOtherZhKangyurBibInfo = ViewBindings.findChildViewById(rootView, id);
            if (cbOtherZhKangyurBibInfo == null) {
                break missingId;
            }

            id = R.id.cb_other_zh_translation_info;
            CheckBox cbOtherZhTranslationInfo = ViewBindings.findChildViewById(rootView, id);
            if (cbOtherZhTranslationInfo == null) {
                break missingId;
            }

            id = R.id.cb_page;
            CheckBox cbPage = ViewBindings.findChildViewById(rootView, id);
            if (cbPage == null) {
                break missingId;
            }

            id = R.id.cb_pinyin;
            CheckBox cbPinyin = ViewBindings.findChildViewById(rootView, id);
            if (cbPinyin == null) {
                break missingId;
            }

            id = R.id.cb_purpose;
            CheckBox cbPurpose = ViewBindings.findChildViewById(rootView, id);
            if (cbPurpose == null) {
                break missingId;
            }

            id = R.id.cb_qianlong;
            CheckBox cbQianlong = ViewBindings.findChildViewById(rootView, id);
            if (cbQianlong == null) {
                break missingId;
            }

            id = R.id.cb_relation;
            CheckBox cbRelation = ViewBindings.findChildViewById(rootView, id);
            if (cbRelation == null) {
                break missingId;
            }

            id = R.id.cb_repeat;
            CheckBox cbRepeat = ViewBindings.findChildViewById(rootView, id);
            if (cbRepeat == null) {
                break missingId;
            }

            id = R.id.cb_requester;
            CheckBox cbRequester = ViewBindings.findChildViewById(rootView, id);
            if (cbRequester == null) {
                break missingId;
            }

            id = R.id.cb_reviser;
            CheckBox cbReviser = ViewBindings.findChildViewById(rootView, id);
            if (cbReviser == null) {
                break missingId;
            }

            id = R.id.cb_roman;
            CheckBox cbRoman = ViewBindings.findChildViewById(rootView, id);
            if (cbRoman == null) {
                break missingId;
            }

            // The cb_sa_ ids come before cb_school because 'a' sorts before 'c' after the shared
            // "s". A missing cb_sa_edition_name is therefore reported ahead of a missing
            // cb_school.
            id = R.id.cb_sa_edition_name;
            CheckBox cbSaEditionName = ViewBindings.findChildViewById(rootView, id);
            if (cbSaEditionName == null) {
                break missingId;
            }

            id = R.id.cb_sa_trans_name;
            CheckBox cbSaTransName = ViewBindings.findChildViewById(rootView, id);
            if (cbSaTransName == null) {
                break missingId;
            }

            id = R.id.cb_school;
            CheckBox cbSchool = ViewBindings.findChildViewById(rootView, id);
            if (cbSchool == null) {
                break missingId;
            }

            id = R.id.cb_scribe;
            CheckBox cbScribe = ViewBindings.findChildViewById(rootView, id);
            if (cbScribe == null) {
                break missingId;
            }

            id = R.id.cb_shakyachogden;
            CheckBox cbShakyachogden = ViewBindings.findChildViewById(rootView, id);
            if (cbShakyachogden == null) {
                break missingId;
            }

            id = R.id.cb_sloka;
            CheckBox cbSloka = ViewBindings.findChildViewById(rootView, id);
            if (cbSloka == null) {
                break missingId;
            }

            id = R.id.cb_sonamgragpa;
            CheckBox cbSonamgragpa = ViewBindings.findChildViewById(rootView, id);
            if (cbSonamgragpa == null) {
                break missingId;
            }

            id = R.id.cb_subject;
            CheckBox cbSubject = ViewBindings.findChildViewById(rootView, id);
            if (cbSubject == null) {
                break missingId;
            }

            id = R.id.cb_sutraid;
            CheckBox cbSutraid = ViewBindings.findChildViewById(rootView, id);
            if (cbSutraid == null) {
                break missingId;
            }

            id = R.id.cb_taranatha;
            CheckBox cbTaranatha = ViewBindings.findChildViewById(rootView, id);
            if (cbTaranatha == null) {
                break missingId;
            }

            id = R.id.cb_terdzo;
            CheckBox cbTerdzo = ViewBindings.findChildViewById(rootView, id);
            if (cbTerdzo == null) {
                break missingId;
            }

            id = R.id.cb_thugsrjebrtsongrus;
            CheckBox cbThugsrjebrtsongrus = ViewBindings.findChildViewById(rootView, id);
            if (cbThugsrjebrtsongrus == null) {
                break missingId;
            }

            id = R.id.cb_tname;
            CheckBox cbTname = ViewBindings.findChildViewById(rootView, id);
            if (cbTname == null) {
                break missingId;
            }

            id = R.id.cb_toc;
            CheckBox cbToc = ViewBindings.findChildViewById(rootView, id);
            if (cbToc == null) {
                break missingId;
            }

            id = R.id.cb_topic;
            CheckBox cbTopic = ViewBindings.findChildViewById(rootView, id);
            if (cbTopic == null) {
                break missingId;
            }

            // cb_translation_outline is checked before cb_translator because "translati" sorts
            // before "translato". With both absent, the reported id is the outline one.
            id = R.id.cb_translation_outline;
            CheckBox cbTranslationOutline = ViewBindings.findChildViewById(rootView, id);
            if (cbTranslationOutline == null) {
                break missingId;
            }

            id = R.id.cb_translator;
            CheckBox cbTranslator = ViewBindings.findChildViewById(rootView, id);
            if (cbTranslator == null) {
                break missingId;
            }

            id = R.id.cb_transmission;
            CheckBox cbTransmission = ViewBindings.findChildViewById(rootView, id);
            if (cbTransmission == null) {
                break missingId;
            }

            id = R.id.cb_tshalminpa;
            CheckBox cbTshalminpa = ViewBindings.findChildViewById(rootView, id);
            if (cbTshalminpa == null) {
                break missingId;
            }

            id = R.id.cb_tsongkhapa;
            CheckBox cbTsongkhapa = ViewBindings.findChildViewById(rootView, id);
            if (cbTsongkhapa == null) {
                break missingId;
            }

            id = R.id.cb_vol;
            CheckBox cbVol = ViewBindings.findChildViewById(rootView, id);
            if (cbVol == null) {
                break missingId;
            }

            id = R.id.cb_wylie;
            CheckBox cbWylie = ViewBindings.findChildViewById(rootView, id);
            if (cbWylie == null) {
                break missingId;
            }

            id = R.id.cb_yana;
            CheckBox cbYana = ViewBindings.findChildViewById(rootView, id);
            if (cbYana == null) {
                break missingId;
            }

            id = R.id.cb_yeshegyatsho;
            CheckBox cbYeshegyatsho = ViewBindings.findChildViewById(rootView, id);
            if (cbYeshegyatsho == null) {
                break missingId;
            }

            id = R.id.cb_yname;
            CheckBox cbYname = ViewBindings.findChildViewById(rootView, id);
            if (cbYname == null) {
                break missingId;
            }

            id = R.id.cb_yontenbzangpo;
            CheckBox cbYontenbzangpo = ViewBindings.findChildViewById(rootView, id);
            if (cbYontenbzangpo == null) {
                break missingId;
            }

            id = R.id.cb_zh_edition_name;
            CheckBox cbZhEditionName = ViewBindings.findChildViewById(rootView, id);
            if (cbZhEditionName == null) {
                break missingId;
            }

            id = R.id.cb_zh_edition_sutraid;
            CheckBox cbZhEditionSutraid = ViewBindings.findChildViewById(rootView, id);
            if (cbZhEditionSutraid == null) {
                break missingId;
            }

            // Last check box lookup. Once past it, all 86 check boxes have been found, and only
            // the nine other views remain.
            id = R.id.cb_zh_trans_name;
            CheckBox cbZhTransName = ViewBindings.findChildViewById(rootView, id);
            if (cbZhTransName == null) {
                break missingId;
            }

            // The remaining views are still checked in alphabetical id order: the two groups, the
            // two arrows, the two lists, then progressBar, scroll_root and tv_title.
            id = R.id.group_kdbs;
            LinearLayout groupKdbs = ViewBindings.findChildViewById(rootView, id);
            if (groupKdbs == null) {
                break missingId;
            }

            id = R.id.group_keys;
            LinearLayout groupKeys = ViewBindings.findChildViewById(rootView, id);
            if (groupKeys == null) {
                break missingId;
            }

            // An ImageView missing from the layout and a view of the wrong class under this id
            // fail differently: the first breaks to the NullPointerException, the second throws a
            // ClassCastException at this assignment.
            id = R.id.iv_arrow_kdbs;
            ImageView ivArrowKdbs = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowKdbs == null) {
                break missingId;
            }

            id = R.id.iv_arrow_keys;
            ImageView ivArrowKeys = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowKeys == null) {
                break missingId;
            }

            // The result is assigned to a FlexboxLayout, so the view under list_kdbs must be that
            // class or a subclass for the assignment to succeed.
            id = R.id.list_kdbs;
            FlexboxLayout listKdbs = ViewBindings.findChildViewById(rootView, id);
            if (listKdbs == null) {
                break missingId;
            }

            id = R.id.list_keys;
            FlexboxLayout listKeys = ViewBindings.findChildViewById(rootView, id);
            if (listKeys == null) {
                break missingId;
            }

            // R.id.progressBar keeps the layout's camelCase spelling. The lookup and its null
            // check work exactly as for the snake_case ids.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Looked up like any other child, so the ScrollView can sit at any depth below the
            // LinearLayout root.
            id = R.id.scroll_root;
            ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
            if (scrollRoot == null) {
                break missingId;
            }

            // Final lookup. Getting past its check means all 97 looked-up views exist, which is
            // the only way to reach the return below.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again here, though Root already holds the same cast object, so both
            // fields refer to one view. Arguments must keep the constructor's parameter order:
            // many share the CheckBox type, so a swapped pair would still compile but would bind
            // the wrong boxes.
            return new DialogSearchFilterBinding((LinearLayout) rootView, Root, btnApply, btnClose,
                    cbAdarshaEditorNote, cbAge, cbAname, cbAudience, cbAuthor, cbBampo, cbBampoNum,
                    cbBoEditionName, cbBoEditionParallelChapter, cbBoEditionSutraid, cbBoTransName,
                    cbBoTransliterateSaName, cbBonpokangyur, cbChakra, cbChodrapal, cbChoglenamgyal,
                    cbCid, cbClassification, cbCname, cbCollect, cbDalailamasungbum, cbDebate,
                    cbDegekangyur, cbDegetengyur, cbDharma, cbDolpopa, cbEnTransName, cbEnname,
                    cbGampopa, cbGharungpa, cbGorampa, cbHomage, cbJiangkangyur, cbKarmapa8,
                    cbKoTransName, cbKoname, cbLehu, cbLehuNum, cbLhasakangyur, cbLineage, cbLocation,
                    cbLodropal, cbLogrosgragspa, cbMatipanchen, cbMipam, cbNyadbonkungapal,
                    cbOtherZhKangyurBibInfo, cbOtherZhTranslationInfo, cbPage, cbPinyin, cbPurpose,
                    cbQianlong, cbRelation, cbRepeat, cbRequester, cbReviser, cbRoman, cbSaEditionName,
                    cbSaTransName, cbSchool, cbScribe, cbShakyachogden, cbSloka, cbSonamgragpa,
                    cbSubject, cbSutraid, cbTaranatha, cbTerdzo, cbThugsrjebrtsongrus, cbTname, cbToc,
                    cbTopic, cbTranslationOutline, cbTranslator, cbTransmission, cbTshalminpa,
                    cbTsongkhapa, cbVol, cbWylie, cbYana, cbYeshegyatsho, cbYname, cbYontenbzangpo,
                    cbZhEditionName, cbZhEditionSutraid, cbZhTransName, groupKdbs, groupKeys,
                    ivArrowKdbs, ivArrowKeys, listKdbs, listKeys, progressBar, scrollRoot, tvTitle);
        }
        // The id is always a generated R.id value, so its name resolves in the app's resources.
        // The name has the form "package:type/entry", for example "org.quararo:id/btn_apply".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break. A NullPointerException is thrown rather than null being
        // returned, so callers never receive a binding with empty fields. With cb_age missing and
        // every earlier view present, the message ends with the resource name of cb_age.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
