/*
 * Wraps one SQLite file, chosen by db under the app's database directory, and reads its head, pb,
 * kdb and sutra_voltext_data tables. Each construction makes sure the SearchIndex table and an
 * index on pb.headId exist. syncSearchIndex fills SearchIndex with text joined from pb and
 * sutra_voltext_data and stripped of markup and punctuation. searchSutra then runs LIKE queries
 * against that table. getSutraHeads returns the head tree flattened depth-first, and the pb
 * methods return pb rows in orderNumber order.
 */
package org.quararo.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.quararo.App
import org.quararo.R
import org.quararo.bean.Names
import org.quararo.db.row.RowHead
import org.quararo.db.row.RowPb
import org.quararo.db.row.SearchIndex

/**
 * The version stays 1 and onCreate and onUpgrade are empty, so the helper never builds the source
 * tables: they must already exist in the file.
 */
class SutraDBHelper(context: Context, val db: String) : SQLiteOpenHelper(context, rootPath + db, null, version) {
    private val TAG = "SutraDBHelper"

    /**
     * This block runs on every construction, and "if not exists" turns repeat runs into no-ops.
     * Calling writableDatabase here also opens the file.
     */
    init {
        writableDatabase.execSQL(SEARCH_TABLE_CREATE)
        writableDatabase.execSQL(HEAD_INDEX_TABLE_CREATE)
    }

