// Part of the texts server stand-in (see TextServer.kt): its data, built into SQLite, and the answers computed from it.
package org.quararo.server

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.sql.Connection
import java.sql.DriverManager
import java.sql.ResultSet
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/**
 * The server's data and the answers computed from it. catalogue.sql (collections, divisions or
 * volumes, texts, bibliography) and, for each text in it, text-schema.sql plus texts/<id>.sql are
 * built into SQLite files in a temporary folder. From those come, once at start, each text's zip
 * and the page index that the full-text search reads (page text with its markup removed).
 */
class TextData private constructor(private val dir: File) : Closeable {

    class Division(val id: String, val kdb: String, val type: String, val n: String, val names: Map<String, String>)

    class Sutra(
        val id: String, val kdb: String, val division: String, val time: Long,
        val names: Map<String, String>, val startPB: String, val endPB: String, val db: Connection
    )

    class Page(val sutra: Sutra, val pbName: String, val order: Long, val nextPB: String, val text: String)

    private val catalogue = build(File(dir, "catalogue.db"), resource("catalogue.sql"))

    private val kdbs = catalogue.rows("SELECT key, bo, cn, en, tw, t FROM kdb") { it.getString("key") to names(it) }.toMap()

    private val divisions = catalogue.rows("SELECT id, kdb, type, n, bo, cn, en, tw, t FROM division ORDER BY kdb, CAST(n AS INTEGER)") {
        Division(it.getString("id"), it.getString("kdb"), it.getString("type"), it.getString("n"), names(it))
    }.associateBy { it.id }

    private val sutras = catalogue.rows("SELECT id, kdb, division, time FROM sutra ORDER BY id") {
        val id = it.getString("id")
        val db = build(File(dir, "$id.db"), resource("text-schema.sql"), resource("texts/$id.sql"))
        val pbs = db.rows("SELECT pbName FROM pb ORDER BY orderNumber") { pb -> pb.getString(1) }
        val names = db.rows("SELECT bo, cn, en, tw, t FROM head WHERE parentHeadId = -1") { head -> names(head) }.first()
        Sutra(id, it.getString("kdb"), it.getString("division"), it.getLong("time"), names, pbs.first(), pbs.last(), db)
    }.associateBy { it.id }

