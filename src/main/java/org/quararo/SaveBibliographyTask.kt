/*
 * Saves one sutra's bibliography into the local database as rows keyed by field name. save first
 * fetches the record through GetBiography, then opens an AppDBHelper on the application instance.
 * It clears that sutra's stored rows and adds one row for each non-empty field, in the fixed order
 * the checks appear, before closing the helper. The fetch must finish before any write, and a
 * failure at any step is logged and rethrown.
 */
package org.quararo

import org.quararo.api.GetBiography
import org.quararo.db.AppDBHelper

/**
 * sutraId is both the fetch key and the owner id of every row written. The instance holds no other
 * state, so save can be called again to refresh the same sutra.
 */
class SaveBibliographyTask(private val sutraId: String) {

    /**
     * Fetches the bibliography, then writes it. Any Exception from the fetch or from a write ends
     * the save and is passed on to the caller. Rows written before the throw are kept.
     */
    suspend fun save() {
        try {
            // Because the fetch is the first step, a fetch that throws leaves the earlier stored
            // rows untouched; removal only happens once a record is in hand.
            val bibliography = GetBiography(sutraId)
                .start()
            // The block runs with App.instance() as it, which serves as the helper's context.
            App.instance().let {
                // A fresh helper is built for every save and closed after the last write, so no
                // connection is kept between calls.
                val addb = AppDBHelper(it)
                // A new download of the text replaces the rows stored by an earlier one.
                addb.removeBibliography(sutraId)
                // Each field follows the same rule: an empty value is skipped and leaves no row,
                // and a non-empty one adds a row under the property's own name. For example,
                // sutraid "ab" with an empty repeat gives one row, key "sutraid", for this id.
                if (bibliography.sutraid.length > 0) {
                    addb.addBibliography(sutraId, "sutraid", bibliography.sutraid)
                }
                // Because rows were just removed, a field that was present in an earlier download
                // but is empty now ends up with no row at all.
                if (bibliography.repeat.length > 0) {
                    addb.addBibliography(sutraId, "repeat", bibliography.repeat)
                }
                if (bibliography.classification.length > 0) {
                    addb.addBibliography(sutraId, "classification", bibliography.classification)
                }
                // vol and page are checked separately, so a record with a volume but no page
                // stores vol alone.
                if (bibliography.vol.length > 0) {
                    addb.addBibliography(sutraId, "vol", bibliography.vol)
                }
                if (bibliography.page.length > 0) {
                    addb.addBibliography(sutraId, "page", bibliography.page)
                }
                if (bibliography.tname.length > 0) {
                    addb.addBibliography(sutraId, "tname", bibliography.tname)
                }
                if (bibliography.wylie.length > 0) {
                    addb.addBibliography(sutraId, "wylie", bibliography.wylie)
                }
                if (bibliography.aname.length > 0) {
                    addb.addBibliography(sutraId, "aname", bibliography.aname)
                }
                // The key strings are typed literally rather than taken from the property, so
                // renaming a property leaves the stored key unchanged, and a key typed differently
                // would be stored under that other spelling.
                if (bibliography.bo_transliterate_sa_name.length > 0) {
                    addb.addBibliography(
                        sutraId,
                        "bo_transliterate_sa_name",
                        bibliography.bo_transliterate_sa_name
                    )
                }
                if (bibliography.yname.length > 0) {
                    addb.addBibliography(sutraId, "yname", bibliography.yname)
                }
                if (bibliography.roman.length > 0) {
                    addb.addBibliography(sutraId, "roman", bibliography.roman)
                }
                if (bibliography.cname.length > 0) {
                    addb.addBibliography(sutraId, "cname", bibliography.cname)
                }
                if (bibliography.pinyin.length > 0) {
                    addb.addBibliography(sutraId, "pinyin", bibliography.pinyin)
                }
                if (bibliography.koname.length > 0) {
                    addb.addBibliography(sutraId, "koname", bibliography.koname)
                }
                if (bibliography.enname.length > 0) {
                    addb.addBibliography(sutraId, "enname", bibliography.enname)
                }
                // The bo and zh edition id fields have matching name fields. Each field of a pair
                // is tested on its own, so an id can be stored without its name.
                if (bibliography.bo_edition_sutraid.length > 0) {
                    addb.addBibliography(
                        sutraId,
                        "bo_edition_sutraid",
                        bibliography.bo_edition_sutraid
                    )
                }
                if (bibliography.bo_edition_name.length > 0) {
                    addb.addBibliography(sutraId, "bo_edition_name", bibliography.bo_edition_name)
                }
                if (bibliography.sa_edition_name.length > 0) {
                    addb.addBibliography(sutraId, "sa_edition_name", bibliography.sa_edition_name)
                }
                if (bibliography.zh_edition_sutraid.length > 0) {
                    addb.addBibliography(
                        sutraId,
                        "zh_edition_sutraid",
                        bibliography.zh_edition_sutraid
                    )
                }
                if (bibliography.zh_edition_name.length > 0) {
                    addb.addBibliography(sutraId, "zh_edition_name", bibliography.zh_edition_name)
                }
                if (bibliography.cid.length > 0) {
                    addb.addBibliography(sutraId, "cid", bibliography.cid)
                }
                // The five *_trans_name fields are independent rows; any subset of them may be
                // stored.
                if (bibliography.bo_trans_name.length > 0) {
                    addb.addBibliography(sutraId, "bo_trans_name", bibliography.bo_trans_name)
                }
                if (bibliography.sa_trans_name.length > 0) {
                    addb.addBibliography(sutraId, "sa_trans_name", bibliography.sa_trans_name)
                }
                if (bibliography.zh_trans_name.length > 0) {
                    addb.addBibliography(sutraId, "zh_trans_name", bibliography.zh_trans_name)
                }
                if (bibliography.en_trans_name.length > 0) {
                    addb.addBibliography(sutraId, "en_trans_name", bibliography.en_trans_name)
                }
                if (bibliography.ko_trans_name.length > 0) {
                    addb.addBibliography(sutraId, "ko_trans_name", bibliography.ko_trans_name)
                }
                if (bibliography.homage.length > 0) {
                    addb.addBibliography(sutraId, "homage", bibliography.homage)
                }
                if (bibliography.subject.length > 0) {
                    addb.addBibliography(sutraId, "subject", bibliography.subject)
                }
                if (bibliography.topic.length > 0) {
                    addb.addBibliography(sutraId, "topic", bibliography.topic)
                }
                if (bibliography.yana.length > 0) {
                    addb.addBibliography(sutraId, "yana", bibliography.yana)
                }
                if (bibliography.lineage.length > 0) {
                    addb.addBibliography(sutraId, "lineage", bibliography.lineage)
                }
                if (bibliography.school.length > 0) {
                    addb.addBibliography(sutraId, "school", bibliography.school)
                }
                if (bibliography.chakra.length > 0) {
                    addb.addBibliography(sutraId, "chakra", bibliography.chakra)
                }
                if (bibliography.location.length > 0) {
                    addb.addBibliography(sutraId, "location", bibliography.location)
                }
                if (bibliography.audience.length > 0) {
                    addb.addBibliography(sutraId, "audience", bibliography.audience)
                }
                if (bibliography.author.length > 0) {
                    addb.addBibliography(sutraId, "author", bibliography.author)
                }
                if (bibliography.requester.length > 0) {
                    addb.addBibliography(sutraId, "requester", bibliography.requester)
                }
                if (bibliography.dharma.length > 0) {
                    addb.addBibliography(sutraId, "dharma", bibliography.dharma)
                }
                if (bibliography.purpose.length > 0) {
                    addb.addBibliography(sutraId, "purpose", bibliography.purpose)
                }
                if (bibliography.collect.length > 0) {
                    addb.addBibliography(sutraId, "collect", bibliography.collect)
                }
                // Count fields such as bampo_num and lehu_num are handed to addBibliography as
                // they are, with no parsing here. Each is written only when non-empty,
                // independently of bampo and lehu.
                if (bibliography.bampo.length > 0) {
                    addb.addBibliography(sutraId, "bampo", bibliography.bampo)
                }
                if (bibliography.bampo_num.length > 0) {
                    addb.addBibliography(sutraId, "bampo_num", bibliography.bampo_num)
                }
                if (bibliography.lehu.length > 0) {
                    addb.addBibliography(sutraId, "lehu", bibliography.lehu)
                }
                if (bibliography.lehu_num.length > 0) {
                    addb.addBibliography(sutraId, "lehu_num", bibliography.lehu_num)
                }
                // sloka and toc are tested like the rest; neither depends on the bampo or lehu
                // values above.
                if (bibliography.sloka.length > 0) {
                    addb.addBibliography(sutraId, "sloka", bibliography.sloka)
                }
                if (bibliography.toc.length > 0) {
                    addb.addBibliography(sutraId, "toc", bibliography.toc)
                }
                if (bibliography.transmission.length > 0) {
                    addb.addBibliography(sutraId, "transmission", bibliography.transmission)
                }
                if (bibliography.relation.length > 0) {
                    addb.addBibliography(sutraId, "relation", bibliography.relation)
                }
                if (bibliography.debate.length > 0) {
                    addb.addBibliography(sutraId, "debate", bibliography.debate)
                }
                if (bibliography.translator.length > 0) {
                    addb.addBibliography(sutraId, "translator", bibliography.translator)
                }
                if (bibliography.reviser.length > 0) {
                    addb.addBibliography(sutraId, "reviser", bibliography.reviser)
                }
                if (bibliography.scribe.length > 0) {
                    addb.addBibliography(sutraId, "scribe", bibliography.scribe)
                }
                // age is the last of the 53 fields tested by length; together with the five below,
                // at most 58 addBibliography calls run per save.
                if (bibliography.age.length > 0) {
                    addb.addBibliography(sutraId, "age", bibliography.age)
                }
                // These last five fields use isNotEmpty instead of length > 0; the rule is
                // unchanged, and an empty value writes nothing.
                if (bibliography.bo_edition_parallel_chapter.isNotEmpty()) {
                    addb.addBibliography(
                        sutraId,
                        "bo_edition_parallel_chapter",
                        bibliography.bo_edition_parallel_chapter
                    )
                }
                if (bibliography.translation_outline.isNotEmpty()) {
                    addb.addBibliography(
                        sutraId,
                        "translation_outline",
                        bibliography.translation_outline
                    )
                }
                if (bibliography.other_zh_translation_info.isNotEmpty()) {
                    addb.addBibliography(
                        sutraId,
                        "other_zh_translation_info",
                        bibliography.other_zh_translation_info
                    )
                }
                if (bibliography.other_zh_kangyur_bib_info.isNotEmpty()) {
                    addb.addBibliography(
                        sutraId,
                        "other_zh_kangyur_bib_info",
                        bibliography.other_zh_kangyur_bib_info
                    )
                }
                if (bibliography.adarsha_editor_note.isNotEmpty()) {
                    addb.addBibliography(
                        sutraId,
                        "adarsha_editor_note",
                        bibliography.adarsha_editor_note
                    )
                }
                // The helper is closed as the last step of the let block, after every field has
                // been tested.
                addb.close()
            }
        } catch (e: Exception) {
            // The log line names the sutraId and carries the exception, so a failed save for a
            // given sutra can be traced before the caller sees the error.
            App.e(App.TAG, "Fail: save bibliography $sutraId", e)
            // Rethrowing the same object keeps its type. A CancellationException is also an
            // Exception, so cancellation is logged here and still propagates.
            throw e
        }
    }

}
