/*
 * Sets up process-wide state when the app starts and provides shared helpers for the rest of the
 * app. onCreate fills the companion's static fields (instance, HTTP client, preferences, version
 * info, typefaces) and then calls checkLogin, which starts cloud sync. Most companion helpers read
 * these fields, so they must not run before onCreate. Sutra downloads and search-index sync run as
 * coroutines in the app's own scope on the main dispatcher. Local sutra, bookmark and note changes
 * go to a per-user FirebaseRTDBTools, and only while a Firebase user is signed in.
 */
package org.quararo

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.fonts.Font
import android.graphics.fonts.FontFamily
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.preference.PreferenceManager

import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.io.File
import java.util.ArrayList
import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowSutra
import org.quararo.db.row.RowUserNote
import org.quararo.tools.AppLocalMessage
import org.quararo.tools.FirebaseRTDBTools
import org.quararo.tools.OnFileDownload

@SuppressLint("StaticFieldLeak")
class App: Application(), CoroutineScope {

    companion object {
        /**
         * Log level thresholds: a helper below prints only when LOG_LEVEL is strictly greater than
         * its level's number, so a higher LOG_LEVEL lets more messages through.
         */
        private const val INFO = 3

        private const val DEBUG = 4

        private const val VERBOSE = 5

        private const val WARN = 2

        private const val ERROR = 1

        /**
         * Durations in milliseconds; HOUR works out to 1000 * 60 * 60 = 3,600,000.
         */
        const val SECOND = 1000

        const val MINUTE = SECOND * 60

        const val HOUR = MINUTE * 60

        var TAG = "App"
        private var enableAdb = false
        lateinit var okHttpClient: OkHttpClient

        // parameters for toast
        var TOAST_LONG = Toast.LENGTH_LONG
        var TOAST_SHORT = Toast.LENGTH_SHORT

        /**
         * Default language code; onCreate stores a separate language preference, and findName and
         * startup read that preference, not this field.
         */
        var language = "zh"

        var version = Build.VERSION.SDK_INT

        /**
         * Holds the application's Resources once onCreate has run; null before that.
         */
        var _resource: Resources? = null
        // instance
        private lateinit var instance: App

        var app_version_code = 0

        var app_version_name = "-"

        var sutraDownloadCount = 0

        var isUserDebug = 0

        // typeface
        lateinit var typefaceBo: Typeface

        lateinit var typefaceZh: Typeface

        // preference of app
        lateinit var getPrefs: SharedPreferences

        /**
         * Sutra ids whose download is in progress; startDownload refuses an id already here, and
         * downloadFail removes it. It is a plain ArrayList, read and written from main-thread code
         * in this file.
         */
        val downloadNow = ArrayList<String>()

        /**
         * Key suffixes appended to a sutra id to form preference keys, as downloadFail does with
         * sutraId + SUTRA_LONG_VER.
         */
        @JvmField
        val BOOKCASE_OPEN_STATUS = "-isOpen"

        @JvmField
        val SUTRA_STR_URL = "-url"

        @JvmField
        val SUTRA_STR_PB_NAME = "-pbName"

        @JvmField
        val SUTRA_INT_PB_ID = "-pbId"

        @JvmField
        val SUTRA_LONG_LAST_READ = "-last"

        @JvmField
        val SUTRA_LONG_VER = "-ver"

        var myToast: Toast? = null

        /**
         * Markup patterns use non-greedy .*? so that each match stops at the first closing tag,
         * not the last one on the line.
         */
        @JvmField
        val regexSpan = "<span.*?span>"

        @JvmField
        val regexP = "<span class=\"p .*?span>"

        @JvmField
        val regexSmall = "<span class=\"small match-back.*?>.*?</span>"

        @JvmField
        val regexSmallRed = "<span class=\"small red match-back.*?>.*?</span>"

        @JvmField
        val regexRed = "<span class=\"red match-back.*?>.*?</span>"

        @JvmField
        val regexLn = "\\n"

        @JvmField
        val regexTitle = "<.title.*?.title>"

        @JvmField
        val regexJP = "<jp.*?jp>"

        @JvmField
        val regexPopupNote = "<span class=\"note pop.*?>.*?</span>"

        @JvmField
        val regexPm = "<span class=\"pm pmentry.*?>.*?</span>"

        /**
         * Alternation of full-width Chinese punctuation marks; the next pattern does the same for
         * the Tibetan tsheg and shad.
         */
        @JvmField
        val regexPunctuation = "，|；|。|、|！|？|：|「|」"

        @JvmField
        val regexPunctuationBo = "་|།"

        /**
         * In-memory copy of the last cloud sync timestamp; 0 means no sync has been recorded.
         * startSync reloads it from preferences, and setSyncTimestamp writes both copies.
         */
        var cloud_timestamp = 0L

        @JvmField
        val FIREBASE_RTDB_TIMESTAMP = "cloud_timestamp"

        /**
         * Returns the instance stored by onCreate; calling this earlier throws, because the field
         * is lateinit.
         */
        fun instance(): App {
            return instance
        }

        /**
         * Cancels the previous toast before showing the new one, so rapid calls replace each other
         * instead of queueing.
         */
        fun showToast(str: String?, time: Int) {
            if (myToast != null) myToast?.cancel()
            val t = Toast.makeText(instance, str, time)
            t.show()
            myToast = t
        }

        @JvmStatic
        fun v(tag: String?, msg: String?) {
            // Verbose, debug and info output also need enableAdb, which onCreate sets from the ADB
            // setting. At the default LOG_LEVEL of 3, only w (needs above 2) and e (needs above 1)
            // pass their checks.
            if (enableAdb && LOG_LEVEL > VERBOSE) Log.v(tag, msg!!)
        }

        @JvmStatic
        fun d(tag: String?, msg: String?) {
            if (enableAdb && LOG_LEVEL > DEBUG) Log.d(tag, msg!!)
        }

        @JvmStatic
        fun d(tag: String?, msg: String?, e: Exception?) {
            if (enableAdb && LOG_LEVEL > DEBUG) Log.d(tag, msg, e)
        }

        @JvmStatic
        fun i(tag: String?, msg: String?) {
            if (enableAdb && LOG_LEVEL > INFO) Log.i(tag, msg!!)
        }

        @JvmStatic
        fun w(tag: String?, msg: String?) {
            if (LOG_LEVEL > WARN) Log.w(tag, msg!!)
        }

        @JvmStatic
        fun w(tag: String?, msg: String?, e: Exception?) {
            if (LOG_LEVEL > WARN) Log.w(tag, msg, e)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?) {
            if (LOG_LEVEL > ERROR) Log.e(tag, msg!!)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?, e: Exception?) {
            if (LOG_LEVEL > ERROR) Log.e(tag, msg, e)
        }

        @JvmStatic
        fun e(tag: String?, msg: String?, t: Throwable?) {
            if (LOG_LEVEL > ERROR) Log.e(tag, msg, t)
        }

        /**
         * Threshold read by every log helper above; for example, setting it to 5 lets i and d
         * print when ADB is on, but v still needs above 5.
         */
        var LOG_LEVEL = INFO

        /**
         * Disables the view while it turns, so a repeated tap cannot stack another rotation;
         * rotationBy adds angle to the current rotation rather than setting an absolute value.
         */
        fun rotateAnim(imageView: ImageView, angle: Float) {
            imageView.isEnabled = false
            val animOpt = imageView.animate().rotationBy(angle)
            animOpt.interpolator = FastOutSlowInInterpolator()
            // re-enable the view once the rotation is done
            animOpt.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    imageView.isEnabled = true
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            animOpt.start()
        }
    }