    /** Each text's file <id>.db zipped, as the app unpacks it. */
    private val zips = sutras.keys.associateWith { id ->
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("$id.db"))
            zip.write(File(dir, "$id.db").readBytes())
            zip.closeEntry()
        }
        bytes.toByteArray()
    }

    private val pages = ArrayList<Page>()

    /** Image paths that notes name (data-simg, data-bimg), each with whether it is the big one. */
    private val images = HashMap<String, Boolean>()

    init {
        for (sutra in sutras.values) {
            val texts = LinkedHashMap<String, Pair<Long, String>>()
            sutra.db.rows(
                "SELECT pb.pbName, pb.orderNumber, sutra_voltext_data.text FROM pb " +
                    "INNER JOIN sutra_voltext_data ON sutra_voltext_data.pbId = pb._id " +
                    "ORDER BY pb.orderNumber, sutra_voltext_data._id"
            ) {
                val pbName = it.getString(1)
                val text = it.getString(3)
                texts[pbName] = Pair(texts[pbName]?.first ?: it.getLong(2), (texts[pbName]?.second ?: "") + text)
                Regex("data-([sb])img=\"(.*?)\"").findAll(text).forEach { m -> images[m.groupValues[2]] = m.groupValues[1] == "b" }
            }
            val names = texts.keys.toList()
            names.forEachIndexed { i, pbName ->
                val (order, text) = texts.getValue(pbName)
                pages.add(Page(sutra, pbName, order, names.getOrElse(i + 1) { "" }, plain(text)))
            }
        }
    }

    override fun close() {
        sutras.values.forEach { it.db.close() }
        catalogue.close()
        dir.deleteRecursively()
    }

    // ---- catalogue and texts

    fun sutraList(kdb: String): Any? {
        if (kdb !in kdbs) return null
        val list = divisions.values.filter { it.kdb == kdb }.map { division ->
            division.names + mapOf(
                "type" to division.type,
                "divisionVolID" to division.id,
                "n" to division.n,
                "listSutraID" to sutras.values.filter { it.division == division.id }.map { sutra ->
                    sutra.names + mapOf("sutraID" to sutra.id, "startPB" to sutra.startPB, "endPB" to sutra.endPB)
                }
            )
        }
        return mapOf("kdb" to kdb, "listDivisions" to list)
    }

    fun sutraInfo(id: String): Any? {
        val sutra = sutras[id] ?: return null
        // A head's page is the first page of the head or of any head below it.
        val heads = sutra.db.rows(
            "SELECT _id, name, n, lv, bo, cn, en, tw, t, " +
                "COALESCE((SELECT pb.pbName FROM pb INNER JOIN head h ON h._id = pb.headId " +
                "WHERE h.lv = head.lv OR h.lv LIKE head.lv || '.%' ORDER BY pb.orderNumber LIMIT 1), '') AS pbName, " +
                "(SELECT count(*) FROM pb WHERE pb.headId = head._id) AS total " +
                "FROM head ORDER BY LENGTH(lv), lv"
        ) {
            mapOf(
                "level" to it.getString("lv"),
                "n" to it.getString("n").toInt(),
                "names" to listOf(names(it) + mapOf("ct" to it.getString("tw"), "st" to it.getString("cn"), "name" to it.getString("name"))),
                "pbName" to it.getString("pbName"),
                "tid" to it.getString("_id"),
                "total" to it.getInt("total"),
                "zh" to ""
            )
        }
        val bampos = sutra.db.rows(
            "SELECT bampoLewuId, count(*) AS total, " +
                "(SELECT p.pbName FROM pb p WHERE p.bampoLewuId = pb.bampoLewuId ORDER BY p.orderNumber LIMIT 1) AS pbName " +
                "FROM pb GROUP BY bampoLewuId ORDER BY min(orderNumber)"
        ) { it.getInt("bampoLewuId") to (it.getString("pbName") to it.getInt("total")) }
            .mapIndexed { i, (bampo, first) ->
                mapOf(
                    "id" to bampo, "parentID" to 0, "sutraId" to id.filter { it.isDigit() }.toInt(),
                    "n" to (i + 1).toString(), "name" to "", "pbName" to first.first, "total" to first.second,
                    "type" to "bampo", "zh_id" to "", "bo" to "", "cn" to "", "en" to "", "tw" to "", "t" to ""
                )
            }
        return mapOf("sutraId" to id, "kdb" to sutra.kdb, "heads" to heads, "bampos" to bampos)
    }

    /**
     * The rows of up to TEXT_PAGES pages from page on (from the first page when page is empty),
     * markup kept. An unknown page gives none.
     */
    fun sutraTexts(id: String, page: String): Any? {
        val sutra = sutras[id] ?: return null
        val from = if (page.isEmpty()) Long.MIN_VALUE else sutra.db.rows(
            "SELECT orderNumber FROM pb WHERE pbName = ? ORDER BY orderNumber LIMIT 1", page
        ) { it.getLong(1) }.firstOrNull() ?: return emptyList<Any>()
        val rows = sutra.db.rows(
            "SELECT pb.pbName, pb.bampoLewuId, COALESCE(head.lv, '') AS lv, v.type, v.text FROM pb " +
                "INNER JOIN sutra_voltext_data v ON v.pbId = pb._id LEFT JOIN head ON head._id = pb.headId " +
                "WHERE pb.orderNumber >= ? ORDER BY pb.orderNumber, v._id",
            from
        ) {
            mapOf(
                "pbName" to it.getString("pbName"), "bampo" to it.getInt("bampoLewuId"),
                "headerLV" to it.getString("lv"), "type" to it.getString("type"), "text" to it.getString("text")
            )
        }
        val names = rows.map { it["pbName"] }.distinct().take(TEXT_PAGES)
        return rows.filter { it["pbName"] in names }
    }

    fun bibliography(id: String): Map<String, String>? {
        if (id !in sutras) return null
        return catalogue.rows("SELECT field, value FROM bibliography WHERE sutra = ? ORDER BY rowid", id) {
            it.getString("field") to it.getString("value")
        }.toMap()
    }

    /** status 0: the zip is ready at url. */
    fun downloadInfo(id: String, filesUrl: String): Any? {
        val sutra = sutras[id] ?: return null
        return mapOf("time" to sutra.time, "url" to "$filesUrl$id.zip", "status" to if (id in zips) 0 else 1)
    }

    fun zip(id: String): ByteArray? = zips[id]

    fun image(path: String): ByteArray? {
        val big = images[path] ?: return null
        val (width, height, rgb) = if (big) Triple(480, 320, 0x3949AB) else Triple(160, 100, 0xFFB300)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, width, height, IntArray(width * height) { rgb }, 0, width)
        val bytes = ByteArrayOutputStream()
        ImageIO.write(image, "png", bytes)
        return bytes.toByteArray()
    }

    // ---- search

    /**
     * Pages holding keyword (ignoring case) counted per collection with no kdb, per division or
     * volume of kdb with no division, else per text of that division or volume.
     */
    fun count(keyword: String, kdb: String?, division: String?): Any {
        val begin = System.currentTimeMillis()
        val found = pages.filter { it.has(keyword) }
        val aggregations = LinkedHashMap<String, Any>()
        val scope = when {
            kdb == null -> found.also { list ->
                aggregations["count_kdb"] = buckets(list.groupingBy { it.sutra.kdb }.eachCount()) { kdbs.getValue(it) }
            }
            division == null -> found.filter { it.sutra.kdb == kdb }.also { list ->
                for (type in listOf("division", "vol")) {
                    if (divisions.values.any { it.kdb == kdb && it.type == type }) {
                        aggregations["count_$type"] = buckets(
                            list.filter { divisions.getValue(it.sutra.division).type == type }
                                .groupingBy { it.sutra.division }.eachCount()
                        ) { divisions.getValue(it).names }
                    }
                }
            }
            else -> found.filter { it.sutra.kdb == kdb && it.sutra.division == division }.also { list ->
                aggregations["count_sutra"] = buckets(list.groupingBy { it.sutra.id }.eachCount()) { sutras.getValue(it).names }
            }
        }
        return answer(begin, scope.size, emptyList<Any>()) + mapOf("aggregations" to aggregations)
    }

    /**
     * The pages of one text holding keyword, HITS_PAGE at a time in page order, each match between
     * <mark> and </mark>. searchAfter is the order number of the last page sent.
     */
    fun hits(keyword: String, kdb: String?, id: String, searchAfter: String?): Any? {
        val sutra = sutras[id] ?: return null
        val begin = System.currentTimeMillis()
        val found = pages.filter { it.sutra === sutra && (kdb == null || kdb == sutra.kdb) && it.has(keyword) }
        val after = searchAfter?.toLongOrNull() ?: Long.MIN_VALUE
        val sent = found.filter { it.order > after }.take(HITS_PAGE)
        val bibliography = bibliography(id)!!
        val division = divisions.getValue(sutra.division)
        val vol = division.type == "vol"
        val mark = Regex(Regex.escape(keyword.trim()), RegexOption.IGNORE_CASE)
        val hits = sent.map { page ->
            mapOf(
                "_index" to "texts", "_type" to "_doc", "_id" to "$id-${page.pbName}", "_score" to 1.0,
                "sort" to listOf(page.order),
                "fields" to mapOf(
                    "pb" to listOf(page.pbName), "nextPB" to listOf(page.nextPB), "orderPB" to listOf(page.order),
                    "sutra" to listOf(id), "kdb" to listOf(sutra.kdb),
                    "tname" to listOf(bibliography["tname"] ?: ""), "cname" to listOf(bibliography["cname"] ?: ""),
                    "author" to listOf(bibliography["author"] ?: ""),
                    "sutraType" to listOf(bibliography["classification"] ?: ""),
                    "divisionID" to listOf(if (vol) "" else division.id),
                    "volID" to listOf(if (vol) division.id else "")
                ) + listOf("bo", "cn", "en", "tw").flatMap { lang ->
                    val name = division.names.getValue(lang)
                    listOf("divisionName.$lang" to listOf(if (vol) "" else name), "volName.$lang" to listOf(if (vol) name else ""))
                },
                "highlight" to mapOf("text" to listOf(page.text.replace(mark) { "<mark>${it.value}</mark>" }))
            )
        }
        val cursor = sent.lastOrNull()?.order?.toString() ?: searchAfter ?: ""
        return answer(begin, found.size, hits) + mapOf("searchAfter" to cursor)
    }

    /**
     * Texts whose bibliography holds keyword (ignoring ASCII case), narrowed to the comma-separated
     * collections, divisions or volumes, and fields given; one entry per text, with one value per
     * matching field.
     */
    fun searchBibliography(keyword: String, kdbs: String?, divisions: String?, fields: String?): Any {
        if (keyword.isBlank()) return emptyList<Any>()
        var sql = "SELECT b.sutra, b.field, b.value FROM bibliography b INNER JOIN sutra s ON s.id = b.sutra " +
            "WHERE instr(lower(b.value), lower(?)) > 0"
        val args = arrayListOf<Any?>(keyword.trim())
        for ((column, list) in listOf("s.kdb" to kdbs, "s.division" to divisions, "b.field" to fields)) {
            val values = list.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
            if (values.isNotEmpty()) {
                sql += " AND $column IN (${values.joinToString(",") { "?" }})"
                args.addAll(values)
            }
        }
        val found = catalogue.rows("$sql ORDER BY b.sutra, b.rowid", *args.toTypedArray()) {
            Triple(it.getString(1), it.getString(2), it.getString(3))
        }
        return found.groupBy { it.first }.map { (id, matches) ->
            val bibliography = bibliography(id)!!
            mapOf(
                "sutra" to id, "kdb" to sutras.getValue(id).kdb,
                "tname" to (bibliography["tname"] ?: ""), "cname" to (bibliography["cname"] ?: ""),
                "author" to (bibliography["author"] ?: ""), "translator" to (bibliography["translator"] ?: ""),
                "values" to matches.map { (_, field, value) -> mapOf("sutraid" to id, field to value) }
            )
        }
    }

    private fun Page.has(keyword: String) = keyword.isNotBlank() && text.contains(keyword.trim(), ignoreCase = true)

    private fun buckets(counts: Map<String, Int>, names: (String) -> Map<String, String>) = mapOf(
        "doc_count_error_upper_bound" to 0,
        "sum_other_doc_count" to 0,
        "buckets" to counts.entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { mapOf("key" to it.key, "doc_count" to it.value, "names" to names(it.key)) }
    )

    /**
     * Shaped like an Elasticsearch search answer, but `max_score` (and each hit's `_score` in
     * `hits`) is fixed at 1.0, and `_shards` always reports one successful shard. Elasticsearch
     * computes relevance scores and reports the real shard counts. `took` is real, measured in
     * milliseconds from `begin`.
     */
    private fun answer(begin: Long, total: Int, hits: List<Any>) = mapOf(
        "took" to (System.currentTimeMillis() - begin).toInt(),
        "timed_out" to false,
        "_shards" to mapOf("total" to 1, "successful" to 1, "skipped" to 0, "failed" to 0),
        "hits" to mapOf("total" to mapOf("value" to total, "relation" to "eq"), "max_score" to 1.0, "hits" to hits)
    )

    companion object {
        /** Pages per answer of sutraTexts. */
        const val TEXT_PAGES = 5

        /** Hits per answer of hits; small, so the sample texts page. */
        const val HITS_PAGE = 3

        fun load() = TextData(Files.createTempDirectory("quararo-server").toFile())

        private fun resource(name: String) = TextData::class.java.getResource(name)!!.readText()

        private fun build(file: File, vararg scripts: String): Connection {
            val connection = DriverManager.getConnection("jdbc:sqlite:${file.path}")
            connection.createStatement().use { statement -> scripts.forEach { statement.executeUpdate(it) } }
            return connection
        }

        private fun names(row: ResultSet) =
            listOf("bo", "cn", "en", "tw", "t").associateWith { row.getString(it) }

        private fun <T> Connection.rows(sql: String, vararg args: Any?, row: (ResultSet) -> T): List<T> =
            prepareStatement(sql).use { statement ->
                args.forEachIndexed { i, arg -> statement.setObject(i + 1, arg) }
                statement.executeQuery().use { result ->
                    val list = ArrayList<T>()
                    while (result.next()) list.add(row(result))
                    list
                }
            }

        /** Page text as searched: line breaks, <jp>, titles and spans (with their content) removed. */
        private fun plain(text: String) = text.replace("\n", "")
            .replace(Regex("<jp.*?jp>"), "")
            .replace(Regex("<.title.*?.title>"), "")
            .replace(Regex("<span.*?span>"), "")
            .replace(Regex("<[^>]*>"), "")
    }
}
