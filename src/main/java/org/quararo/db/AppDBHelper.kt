/*
 * Stores sutra records, bibliography entries, bookmarks and user notes in a local SQLite database,
 * and keeps two link tables that tie local bookmark and note ids to remote keys. Local edits write
 * their table first. Adding a sutra, bookmark or note, updating a note, or removing a sutra,
 * bookmark or note then hands the stored row to an App.instance() sync call; removals pass null
 * plus a key or sutra instead. The FromCloud methods go the other way: they write rows and key
 * links without calling sync. Every read copies cursor rows into Row objects, closes the cursor in
 * finally and drops any exception, so callers get null or a partial list. Matches on text columns
 * use SQL LIKE, so they ignore ASCII case and treat % and _ in arguments as wildcards.
 */
package org.quararo.db

import android.content.ContentValues
import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import java.text.SimpleDateFormat
import org.quararo.App
import org.quararo.db.row.RowBibliography
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra
import org.quararo.db.row.RowSync
import org.quararo.db.row.RowUserNote

/**
 * Opened with the name and version from the companion object; SQLiteOpenHelper runs onCreate for a
 * new file, or onUpgrade when the stored version is lower, before readableDatabase or
 * writableDatabase first returns.
 */
@Suppress("unused")
class AppDBHelper(context: Context) : SQLiteOpenHelper(context, dbName, null, version) {

    /**
     * Tag passed to App.w when a link insert into a sync map is rejected.
     */
    private val TAG = "AppDBHelper"

    /**
     * Turns the current time in milliseconds into a 17-digit string, year first down to
     * milliseconds, in the default time zone; addSutra, addSutraLog and updateSutra store it in
     * the date column.
     */
    private val timestamp = SimpleDateFormat("yyyyMMddHHmmssSSS")

    /**
     * Builds the whole current schema in one pass, so a new install never runs onUpgrade. Any
     * column added here also needs an upgrade step, as the t column of SutraList has in both the
     * version-2 and version-4 steps.
     */
    override fun onCreate(db: SQLiteDatabase) {
        //建立資料表

        var sql = """
            CREATE TABLE if not exists SutraList
            (_id INTEGER PRIMARY KEY AUTOINCREMENT,
            kdb TEXT DEFAULT '', sutra TEXT DEFAULT '', bo TEXT DEFAULT '', en TEXT DEFAULT '', tw TEXT DEFAULT '', cn TEXT DEFAULT '', t TEXT DEFAULT '',
            date TEXT NOT NULL, status TEXT DEFAULT 'N', version TIMESTAMP DEFAULT 0)
            """.trimIndent()
        db.execSQL(sql)

        // The key column is spelled kay here and in every insert and query below, so a rename must
        // change all of them together.
        sql = """
            CREATE TABLE if not exists Bibliography
            (_id INTEGER PRIMARY KEY AUTOINCREMENT,
            sutra TEXT DEFAULT '', kay TEXT DEFAULT '', text TEXT DEFAULT '')
            """.trimIndent()
        db.execSQL(sql)

        // Bookmark and UserNotes use INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may give
        // out the id of a deleted highest row again; these ids are the ones stored in the sync
        // maps.
        sql = """
            CREATE TABLE if not exists Bookmark
            (_id INTEGER PRIMARY KEY,
            sutra TEXT DEFAULT '', pbName TEXT DEFAULT '', firstRow TEXT DEFAULT '')
            """.trimIndent()
        db.execSQL(sql)

        sql = """
            CREATE TABLE if not exists UserNotes
            (_id INTEGER PRIMARY KEY,
            sutra TEXT DEFAULT '', pbName TEXT DEFAULT '', noteOriginal TEXT DEFAULT '', noteContent TEXT DEFAULT '', 
            color INTEGER DEFAULT 0, startPoint INTEGER DEFAULT 0, endPoint INTEGER DEFAULT 0)
            """.trimIndent()
        db.execSQL(sql)

        // Each sync map holds at most one row per local id, because _id is the primary key and is
        // set to the Bookmark or UserNotes id rather than generated. Each remote key also appears
        // at most once because of UNIQUE, so a second link on either side is rejected by a
        // constraint.
        sql = """
            CREATE TABLE if not exists MarkSyncMap
            (_id INTEGER PRIMARY KEY,
            realTimeKey TEXT NOT NULL UNIQUE)
            """.trimIndent()
        db.execSQL(sql)

        sql = """
            CREATE TABLE if not exists NotesSyncMap
            (_id INTEGER PRIMARY KEY,
            realTimeKey TEXT NOT NULL UNIQUE)
            """.trimIndent()
        db.execSQL(sql)
    }