    /**
     * Parallel to nameOfKdb: findKDBName takes the index of a key here and reads the name at the
     * same index there.
     */
    val keyOfKdb by lazy { resources.getStringArray(R.array.kdbKey) }

    val keyOfBiography by lazy { resources.getStringArray(R.array.biographyKey) }

    /**
     * Must be assigned before findKDBName is called.
     */
    lateinit var nameOfKdb: Array<String>

    var localNotification: AppLocalMessage? = null

    /**
     * Parent of every coroutine launched through this scope; cancelling it in onTerminate cancels
     * them all.
     */
    var job: Job = Job()

    /**
     * Launched coroutines start on the main thread, so blocking work must switch dispatchers, as
     * startDownload does with Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Only touch this while signed in, since it reads currentUser!!.uid. It is built again when
     * another account has signed in, so each user's data goes to that user's records.
     */
    private var realtimeDbOfUser: FirebaseRTDBTools? = null
    /**
     * Reuses the cached instance while its userId matches the current uid; otherwise it builds and
     * caches a new one. Reading this while signed out throws on currentUser!!, which is why every
     * caller checks currentUser first.
     */
    private val realtimeDb: FirebaseRTDBTools
        get() = Firebase.auth.currentUser!!.uid.let { uid ->
            realtimeDbOfUser?.takeIf { it.userId == uid }
                ?: FirebaseRTDBTools(uid, RealtimeDbEventBack(this@App)).also { realtimeDbOfUser = it }
        }