    override fun onCreate(db: SQLiteDatabase) {}
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    /**
     * The method returns -1 only when there is no cursor or no first row. count(*) otherwise
     * yields one row, so 0 means an empty index, which is the case where StartSyncSearchIndex
     * builds it.
     */
    fun checkSearchIndexSize(): Int {
        val selectQuery = "SELECT count(*) FROM $SEARCH_TABLE_NAME"
        val database = this.readableDatabase
        var count = -1
        val cursor = database.rawQuery(selectQuery, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0)
            }
            cursor.close()
        }
        return count
    }
    /**
     * build search_index from source
     */
    fun syncSearchIndex(): Long {
        // The join is read 200 rows per pass, and offset counts passes: on the third pass offset
        // is 2, the query ends with "OFFSET 400", and it reads rows 401 to 600. The loop stops on
        // the first pass that returns no rows.
        val begin = System.currentTimeMillis()
        var offset = 0
        var rowCount: Long = 0
        while (true) {
            val selectQuery = "SELECT pb._id, pb.pbName, sutra_voltext_data.text FROM pb INNER JOIN sutra_voltext_data on pb._id = sutra_voltext_data.pbId ORDER BY pb.orderNumber LIMIT 200 " + (if (offset > 0) "OFFSET " + offset * 200 else "")
            println(selectQuery)
            val database = this.readableDatabase
            var txt: String
            val cursor = database.rawQuery(selectQuery, null)
            if (cursor != null) {
                val count = cursor.count
                println(count)
                if (cursor.moveToFirst()) {
                    do {
                        //@ del line breaks
                        txt = cursor.getString(2).replace(Regex("\\n"), "")
                        //@ del <span...</span>, keeping the text of match-back spans
                        txt = txt.replace(Regex("<span class=\"[a-z ]*match-back.*?>(.*?)</span>"), "\$1")
                        // The previous step has already unwrapped match-back spans, so this
                        // removes each remaining span together with its content. The lazy match
                        // stops at the first "span>": a<span class="x">b</span>c becomes ac.
                        txt = txt.replace(Regex("<span.*?span>"), "")
                        //@ del ，；。、！？：「」
                        txt = txt.replace(Regex("，|；|。|、|！|？|：|「|」"), "")
                        //@ del <jp...</jp>
                        txt = txt.replace(Regex("<jp.*?jp>"), "")
                        //@ del <title...</title>
                        txt = txt.replace(Regex("<.title.*?.title>"), "")
                        // Each cleaned pb becomes one SearchIndex row. insert returns -1 on
                        // failure, so rowCount counts only successful inserts, and that count is
                        // the method's result.
                        val values = ContentValues()
                        values.put(SEARCH_COLUMN_INT_PB_ID, cursor.getInt(0))
                        values.put(SEARCH_COLUMN_STR_PB_NAME, cursor.getString(1))
                        values.put(SEARCH_COLUMN_STR_PB_TEXT, txt)
                        val result = writableDatabase.insert(SEARCH_TABLE_NAME, null, values)
                        if (result > 0) {
                            rowCount += 1
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()
                offset++
            }
            if (cursor == null || cursor.count <= 0) {
                break
            }
        }
        App.d(TAG, "$db: syncSearchIndex use " + (System.currentTimeMillis() - begin).toString() + "'ms")
        return rowCount
    }

    fun searchSutra(keyWords: String): List<SearchIndex> {
        var key = keyWords
        val begin = System.currentTimeMillis()
        // The trimmed keyword is wrapped in %, so it matches anywhere in the cleaned text: " bodhi
        // " becomes "%bodhi%". An empty keyword becomes "%%" and matches every row. Any % or _
        // typed by the user also acts as a wildcard.
        key = "%" + key.trim() + "%"
        println("key = $key")
        val list: MutableList<SearchIndex> = ArrayList()
        val database = this.readableDatabase
        // There is no ORDER BY, so results come back in whatever order SQLite scans the table.
        val cursor = database.query(
            SEARCH_TABLE_NAME,
            arrayOf(SEARCH_COLUMN_INT_PB_ID, SEARCH_COLUMN_STR_PB_NAME, SEARCH_COLUMN_STR_PB_TEXT),
            "$SEARCH_COLUMN_STR_PB_TEXT LIKE ?",
            arrayOf(key),
            null,
            null,
            null
        )
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(
                        SearchIndex(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2)
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        App.d(TAG, "$db: syncSearchIndex use " + (System.currentTimeMillis() - begin).toString() + "'ms")
        return list
    }

    /**
     * This returns the name column of the first kdb row, or an empty string when the table is
     * empty.
     */
    fun getKdbKey(): String {
        val selectQuery = "SELECT name FROM kdb"
        val db = this.readableDatabase
        var name = ""
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0)
            }
            cursor.close()
        }
        return name
    }
    /**
     * The root head is the row whose parentHeadId is -1. The language preference picks one of four
     * columns; for example "tw" reads column 2. If the preference matches none of the codes, or
     * the chosen column is empty, the t column is used instead.
     */
    fun getSutraName(): String {
        val selectQuery =
            "SELECT bo, en, tw, cn, t FROM head where parentHeadId = -1"
        val db = this.readableDatabase
        var name = ""
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val lang = App.getPrefs.getString(
                    App.instance().resources.getString(R.string.preference_key_language),
                    App.instance()
                        .resources.getString(R.string.language)
                )
                when (lang) {
                    "bo" -> name = cursor.getString(0)
                    "en" -> name = cursor.getString(1)
                    "tw" -> name = cursor.getString(2)
                    "cn" -> name = cursor.getString(3)
                }
                if (name.length == 0) {
                    //@ no lang data find T
                    name = cursor.getString(4)
                }
            }
            cursor.close()
        }
        return name
    }

    /**
     * This reads the same root row as getSutraName, but returns all five columns. When there is no
     * root row, the result is a Names made of five empty strings.
     */
    fun getSutraNames(): Names {
        val selectQuery =
            "SELECT bo, en, tw, cn, t FROM head where parentHeadId = -1"
        val db = this.readableDatabase
        val names = Names("", "", "", "", "")
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                names.bo = cursor.getString(0)
                names.en = cursor.getString(1)
                names.tw = cursor.getString(2)
                names.cn = cursor.getString(3)
                names.t = cursor.getString(4)
            }
            cursor.close()
        }
        return names
    }

    fun getSutraHeads(): List<RowHead> {
        val begin = System.currentTimeMillis()
        val heads = ArrayList<RowHead>()
        val table = "head"
        val columns = arrayOf(
            "sutraId",
            "_id",
            "parentHeadId",
            "name",
            "n",
            "lv",
            "bo",
            "en",
            "tw",
            "cn",
            "t"
        )
        // Sorting by LENGTH(lv) and then lv puts shorter level strings first, so "1", "10", "2"
        // come out as "1", "2", "10". Because filter keeps this order, siblings stay in it after
        // addChildren rebuilds the tree.
        val orderBy = "LENGTH(lv), lv"
        val database = this.readableDatabase
        val cursor = database.query(table, columns, null, null, null, null, orderBy)
        //load
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    heads.add(
                        RowHead(
                            cursor.getInt(0),  //sutraId
                            cursor.getInt(1),  //_id
                            cursor.getInt(2),  //parentId
                            cursor.getString(3),  //name
                            cursor.getString(4),  //n
                            cursor.getString(5),  //lv
                            cursor.getString(6),  //bo
                            cursor.getString(7),  //en
                            cursor.getString(8),  //tw
                            cursor.getString(9),  //cn
                            "",
                            cursor.getString(10) //t
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        App.d(TAG, "$db: getSutraHeads use " + (System.currentTimeMillis() - begin).toString() + "'ms")

        //recursion and format
        val sortedHeads = ArrayList<RowHead>()
        // The walk starts from parentHeadId -1. Heads whose parent id does not match any loaded
        // head are never reached, so they are left out of the result.
        addChildren(heads, -1, sortedHeads)
        App.d(TAG, "$db: getSutraHeads + format use " + (System.currentTimeMillis() - begin).toString() + "'ms")
        return sortedHeads
    }

    /**
     * get the first pb of each head, in pb order
     */
    fun getHeadsPbs(): List<RowPb> {
        val begin = System.currentTimeMillis()
        val heads: MutableList<RowPb> = ArrayList()
        val table = "pb"
        val columns = arrayOf("headId", "pbName")
        val orderBy = "orderNumber"
        val database = this.readableDatabase
        val cursor = database.query(table, columns, null, null, null, null, orderBy)
        //load
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // -100 works as a start value that no headId is expected to equal, so the first
                // row is always taken. Rows come in orderNumber order, so a new entry starts
                // whenever headId changes: headIds 3, 3, 4, 3 give entries for 3, 4 and 3. The -1
                // fields mark columns this query does not load.
                var lastHeadId = -100
                do {
                    if (lastHeadId != cursor.getInt(0)) {
                        lastHeadId = cursor.getInt(0)
                        heads.add(
                            RowPb(
                                -1,
                                cursor.getInt(0),
                                -1,
                                cursor.getString(1)
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        App.d(TAG, "$db: getHeadsPbs use " + (System.currentTimeMillis() - begin).toString() + "'ms")
        return heads
    }

    /* depth-first: each head followed by its descendants */
    private fun addChildren(heads: List<RowHead>, parentId: Int, list: MutableList<RowHead>) {
        // getChildren scans the whole list and is called twice for each head, so the cost grows
        // with the square of the number of heads.
        for (head in getChildren(heads, parentId)) {
            list.add(head)
            if (getChildren(heads, head.headId).isNotEmpty()) {
                addChildren(heads, head.headId, list)
            }
        }
    }

    private fun getChildren(heads: List<RowHead>, parentId: Int): List<RowHead> {
        return heads.filter { it.parentHeadId == parentId }
    }

    fun getSutraPbs(): List<RowPb> {
        val begin = System.currentTimeMillis()
        val pbs: MutableList<RowPb> = ArrayList()
        // GROUP BY pbName folds pbs that share a name into one row. SQLite decides which row's
        // _id, headId and bampoLewuId stand for each group.
        val selectQuery = "SELECT _id , headId, bampoLewuId, pbName, orderNumber FROM pb GROUP BY pbName ORDER BY orderNumber"
        val database = this.readableDatabase
        val cursor = database.rawQuery(selectQuery, null)
        if (cursor != null) {
            if (cursor.moveToFirst()){
                do {
                    pbs.add(
                        RowPb(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            cursor.getInt(2),
                            cursor.getString(3)
                        )
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        App.d(TAG, "$db: getSutraPbs use " + (System.currentTimeMillis() - begin).toString() + "'ms")
        return pbs
    }

    fun getPbIds(pbName: String): List<Int> {
        val pbIds: MutableList<Int> = ArrayList()
        // LIKE matches ASCII case-insensitively and treats % and _ in pbName as wildcards. This
        // returns every matching _id in orderNumber order, including the ones getSutraPbs folded
        // into a single group.
        val selectQuery = "SELECT _id FROM pb WHERE pbName like ? ORDER BY orderNumber"
        val db = this.readableDatabase
        val cursor = db.rawQuery(selectQuery, arrayOf(pbName))
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    pbIds.add(cursor.getInt(0))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        return pbIds
    }

    /* pbid query sv table */
    fun getText(pbid: Int): String {
        // This returns the text of the first matching row, or "" when the pbid has no text row.
        val qs = "SELECT text FROM sutra_voltext_data WHERE pbId = " + pbid
        val database = this.readableDatabase
        val cursor = database.rawQuery(qs, null)
        var txt = ""
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                txt = cursor.getString(0)
            }
            cursor.close()
        }
        return txt
    }

    companion object {
        const val version = 1
        const val SEARCH_TABLE_NAME = "SearchIndex"
        const val SEARCH_COLUMN_STR_PB_TEXT = "text"
        const val SEARCH_COLUMN_STR_PB_NAME = "pbName"
        const val SEARCH_COLUMN_INT_PB_ID = "pbId"
        /**
         * rootPath is computed once, the first time the companion is used, so App.instance() must
         * already be set up by then. The constructor joins rootPath and db to get the file path.
         */
        val rootPath = App.instance().filesDir.toString() + "/database/"
        /**
         * pbId has no key or uniqueness constraint, so running syncSearchIndex on a table that
         * already has rows adds duplicate rows. StartSyncSearchIndex builds the index only when
         * the count is 0.
         */
        const val SEARCH_TABLE_CREATE = "CREATE TABLE if not exists $SEARCH_TABLE_NAME ($SEARCH_COLUMN_INT_PB_ID INTEGER, $SEARCH_COLUMN_STR_PB_NAME TEXT DEFAULT '', $SEARCH_COLUMN_STR_PB_TEXT TEXT DEFAULT '');"
        const val HEAD_INDEX_TABLE_CREATE = "CREATE INDEX if not exists head_idx ON pb (headId)"
    }
}
