/*
 * Builds the settings screen from a preference XML and wires its rows to the instructions page,
 * the about dialog, a feedback mail chooser and an account web page. It keeps the backup switch
 * and the account row in step with the Firebase sign-in state. There are two ways to sign in:
 * turning the switch on with no user opens AccountDialogFragment, whose onClose and onLogin
 * callbacks come back here, while the account row opens WebActivity through resultLauncher. Both
 * paths end in checkLogin. The flags actionLock and isActive drop repeated taps, and the
 * preference listener is live only between onResume and onPause.
 */
package org.quararo.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.quararo.App
import org.quararo.R
import org.quararo.tools.CustomPreference
import org.quararo.tools.CustomSwitchPreferenceCompat
import org.quararo.ui.WebActivity

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    AccountDialogFragment.OnEventBack {

    val SUPPORT_MAIL = "support@mail.example"
    /**
     * Set when a feedback tap starts and cleared by unLock one second later, so further feedback
     * taps in that second do nothing.
     */
    var actionLock: Boolean = false

    /**
     * Stops showLogin and showAbout from opening a second dialog; it is cleared by onClose for the
     * account dialog and by a one-second timer for the about dialog.
     */
    private var isActive = false

    private fun unLock() {
        actionLock = false
    }


    /**
     * Registered as a field initializer, because the launcher must be registered before the
     * fragment is created; the result contents are ignored and only the current user is checked.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        App.d("Set ~~~~ ", "registerForActivityResult......")
        if (Firebase.auth.currentUser != null) {
            // Forces a token refresh; the listener fires on success or failure alike, so
            // checkLogin and startSync run either way.
            Firebase.auth.currentUser!!.getIdToken(true).addOnCompleteListener() {
                checkLogin()
                App.instance().startSync()
            }
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        val instructionsPreferences: Preference? =
            findPreference(getString(R.string.preference_key_instructions))
        instructionsPreferences?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.navigation_support)
            true
        }

        val aboutPrefs: Preference? = findPreference(getString(R.string.preference_key_about))
        aboutPrefs?.setOnPreferenceClickListener {
            showAbout()
            true
        }

        // The cast throws if the key is missing or is not a switch; the summary starts from the
        // stored checked state.
        switchPreference = findPreference<Preference>(getString(R.string.preference_key_backup)) as SwitchPreferenceCompat
        switchPreference.summary =
            getString(if (switchPreference.isChecked) R.string.is_login else R.string.not_login)

        val version = findPreference<Preference>(getString(R.string.preference_key_version))
        // For example, version name 1.2 and code 12 are passed to item_ver as "1.2(12)".
        version?.title =
            getString(R.string.item_ver, App.app_version_name + "(" + App.app_version_code + ")")

        val feedbackPrefs: CustomPreference? =
            findPreference(getString(R.string.preference_key_feedback))
        feedbackPrefs?.setOnPreferenceClickListener {
            // The lock is taken before the intent is built, so a second tap before unLock runs
            // returns true without opening another chooser.
            if (!actionLock) {
                actionLock = true
                val recipientsArray = arrayOf(SUPPORT_MAIL)
                // create a new email
                val intent = Intent(Intent.ACTION_SEND)
                intent.data = Uri.parse("mailto:")
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_EMAIL, recipientsArray)
                intent.putExtra(Intent.EXTRA_SUBJECT, "Quararo app feedback")
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\n\n\n" + " android app ver." + App.app_version_name + "(" + App.app_version_code + ")"
                )
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        activity,
                        "There is no email client installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                } finally {
                    // Placed in finally, so the lock is released one second later whether the
                    // chooser opened or the toast was shown.
                    Handler(Looper.getMainLooper()).postDelayed({ unLock() }, 1000)
                }

            }
            true
        }

        val userPrefs: CustomPreference? = findPreference(getString(R.string.preference_key_user))
        userPrefs?.setOnPreferenceClickListener {
            goAccountPage()
            true
        }
        // Runs last, once every row exists, so row visibility matches the signed-in user as the
        // screen appears.
        checkLogin()
    }

    /**
     * Checks the backup switch only for a verified signed-in user, so sync goes online again at
     * the next start. With no signed-in user, visibility is left as it was. A verified email
     * shows the account row with the address and hides the switch; an unverified one does the
     * reverse.
     */
    fun checkLogin() {
        val currentUser: FirebaseUser? = Firebase.auth.currentUser
        findPreference<CustomSwitchPreferenceCompat>(getString(R.string.preference_key_backup))?.isChecked =
            currentUser?.isEmailVerified == true
        if (currentUser != null) {
            // User is signed in
            if (currentUser.isEmailVerified) {
                val email = currentUser.email
                findPreference<Preference>(getString(R.string.preference_key_user))?.isVisible = true
                findPreference<Preference>(getString(R.string.preference_key_user))?.summary =
                    getString(R.string.is_login) + "    " + email
                findPreference<CustomSwitchPreferenceCompat>(getString(R.string.preference_key_backup))?.isVisible =
                    false

            } else {
                findPreference<Preference>(getString(R.string.preference_key_user))?.isVisible =
                    false
                findPreference<CustomSwitchPreferenceCompat>(getString(R.string.preference_key_backup))?.isVisible =
                    true
            }
        }
    }

    private fun showLogin() {
        if (isActive) return
        isActive = true
        val accountDialogFragment = AccountDialogFragment()
        // Registers this fragment as the receiver of the dialog's onClose and onLogin callbacks.
        accountDialogFragment.init(this)
        accountDialogFragment.show(this.childFragmentManager, AccountDialogFragment.TAG)
    }

    private fun goAccountPage() {
        val language = (App.getPrefs.getString(
            App.instance().resources.getString(R.string.preference_key_language),
            App.instance().resources.getString(R.string.language)
        ))

        // Maps the stored language to one of four codes; any other value, such as "fr" or null,
        // becomes "bo".
        var lang = when (language) {
            "bo" -> "bo"
            "cn" -> "cn"
            "en" -> "en"
            "tw" -> "tw"
            else -> "bo"
        }
        val account_url =
            "https://accounts.example/user_login.html?mode=delete&lang=" + lang

        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", account_url)
        // Launched through resultLauncher, so returning from the page refreshes the token and
        // rechecks login.
        resultLauncher.launch(intent)
    }

    private fun showAbout() {
        if (isActive) return
        isActive = true
        val aboutDialogFragment = AboutDialogFragment()
        aboutDialogFragment.show(this.childFragmentManager, AboutDialogFragment.TAG)
        // No close callback is wired for this dialog, so isActive is cleared on a timer instead.
        Handler(Looper.getMainLooper()).postDelayed({ isActive = false }, 1000)
    }


    /**
     * Called by the account dialog when it closes; it refreshes the rows and allows a dialog to
     * open again.
     */
    override fun onClose() {
        checkLogin()
        isActive = false
    }

    override fun onLogin() {
        // While the listener is registered, checking the switch stores true and re-enters
        // onSharedPreferenceChanged, which starts sync now that a user exists.
        switchPreference.isChecked = true
    }

    override fun onResume() {
        super.onResume()
        // Set up a listener whenever a key changes
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        val app = App.instance()
        // Re-read from resources on every pause, so it reflects the resource configuration in
        // effect at that moment.
        app.nameOfKdb = resources.getStringArray(R.array.kdbName)
        // Unregister the listener whenever a key changes
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Assigned in onCreatePreferences; onLogin and the listener touch it only after that.
     */
    private lateinit var switchPreference: SwitchPreferenceCompat
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        if (key == getString(R.string.preference_key_backup)) {
            val value = sharedPreferences.getBoolean(key, false)
            if (value) {
                switchPreference.summary = getString(R.string.is_login)
                if (Firebase.auth.currentUser == null) {
                    // Unchecking stores false, which calls this listener again and sets the
                    // not_login summary before the login dialog opens.
                    switchPreference.isChecked = false
                    showLogin()
                } else {
                    App.instance().startSync()
                }
            } else {
                switchPreference.summary = getString(R.string.not_login)
            }
        } else {
            // Any other key switches night mode there and back, so the screens are recreated with the
            // new setting and end in day mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