    override fun onTerminate() {
        job.cancel()
        super.onTerminate()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first because the other steps and the companion helpers reach the app through
        // instance.
        instance = this
        okHttpClient = OkHttpClient().newBuilder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        // Reads the ADB-enabled flag with 0 as the default; only a positive value turns on
        // verbose, debug and info logging.
        enableAdb = Settings.Secure.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
        _resource = resources
        getPrefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        println("~~~~~~~~ " + getPrefs.getString(instance.resources.getString(R.string.preference_key_language), ""))
        // use default language
        if (getPrefs.getString(instance.resources.getString(R.string.preference_key_language), "").isNullOrEmpty()) {
            getPrefs.edit().putString(resources.getString(R.string.preference_key_language), resources.getString(R.string.language)).apply()
        }
        try {
            val info = packageManager.getPackageInfo(packageName, 0)
            app_version_name = info.versionName
            // From Android P onward, the long version code is narrowed to Int; on older releases,
            // the int versionCode is used directly.
            app_version_code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode.toInt()
            } else {
                info.versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Noto Serif Tibetan
        typefaceBo = ResourcesCompat.getFont(this, R.font.noto_serif_tibetan)!!
        // Han Min
        typefaceZh = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later, missing glyphs fall back from hana_min_a to hana_min_b and
            // then to the system serif font; older releases use hana_min_b alone.
            val han_A = Font.Builder(resources, R.font.hana_min_a).build()
            val fontA = FontFamily.Builder(han_A).build()
            val han_B = Font.Builder(resources, R.font.hana_min_b).build()
            val fontB = FontFamily.Builder(han_B).build()
            Typeface.CustomFallbackBuilder(fontA)
                .addCustomFallback(fontB)
                .setSystemFallback("serif")
                .build()
        } else ResourcesCompat.getFont(this, R.font.hana_min_b)!!
        // Runs last, because startSync reads getPrefs, which is set above.
        checkLogin()
    }

    // pick the Chinese or Tibetan typeface by the sutra id
    fun setLanguage(v: TextView, sutra: String) {
        // Throws on an empty id. Ids starting with "Q" get the Chinese typeface, and every other
        // id gets the Tibetan one.
        val first = sutra.substring(0, 1)
        if (first == "Q") v.setTypeface(typefaceZh)
        else v.setTypeface(typefaceBo)
    }

    fun addLocalNotification (lm: AppLocalMessage?) { localNotification = lm }

    fun findKDBName(key: String): String {
        // A key not present in keyOfKdb gives index -1, and reading nameOfKdb at -1 throws.
        return nameOfKdb[keyOfKdb.indexOfFirst { it == key }]
    }

    fun findName(en: String, bo: String, tw: String, cn: String, t: String): String {
        var output = ""
        // The stored language picks one of the four names; any other code leaves output empty. For
        // example, with language "cn", cn = "" and t = "X", the fallback chain below returns "X".
        when (getPrefs.getString(
            instance.resources.getString(R.string.preference_key_language),
            instance.resources.getString(R.string.language)
        )) {
            "en" -> {
                output = en
            }
            "bo" -> {
                output = bo
            }
            "cn" -> {
                output = cn
            }
            "tw" -> {
                output = tw
            }
        }
        if (output.isEmpty()) {
            if (t.isNotEmpty()) output = t
            else if (en.isNotEmpty()) output = en
            else if (bo.isNotEmpty()) output = bo
            else if (cn.isNotEmpty()) output = cn
            else if (tw.isNotEmpty()) output = tw
        }
        return output
    }

    fun deleteAllSutra() {
        // Deletes only the direct children of filesDir/database; File.delete does not remove a
        // child directory that still has contents.
        val database = File(filesDir.toString() + "/database")
        if (database.isDirectory) {
            for (child : File in database.listFiles()) {
                child.delete()
            }
        }
    }

    // async
    fun startDownload(sutraId: String, callback: OnFileDownload?) {
        // A second request for an id already being downloaded is reported through onCancel, and no
        // new download starts.
        if (downloadNow.contains(sutraId)) {
            callback?.onCancel()
            return
        }
        val zipFile = File(instance().filesDir, sutraId)
        // Added before either coroutine launches, so a call that arrives while this download runs
        // sees the id and is refused.
        downloadNow.add(sutraId)
        launch {
            // download begin
            val result = withContext(Dispatchers.IO) {
                // The download runs on the IO dispatcher, and the result is logged back on the
                // main thread.
                downloadDocument(this@App, sutraId, zipFile, callback)
            }
            d(TAG, result.toString())
        }
        // A separate coroutine, so the watch runs alongside the download instead of waiting for it
        // to finish.
        launch {
            startDownloadWatch(sutraId)
        }
    }