    /**
     * Each step after oldVersion runs in turn, up to newVersion. Going from 2 to 4, for example,
     * runs the version-3 and then the version-4 step.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // SQLiteOpenHelper calls this method only for a lower stored version; the check also keeps
        // a direct call with an equal or higher oldVersion from touching the schema.
        if (oldVersion < newVersion) {
            for (step in oldVersion + 1..newVersion) when (step) {
                // Upgrading from 1 to 4 runs this step, then step 3, then step 4, which sees
                // oldVersion 1 and skips its ALTER. SQLite rejects adding a column that already
                // exists, and this rebuild already includes t. App.instance().deleteAllSutra() is
                // called before the drop.
                2 -> { // 清除本地資料並重建SutraList
                    App.instance().deleteAllSutra()

                    val sql = """
                        DROP TABLE IF EXISTS SutraList
                        """.trimIndent()
                    db.execSQL(sql)

                    val sql2 = """
                        CREATE TABLE if not exists SutraList
                        (_id INTEGER PRIMARY KEY AUTOINCREMENT,
                        kdb TEXT DEFAULT '', sutra TEXT DEFAULT '', bo TEXT DEFAULT '', en TEXT DEFAULT '', tw TEXT DEFAULT '', cn TEXT DEFAULT '', t TEXT DEFAULT '',
                        date TEXT NOT NULL, status TEXT DEFAULT 'N', version TIMESTAMP DEFAULT 0)
                        """.trimIndent()
                    db.execSQL(sql2)
                }

                // CREATE IF NOT EXISTS turns this step into a no-op for any map table that already
                // exists.
                3 -> { // 新增Mark和Note同步資料轉換表
                    val sql = """
                        CREATE TABLE if not exists MarkSyncMap
                        (_id INTEGER PRIMARY KEY,
                        realTimeKey TEXT NOT NULL UNIQUE)
                        """.trimIndent()
                    db.execSQL(sql)

                    val sql2 = """
                        CREATE TABLE if not exists NotesSyncMap
                        (_id INTEGER PRIMARY KEY,
                        realTimeKey TEXT NOT NULL UNIQUE)
                        """.trimIndent()
                    db.execSQL(sql2)
                }

                // Adds the t column that onCreate and the version-2 step already include, so it
                // runs only when the version-2 step did not.
                4 -> if (oldVersion >= 2) { // 增加經書T編號欄位
                    // From 3 to 4 only this statement runs; existing SutraList rows keep their
                    // data and read t as an empty string.
                    val sql = """
                        ALTER TABLE SutraList ADD COLUMN t TEXT DEFAULT ''
                        """.trimIndent()
                    db.execSQL(sql)
                }
            }
        }
    }

    /**
     * Looks only for whether any sutra row matches, so it fetches just one column. A match,
     * including a 'T' row left by addSutraLog, is updated to status 'N' with version unchanged and
     * no sync call. No match inserts a new row through addSutra, which leaves version at 0 and
     * then syncs.
     */
    fun updateOrAddSutra(kdb: String, sutra: String, bo: String, en: String, tw: String, cn: String, t: String){
        val db = readableDatabase
        val columns = arrayOf("sutra")
        val selection = "sutra LIKE ? "
        val selectionArgs = arrayOf(sutra)
        val cursor = db.query("SutraList", columns, selection, selectionArgs, null, null, null)

        try {
            // The update and the insert both run inside this try, so an exception from either one
            // is dropped as well.
            if (cursor.moveToFirst()) {
                //修改已有資料
                updateSutra(kdb, sutra, bo, en, tw, cn, t,"N", null)
            } else {
                //新增資料
                addSutra(kdb, sutra, bo, en, tw, cn, t, null)
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
    }

    /**
     * Checks the insert result because insert returns -1 on failure; only a positive id re-reads
     * the row and passes it to App.instance().syncSutra. The re-read returns the first LIKE match
     * for sutra, which is the new row only when no other row matches.
     */
    private fun addSutra(kdb: String, sutra: String, bo: String, en: String, tw: String, cn: String, t: String, ver: Long?){
        val values = ContentValues()
        values.put("kdb", kdb)
        values.put("sutra", sutra)
        values.put("bo", bo)
        values.put("en", en)
        values.put("tw", tw)
        values.put("cn", cn)
        values.put("t", t)
        values.put("date", timestamp.format(System.currentTimeMillis()))
        values.put("status", "N")
        // Without ver, the version column takes its default of 0.
        if (ver != null) values.put("version", ver)

        val db = writableDatabase
        val newId = db.insert("SutraList", null, values)
        if (newId > 0){
            getSutra(sutra)?.let { App.instance().syncSutra(it) }
        }
    }

    /**
     * Inserts a 'T' row only when no row matches yet; an existing row of any status is left as it
     * is, and nothing is synced. A later updateOrAddSutra for the same sutra turns that row into
     * 'N'.
     */
    fun addSutraLog(kdb: String, sutra: String, bo: String, en: String, tw: String, cn: String, t: String){
        //將點選放參訪問的資料記入資料庫中紀錄，但只有在沒有資料時才記錄
        val db = readableDatabase
        val columns = arrayOf("sutra")
        val selection = "sutra LIKE ? "
        val selectionArgs = arrayOf(sutra)
        val cursor = db.query("SutraList", columns, selection, selectionArgs, null, null, null)
        try {

            if (!cursor.moveToFirst()) {
                //新增資料
                val values = ContentValues()
                values.put("kdb", kdb)
                values.put("sutra", sutra)
                values.put("bo", bo)
                values.put("en", en)
                values.put("tw", tw)
                values.put("cn", cn)
                values.put("t", t)
                values.put("date", timestamp.format(System.currentTimeMillis()))
                values.put("status", "T") // T: 臨時新增

                val db2 = writableDatabase
                db2.insert("SutraList", null, values)
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

    }

    /**
     * Deletes every row whose sutra matches, then calls syncSutra with a null row and the sutra,
     * even when no row was deleted.
     */
    fun deleteSutra(sutra: String){
        val db = writableDatabase

        db.delete("SutraList", "sutra like ?", arrayOf(sutra))
        App.instance().syncSutra(null, sutra) // 以指定sutra刪除
    }

    /**
     * Null arguments leave their columns unchanged, while status and date are always rewritten.
     * sutra is only the match key and is never changed; every matching row is updated. There is no
     * sync call and the affected-row count is discarded.
     */
    fun updateSutra(kdb: String?, sutra: String, bo: String?, en: String?, tw: String?, cn: String?, t: String?, status: String, ver: Long?){
        val db = writableDatabase
        val values = ContentValues()
        if (kdb != null)values.put("kdb", kdb)
        if (bo != null) values.put("bo", bo)
        if (en != null) values.put("en", en)
        if (tw != null) values.put("tw", tw)
        if (cn != null) values.put("cn", cn)
        if (t != null) values.put("t", t)
        if (ver != null) values.put("version", ver)
        values.put("status", status)
        values.put("date", timestamp.format(System.currentTimeMillis()))

        db.update("SutraList", values, "sutra like ?", arrayOf(sutra))
    }

    /**
     * Returns all sutras sorted by the sutra column. Cursor indexes 0 to 8 follow the columns
     * array, so reordering that array means renumbering the getString and getLong calls. An
     * exception partway through returns the rows read so far.
     */
    fun listSutra(): ArrayList<RowSutra> {
        val db = readableDatabase
        val columns = arrayOf("kdb", "sutra", "bo", "en", "tw", "cn", "status", "version", "t")
        val cursor = db.query("SutraList", columns, null, null, null, null, "sutra")
        var item: RowSutra
        val data = ArrayList<RowSutra>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowSutra(
                        kdb = cursor.getString(0),
                        sutraId = cursor.getString(1),
                        bo = cursor.getString(2),
                        en = cursor.getString(3),
                        tw = cursor.getString(4),
                        cn = cursor.getString(5),
                        status = cursor.getString(6),
                        ver = cursor.getLong(7),
                        t = cursor.getString(8)
                    )
                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        println("總共有 " + cursor.count + " 筆Sutra資料")

        return data
    }

    /**
     * Returns the first matching row or null; with several LIKE matches and no orderBy, SQLite
     * decides which row comes first. addSutra uses this to re-read the row it has just inserted.
     */
    fun getSutra(sutraId: String): RowSutra? {
        val db = readableDatabase
        val columns = arrayOf("kdb", "sutra", "bo", "en", "tw", "cn", "status", "version", "t")
        val selection = "sutra like ?"
        val selectionArgs = arrayOf(sutraId)
        val cursor = db.query("SutraList", columns, selection, selectionArgs, null, null, null)

        var item: RowSutra? = null
        try {
            if (cursor.moveToFirst()) {
                item = RowSutra(
                    kdb = cursor.getString(0),
                    sutraId = cursor.getString(1),
                    bo = cursor.getString(2),
                    en = cursor.getString(3),
                    tw = cursor.getString(4),
                    cn = cursor.getString(5),
                    status = cursor.getString(6),
                    ver = cursor.getLong(7),
                    t = cursor.getString(8)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return item
    }

    /**
     * Every call adds a row, so two calls with the same sutra and key store two entries.
     */
    fun addBibliography(sutra: String, key: String, value: String){
        val values = ContentValues()
        values.put("sutra", sutra)
        values.put("kay", key)
        values.put("text", value)

        val db = writableDatabase
        db.insert("Bibliography", null, values)

    }

    /**
     * Returns the number of deleted rows, 0 when nothing matched.
     */
    fun removeBibliography(sutra: String): Int {
        val db = writableDatabase

        return db.delete("Bibliography", "sutra like ?", arrayOf(sutra))
    }

    /**
     * Rows come back unsorted; the list is empty when nothing matches or the query fails.
     */
    fun listBibliography(sutra: String): ArrayList<RowBibliography> {
        val db = readableDatabase
        val columns = arrayOf("sutra", "kay", "text")
        val selection = "sutra like ?"
        val selectionArgs = arrayOf(sutra)
        val cursor = db.query("Bibliography", columns, selection, selectionArgs, null, null, null)
        val data = ArrayList<RowBibliography>()
        var item: RowBibliography

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowBibliography(
                        sutraId = cursor.getString(0),
                        key = cursor.getString(1),
                        value = cursor.getString(2)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        return data
    }

    /**
     * On success, the synced RowBookmark is built from the new id and the arguments rather than
     * re-read from the table.
     */
    fun addBookmark(sutraName: String, pbName: String, text: String){

        val values = ContentValues()
        values.put("sutra", sutraName)
        values.put("pbName", pbName)
        values.put("firstRow", text)

        val db = writableDatabase
        // Sync sends the new row under newId. Nothing prevents two bookmarks with the same pair.
        val newId = db.insert("Bookmark", null, values)
        if (newId > 0) {
            App.instance().syncMark(RowBookmark(newId, sutraName, pbName, text))
        }
    }

    /**
     * Looks up the key by local id before deleting. When a key exists, syncMark receives null and
     * that key; an unlinked bookmark is deleted with no sync call. Returns the number of deleted
     * rows.
     */
    fun removeBookmark(id: Long): Int {
        getSyncMarkById(id)?.let { App.instance().syncMark(null, it.realId) }
        val db = writableDatabase

        return db.delete("Bookmark", "_id=?", arrayOf(id.toString()))
    }

    /**
     * Both sutra and pbName must match; returns the first hit or null. addBookmarkFromCloud uses
     * it to detect a local copy.
     */
    fun getBookmark(sutraName: String, pbName: String): RowBookmark? {
        val db = readableDatabase
        val columns = arrayOf("_id", "sutra", "pbName", "firstRow")
        val selection = "sutra LIKE ? AND pbName LIKE ?"
        val selectionArgs = arrayOf(sutraName, pbName)
        val cursor = db.query("Bookmark", columns, selection, selectionArgs, null, null, null)
        var item: RowBookmark? = null

        try {
            if (cursor.moveToFirst()) {
                item = RowBookmark(
                    id = cursor.getLong(0),
                    sutraId = cursor.getString(1),
                    pbName = cursor.getString(2),
                    texts = cursor.getString(3)
                )
            }

        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        return item
    }

    /**
     * No orderBy, so rows come in table order, unlike listAllBookmark.
     */
    fun listBookmarkBySutra(sutraName: String): ArrayList<RowBookmark> {
        val db = readableDatabase
        val columns = arrayOf("_id", "sutra", "pbName", "firstRow")
        val selection = "sutra LIKE ?"
        val selectionArgs = arrayOf(sutraName)
        val cursor = db.query("Bookmark", columns, selection, selectionArgs, null, null, null)
        val data = ArrayList<RowBookmark>()
        var item: RowBookmark

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowBookmark(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        println("總共有 " + cursor.count + " 筆Mark資料")

        return data
    }

    fun listAllBookmark(): ArrayList<RowBookmark> {
        val db = readableDatabase
        val columns = arrayOf("_id", "sutra", "pbName", "firstRow")
        // Highest id first, which for growing ids lists the newest bookmarks first.
        val orderBy = "_id DESC"
        val cursor = db.query("Bookmark", columns, null, null, null, null, orderBy)
        val data = ArrayList<RowBookmark>()
        var item: RowBookmark

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowBookmark(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        println("總共有 " + cursor.count + " 筆Mark資料")

        return data
    }

    /**
     * Matches on sutra and pbName only, so a cloud row with different text still links to the
     * local bookmark and the local text stays as it is. Neither path calls syncMark, so a cloud
     * bookmark is not sent back. A failed insert leaves no link.
     */
    fun addBookmarkFromCloud(row: RowBookmark, key: String) { // 判斷如果本機已存在該筆bookmark，更新同步資料即可，如果沒有，則新增同步到本機就好
        val bookmark = getBookmark(row.sutraId, row.pbName)
        bookmark?.let {
            // An unknown key gets a new link row; a known key has its existing link moved to this
            // local id.
            val syncRow: RowSync? = getSyncMarkByKey(key)
            if (syncRow == null) {
                addSyncMarkData(it.id, key)
            } else {
                updateSyncMarkData(it.id, key)
            }
        } ?: run {
            val values = ContentValues()
            values.put("sutra", row.sutraId)
            values.put("pbName", row.pbName)
            values.put("firstRow", row.texts)

            val db = writableDatabase
            val newId = db.insert("Bookmark", null, values)
            if (newId > 0 ){
                addSyncMarkData(newId, key)
            }
        }
    }

    /**
     * Removes any link already holding the key before inserting. Example: key K linked to 5, call
     * with (8, K): the row for K is deleted and (8, K) is inserted. If 8 already links to another
     * key, insertOrThrow throws on the primary key; this is only logged, and 8 keeps its old key
     * while K is now gone.
     */
    fun addSyncMarkData(id: Long, key: String) {
        if (getSyncMarkByKey(key) != null){
            // 該筆資料已存在同步資料表中，刪除重新新增
            removeSyncMarkData(key)
        }
        val values = ContentValues()
        values.put("_id", id)
        values.put("realTimeKey", key)

        try {
            writableDatabase.insertOrThrow("MarkSyncMap", null, values)
        } catch (e: SQLException) {
            App.w(TAG, e.message)
        }
    }

    /**
     * Changes only the local id of the row holding the key; addBookmarkFromCloud calls it only
     * after getSyncMarkByKey has found that key.
     */
    private fun updateSyncMarkData(id: Long, key: String) {
        val values = ContentValues()
        values.put("_id", id)
        writableDatabase.update(
            "MarkSyncMap",
            values,
            "realTimeKey like ?",
            arrayOf(key)
        )
    }

    /**
     * Deletes the link rows whose key matches; the Bookmark row stays.
     */
    fun removeSyncMarkData(key: String) {
        writableDatabase.delete("MarkSyncMap", "realTimeKey like ?", arrayOf(key))
    }

    /**
     * Reverse lookup from local bookmark id to its link; removeBookmark uses it to find the key to
     * send.
     */
    private fun getSyncMarkById(id: Long): RowSync? {
        val columns = arrayOf("_id", "realTimeKey")
        val selection = "_id = ? "
        val selectionArgs = arrayOf(id.toString())
        val cursor = readableDatabase.query("MarkSyncMap", columns, selection, selectionArgs, null, null, null)

        var data: RowSync? = null
        try {
            if (cursor.moveToFirst()) {
                data = RowSync(
                    id = cursor.getLong(0),
                    realId = cursor.getString(1)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Returns the link for a key or null; addSyncMarkData and addBookmarkFromCloud use it to
     * choose between a new link and a replaced one.
     */
    fun getSyncMarkByKey(key: String): RowSync? {
        val columns = arrayOf("_id", "realTimeKey")
        val selection = "realTimeKey like ? "
        val selectionArgs = arrayOf(key)
        val cursor = readableDatabase.query("MarkSyncMap", columns, selection, selectionArgs, null, null, null)

        var data: RowSync? = null
        try {
            if (cursor.moveToFirst()) {
                data = RowSync(
                    id = cursor.getLong(0),
                    realId = cursor.getString(1)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Besides returning the links, prints their count and their Gson JSON form to standard output.
     */
    @Suppress("unused")
    fun listSyncMarkData(): ArrayList<RowSync> {
        val columns = arrayOf("_id", "realTimeKey")
        val cursor = readableDatabase.query("MarkSyncMap", columns, null, null, null, null, null)
        var item: RowSync
        val data = ArrayList<RowSync>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowSync(
                        id = cursor.getLong(0),
                        realId = cursor.getString(1)
                    )
                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        println("總共有 " + cursor.count + " 筆SyncMark")
        val gson = Gson()
        val jdata = gson.toJson(data).toString()
        println(jdata)
        return data
    }

    /**
     * Returns the new id, or -1 when the insert fails. Only on success is the row read back with
     * getUserNote and passed to syncNote, so the synced object carries the stored values and the
     * new id.
     */
    fun addUserNote(sutraName: String, pbName: String, text: String, note: String, color: Int, start: Int, end: Int): Long {

        val values = ContentValues()
        values.put("sutra", sutraName)
        values.put("pbName", pbName)
        values.put("noteOriginal", text)
        values.put("noteContent", note)
        values.put("color", color)
        values.put("startPoint", start)
        values.put("endPoint", end)

        val db = writableDatabase
        val newId = db.insert("UserNotes", null, values)
        if (newId > 0) {
            getUserNote(newId)?.let { App.instance().syncNote(it) }
        }
        return newId
    }

    /**
     * Writes the five editable fields keyed by note.id; sutra and pbName stay as stored. When a
     * row changed, syncNote gets the note with its linked key, or the note alone when it has no
     * link. An unknown id returns 0 and syncs nothing.
     */
    fun updateUserNote(note: RowUserNote): Int{
        val values = ContentValues()
        values.put("noteOriginal", note.texts)
        values.put("noteContent", note.notes)
        values.put("color", note.color)
        values.put("startPoint", note.start)
        values.put("endPoint", note.end)

        val rowCount = writableDatabase.update("UserNotes", values, "_id=?", arrayOf(note.id.toString()))
        if (rowCount > 0) {
            getSyncNoteById(note.id)?.let { App.instance().syncNote(note, it.realId) } ?: App.instance().syncNote(note)
        }
        return rowCount
    }

    /**
     * Writes the same fields as updateUserNote but keyed by the id argument instead of row.id, and
     * makes no sync call, so a cloud change is not sent back.
     */
    fun updateUserNoteFromCloud(row: RowUserNote, id: Long): Int{
        val values = ContentValues()
        values.put("noteOriginal", row.texts)
        values.put("noteContent", row.notes)
        values.put("color", row.color)
        values.put("startPoint", row.start)
        values.put("endPoint", row.end)

        return writableDatabase.update("UserNotes", values, "_id=?", arrayOf(id.toString()))
    }

    /**
     * Like removeBookmark: the key is read before the delete, syncNote gets null with that key,
     * and an unlinked note is deleted without a sync call.
     */
    fun removeUserNote(id: Long): Int {
        getSyncNoteById(id)?.let { App.instance().syncNote(null, it.realId) }
        val db = writableDatabase

        return db.delete("UserNotes", "_id=?", arrayOf(id.toString()))
    }

    /**
     * Returns one note by local id or null; indexes 0 to 7 follow the columns array.
     */
    fun getUserNote(id: Long): RowUserNote? {
        val columns = arrayOf("_id", "sutra", "pbName", "noteOriginal", "noteContent", "color", "startPoint", "endPoint")
        val selection = "_id = ? "
        val selectionArgs = arrayOf(id.toString())
        val cursor = readableDatabase.query("UserNotes", columns, selection, selectionArgs, null, null, null)
        var data: RowUserNote? = null
        try {
            if (cursor.moveToFirst()) {
                data= RowUserNote(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3),
                        notes = cursor.getString(4),
                        color = cursor.getInt(5),
                        start = cursor.getInt(6),
                        end = cursor.getInt(7)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Returns the notes of one page, where both sutra and pbName must match, in table order.
     */
    fun listUserNoteByPage(sutraName: String, pbName: String): ArrayList<RowUserNote> {
        val columns = arrayOf("_id", "sutra", "pbName", "noteOriginal", "noteContent", "color", "startPoint", "endPoint")
        val selection = "sutra LIKE ? AND pbName LIKE ?"
        val selectionArgs = arrayOf(sutraName, pbName)
        val cursor = readableDatabase.query("UserNotes", columns, selection, selectionArgs, null, null, null)
        var item: RowUserNote
        val data = ArrayList<RowUserNote>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item= RowUserNote(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3),
                        notes = cursor.getString(4),
                        color = cursor.getInt(5),
                        start = cursor.getInt(6),
                        end = cursor.getInt(7)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        return data
    }

    /**
     * Same mapping as listUserNoteByPage, with a sutra match only, and prints the row count.
     */
    fun listUserNoteBySutra(sutraName: String): ArrayList<RowUserNote> {
        val columns = arrayOf("_id", "sutra", "pbName", "noteOriginal", "noteContent", "color", "startPoint", "endPoint")
        val selection = "sutra LIKE ?"
        val selectionArgs = arrayOf(sutraName)
        val cursor = readableDatabase.query("UserNotes", columns, selection, selectionArgs, null, null, null)
        var item: RowUserNote
        val data = ArrayList<RowUserNote>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item= RowUserNote(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3),
                        notes = cursor.getString(4),
                        color = cursor.getInt(5),
                        start = cursor.getInt(6),
                        end = cursor.getInt(7)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (_e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        println("總共有 " + cursor.count + " 筆Note資料")

        return data
    }

    /**
     * Returns every note with no filter and no ordering.
     */
    fun listAllUserNote(): ArrayList<RowUserNote> {
        val columns = arrayOf("_id", "sutra", "pbName", "noteOriginal", "noteContent", "color", "startPoint", "endPoint")
        val cursor = readableDatabase.query("UserNotes", columns, null, null, null, null, null)
        var item: RowUserNote
        val data = ArrayList<RowUserNote>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item= RowUserNote(
                        id = cursor.getLong(0),
                        sutraId = cursor.getString(1),
                        pbName = cursor.getString(2),
                        texts = cursor.getString(3),
                        notes = cursor.getString(4),
                        color = cursor.getInt(5),
                        start = cursor.getInt(6),
                        end = cursor.getInt(7)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Inserts a cloud note without syncing and links it to key. If the link fails, addSyncNoteData
     * deletes the note again, but the now-deleted newId is still returned.
     */
    fun addUserNoteFromCloud(row: RowUserNote, key: String): Long {
        val values = ContentValues()
        values.put("sutra", row.sutraId)
        values.put("pbName", row.pbName)
        values.put("noteOriginal", row.texts)
        values.put("noteContent", row.notes)
        values.put("color", row.color)
        values.put("startPoint", row.start)
        values.put("endPoint", row.end)

        val newId = writableDatabase.insert("UserNotes", null, values)
        if (newId > 0) {
            addSyncNoteData(newId, key)
        }

        return newId
    }

    /**
     * Unlike addSyncMarkData, this does not remove an existing link for the key first. A duplicate
     * key or an already linked id makes insertOrThrow fail; the error is logged and removeUserNote
     * deletes the note. Example: K already links note 3 and new note 9 comes with K: the insert
     * fails, note 9 is deleted, and since 9 has no link no sync call is made.
     */
    fun addSyncNoteData(id: Long, key: String) {
        val values = ContentValues()
        values.put("_id", id)
        values.put("realTimeKey", key)

        try {
            writableDatabase.insertOrThrow("NotesSyncMap", null, values)
        } catch (e: SQLException) {
            App.w(TAG, e.message)
            removeUserNote(id)
        }
    }

    /**
     * Deletes the link rows whose key matches; the note row stays.
     */
    fun removeSyncNoteData(key: String) {
        writableDatabase.delete("NotesSyncMap", "realTimeKey like ?", arrayOf(key))
    }

    /**
     * Reverse lookup from local note id to its link, used by updateUserNote and removeUserNote.
     */
    private fun getSyncNoteById(id: Long): RowSync? {
        val columns = arrayOf("_id", "realTimeKey")
        val selection = "_id = ? "
        val selectionArgs = arrayOf(id.toString())
        val cursor = readableDatabase.query("NotesSyncMap", columns, selection, selectionArgs, null, null, null)

        var data: RowSync? = null
        try {
            if (cursor.moveToFirst()) {
                data = RowSync(
                    id = cursor.getLong(0),
                    realId = cursor.getString(1)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Returns the note link for a remote key, or null when that key has no link.
     */
    fun getSyncNoteByKey(key: String): RowSync? {
        val columns = arrayOf("_id", "realTimeKey")
        val selection = "realTimeKey like ? "
        val selectionArgs = arrayOf(key)
        val cursor = readableDatabase.query("NotesSyncMap", columns, selection, selectionArgs, null, null, null)

        var data: RowSync? = null
        try {
            if (cursor.moveToFirst()) {
                data = RowSync(
                    id = cursor.getLong(0),
                    realId = cursor.getString(1)
                )
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }
        return data
    }

    /**
     * Besides returning the links, prints their count and their Gson JSON form to standard output.
     */
    @Suppress("unused")
    fun listSyncNoteData(): ArrayList<RowSync> {
        val columns = arrayOf("_id", "realTimeKey")
        val cursor = readableDatabase.query("NotesSyncMap", columns, null, null, null, null, null)
        var item: RowSync
        val data = ArrayList<RowSync>()

        try {
            if (cursor.moveToFirst()) {
                do {
                    item = RowSync(
                        id = cursor.getLong(0),
                        realId = cursor.getString(1)
                    )

                    data.add(item)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            if (cursor != null && !cursor.isClosed)
                cursor.close()
        }

        println("總共有 " + cursor.count + " 筆SyncNote")
        val gson = Gson()
        val jdata = gson.toJson(data).toString()
        println(jdata)
        return data
    }

    /**
     * Leaves both maps empty, so every bookmark and note loses its remote key while its own row
     * remains. Afterwards updateUserNote syncs notes without a key, and removals make no sync
     * call.
     */
    fun cleanSyncData() { // 重建同步資料表
        writableDatabase.execSQL("DROP TABLE IF EXISTS MarkSyncMap")
        writableDatabase.execSQL("DROP TABLE IF EXISTS NotesSyncMap")
        writableDatabase.execSQL("""
                        CREATE TABLE if not exists MarkSyncMap
                        (_id INTEGER PRIMARY KEY,
                        realTimeKey TEXT NOT NULL UNIQUE)
                        """.trimIndent())
        writableDatabase.execSQL("""
                        CREATE TABLE if not exists NotesSyncMap
                        (_id INTEGER PRIMARY KEY,
                        realTimeKey TEXT NOT NULL UNIQUE)
                        """.trimIndent())
    }

    /**
     * Must equal the highest step handled in onUpgrade; raising it without a matching when branch
     * records the new version but changes no schema.
     */
    companion object {
        const val version = 4 // 資料庫版本
        /**
         * Passed to SQLiteOpenHelper as the database file name; a different name opens a separate
         * file that onCreate builds from scratch.
         */
        val dbName = "quararoApp.db" // 資料庫名稱
    }
}