    fun downloadFail(sutraId: String, callback: OnFileDownload?) {
        callback?.onFail()
        downloadNow.remove(sutraId)
        val db = AppDBHelper(instance)
        // Marks the sutra with status "E" in the database and sets its version preference to -1.
        db.updateSutra(null, sutraId, null, null, null, null, null, "E", null)
        getPrefs.edit().putLong(sutraId + App.SUTRA_LONG_VER, -1).apply()
        e(TAG, "Fail: startDownload $sutraId")
        db.close()
    }

    fun putSyncSearchIndexTask(sutra: String, callback: OnFileDownload?) {
        d(TAG, "start putSyncSearchIndexTask: ${Date(System.currentTimeMillis())}")
        launch {
            syncSearchIndex(sutra, this@App, callback)
        }
    }

    fun getFolderSizeLabel(file: File): String {
        // Bytes are divided by 1000 to get KB, and then by 1024 to get MB. For example, 2,048,000
        // bytes gives 2048.0 and the label "2.0 MB", while 500,000 bytes gives "500.0 KB".
        val size = getFolderSize(file) / 1000.0
        return if (size >= 1024.0) "${size / 1024} MB"
        else "${size} KB"
    }

    /**
     * Recursively sums file lengths under a directory; for a plain file, it returns that file's
     * length.
     */
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                size += getFolderSize(child)
            }
        } else {
            size = file.length()
        }
        return size
    }

    fun setSyncTimestamp(timestamp: Long) {
        getPrefs.edit().putLong(FIREBASE_RTDB_TIMESTAMP, timestamp).apply()
        cloud_timestamp = timestamp
    }

    fun checkLogin() {
        // Requests a forced token refresh without waiting for the result; startSync then proceeds
        // at once.
        if (Firebase.auth.currentUser != null) Firebase.auth.currentUser?.getIdToken(true)
        startSync()
    }

    fun startSync() {
        cloud_timestamp = getPrefs.getLong(FIREBASE_RTDB_TIMESTAMP, 0L)
        if (Firebase.auth.currentUser != null) {
            // Signed in with no recorded sync timestamp, so initialSync runs in a coroutine, while
            // the realtime listener starts right away.
            if (cloud_timestamp == 0L) {
                launch {
                    initialSync()
                }
            }
            realtimeDb.start()
        } else if (cloud_timestamp != 0L) {
            // Signed out but a timestamp remains, so the timestamp is reset and
            // AppDBHelper.cleanSyncData is called.
            getPrefs.edit().putLong(FIREBASE_RTDB_TIMESTAMP, 0L).apply()
            AppDBHelper(this).cleanSyncData()
        }
    }

    fun syncSutra(row: RowSutra?, key: String = "") {
        if (Firebase.auth.currentUser == null) return
        // Pushes only when a row is given with no key; a null row, or a row with a key, removes
        // the entry by key instead. syncMark follows the same rule.
        if (row != null && key.isEmpty()) {
            realtimeDb.pushSutra(row)
        } else {
            realtimeDb.removeSutra(key)
        }
    }

    fun syncMark(row: RowBookmark?, key: String = "") {
        if (Firebase.auth.currentUser == null) return
        if (row != null && key.isEmpty()) {
            realtimeDb.pushMark(row)
        } else {
            realtimeDb.removeMark(key)
        }
    }

    fun syncNote(row: RowUserNote?, key: String = "") {
        if (Firebase.auth.currentUser == null) return
        if (row != null && key.isEmpty()) {
            realtimeDb.pushNote(row)
        } else if (row != null && key.count() > 0) {
            realtimeDb.updateNote(row, key)
        } else {
            realtimeDb.removeNote(key)
        }
    }

    fun checkForInternet(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true only for Wi-Fi or cellular transport; any other transport, or no active
        // network, returns false.
        val networkInfo = connectivityManager.activeNetwork ?: return false
        val networkInfoCapa = connectivityManager.getNetworkCapabilities(networkInfo) ?: return false
        return when {
            networkInfoCapa.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            networkInfoCapa.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }

    @Suppress("unused")
    private fun appRestart() {
        val mStartActivity = Intent(instance, MainActivity::class.java)
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(mStartActivity)
        appExit()
    }

    @Suppress("unused")
    private fun appExit() {
        val pid = android.os.Process.myPid()
        android.os.Process.killProcess(pid)
    }

}
