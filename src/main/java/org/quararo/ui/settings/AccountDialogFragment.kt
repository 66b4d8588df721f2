/*
 * Shows a full-screen login dialog that signs users in with Firebase email and password, and
 * reports each outcome in an in-dialog popup and, mostly, through the host MainActivity too. The
 * listener comes from init or, failing that, from the parent fragment; it gets onLogin after a
 * verified sign-in and onClose on every dismiss. The register and forgot-password buttons open
 * WebActivity with a page address that carries a language code read from preferences. The async
 * Firebase callbacks check _binding first, because they can arrive after the view is destroyed.
 * One main-thread Handler schedules the popup fade-out, and the fade-out animator is kept so that
 * a new message can cancel it.
 */
package org.quararo.ui.settings

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.databinding.DialogLoginBinding
import org.quararo.tools.DialogTool
import org.quararo.ui.WebActivity

class AccountDialogFragment : DialogFragment(), View.OnClickListener {

    private var _binding: DialogLoginBinding? = null
    /**
     * Set by init before the dialog is shown, or else taken from parentFragment in onViewCreated;
     * that cast throws if there is no parent or the parent does not implement OnEventBack.
     */
    private lateinit var callback: AccountDialogFragment.OnEventBack

    private val auth: FirebaseAuth = Firebase.auth
    private val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Fades the popup out. showMessage posts it 2000 ms after each message, and onDismiss removes
     * it so that no pending fade-out runs after the dialog closes.
     */
    private val popupRunnable = Runnable {
        hideTransparent(binding.tvPopup)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private val binding get() = _binding!!
    /**
     * The most recent fade-out animator, kept so showMessage can cancel it; it stays null until
     * the first fade-out starts.
     */
    private var popupFadeOut: Animator? = null

    fun init(callback: OnEventBack) {
        this.callback = callback
    }

    /**
     * Returns whether the keyboard was hidden; every caller ignores the result.
     */
    private fun hideKeyboard(editText: EditText): Boolean {
        val inputMethodManager =  editText.context.getSystemService( Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0xa61e1e1e.toInt()))

        _binding = DialogLoginBinding.inflate(inflater)

        DialogTool().startFromBottom(dialog)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnClose.setOnClickListener(this)
        binding.btnRegister.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.tvForget.setOnClickListener(this)

        // If the user confirms the password from the keyboard,
        //  Login User
        binding.editPassword.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                startUserLogin()
                return@OnEditorActionListener true
            }
            false
        })

        // A listener passed to init before the view is created wins; otherwise the parent fragment
        // must act as the listener.
        if (!::callback.isInitialized) {
            callback = parentFragment as OnEventBack
        }

        // Each new view starts with empty fields, no focus and no keyboard.
        clean()
    }

    private fun clean() {
        binding.editAccount.text.clear()
        binding.editAccount.clearFocus()
        binding.editPassword.text.clear()
        binding.editPassword.clearFocus()
        hideKeyboard(binding.editPassword)
    }

    /**
     * Does nothing when either field is empty. On success with a verified email, it shows the
     * message in the popup and in MainActivity, then after 800 ms calls onLogin and dismisses. An
     * unverified user is asked to verify, and a null current user leads to no action. On failure
     * it signs out, shows the error text when there is one, and clears both fields.
     */
    private fun startUserLogin() {
        hideKeyboard(binding.editPassword)
        if (binding.editAccount.text.toString().isNotEmpty() &&
            binding.editPassword.text.toString().isNotEmpty()) {
            // The raw field texts are sent without trimming, so a trailing space typed in the
            // account field reaches Firebase as typed.
            auth.signInWithEmailAndPassword(binding.editAccount.text.toString(), binding.editPassword.text.toString())
                .addOnCompleteListener { task ->
                    // The dialog was closed before the result came: there is no view to report to.
                    if (_binding == null) return@addOnCompleteListener
                    if (task.isSuccessful) {
                        val user = auth.currentUser
                        if (user != null) {
                            if (user.isEmailVerified) {
                                showMessage("Login success.")
                                (activity as MainActivity).showMessage("Login success.")
                                // This Handler is separate from uiHandler, so onDismiss does not
                                // remove it; the delay lets the success message be seen before the
                                // dialog closes.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    callback.onLogin()
                                    dismiss()
                                }, 800)
                            } else {
                                askVerified(user)
                            }
                        }
                    } else {
                        auth.signOut()
                        Log.w("Login", "signInWithEmail:failure", task.exception)
                        if (task.exception?.localizedMessage != null) {
                            showMessage(task.exception?.localizedMessage!!)
                            (activity as MainActivity).showMessage(task.exception?.localizedMessage!!)
                        }
                        clean()
                    }
                }
        }
    }
    /**
     * The user is still signed in at this point. OK and any dismissal both sign out; the neutral
     * button starts the resend request before the dismiss listener signs the user out.
     */
    private fun askVerified(user: FirebaseUser) {
        AlertDialog.Builder(requireActivity()).apply {
            setMessage("Your email has not verified, please check your email.")
            setPositiveButton("OK") { _, _ ->
                FirebaseAuth.getInstance().signOut()
            }
            setNeutralButton("Resend verification email") { _, _ ->
                sendVerificationEmail(user)
            }
            setOnDismissListener {
                FirebaseAuth.getInstance().signOut()
            }
        }.show().run {
            //Customize your Button
            getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.teal_dark))
            // The buttons exist only after show(), which is why their colors are set on the shown
            // dialog.
            getButton(AlertDialog.BUTTON_NEUTRAL)
                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.brown_dark))
        }
    }
    /**
     * Reports the resend result in the popup; a failure that carries a message is also passed to
     * MainActivity.
     */
    private fun sendVerificationEmail(user: FirebaseUser) {
        user.sendEmailVerification().addOnCompleteListener { task ->
            if (_binding == null) return@addOnCompleteListener
            if (task.isSuccessful) {
                showMessage("Resend success.")
            } else {
                if (task.exception?.localizedMessage != null) {
                    showMessage(task.exception?.localizedMessage!!)
                    (activity as MainActivity).showMessage(task.exception?.localizedMessage!!)
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()

        // A DialogFragment can have no dialog, for example when it is used as an embedded
        // fragment; there is then nothing to style.
        val dialog = dialog ?: return

        DialogTool().setFullScreen(dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))

    }

    override fun onClick(v: View) {
        // Falls back to "bo" when the saved language is none of the four known codes; for example,
        // a stored "fr" gives lang=bo.
        var type = "bo"
        when(App.getPrefs.getString(
            App.instance().resources.getString(R.string.preference_key_language),
            App.instance().resources.getString(R.string.language))) {
            "bo" -> type = "bo"
            "en" -> type = "en"
            "cn" -> type = "cn"
            "tw" -> type = "tw"
        }
        when (v.id) {
            R.id.btn_close -> {
                dismiss()
            }
            R.id.btn_register -> {
                val intent = Intent(activity, WebActivity::class.java)
                // The mode parameter selects the register page, and the language code from above
                // is appended as lang.
                intent.putExtra("url", "https://online.texts-portal.example/user_login.html?mode=register&lang=$type")
                startActivity(intent)
            }
            R.id.btn_login -> {
                startUserLogin()
            }
            R.id.tv_forget -> {
                val intent = Intent(activity, WebActivity::class.java)
                intent.putExtra("url", "https://online.texts-portal.example/user_login.html?mode=forget&lang=$type")
                startActivity(intent)
            }
        }
    }

    /**
     * Runs on every dismissal, including the delayed one after login, so in that case onClose
     * follows onLogin.
     */
    override fun onDismiss(dialog: DialogInterface) {
        uiHandler.removeCallbacks(popupRunnable)
        if (::callback.isInitialized) {
            this.callback.onClose()
        }
        super.onDismiss(dialog)
    }

    /**
     * Each call restarts the 2000 ms timer. A message shown at 0 ms and another at 1500 ms means
     * the fade-out starts at 3500 ms and lasts 1000 ms.
     */
    private fun showMessage(msg: String) {
        // A fade-out still running would hide the new message when it ends.
        popupFadeOut?.cancel()
        binding.tvPopup.text = msg
        showTransparent(binding.tvPopup)
        uiHandler.removeCallbacks(popupRunnable)
        uiHandler.postDelayed(popupRunnable, 2000)
    }

    /**
     * Fades alpha from 1 to 0 over 1000 ms, then hides the view and restores its alpha to 1.
     */
    private fun hideTransparent(view: View) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1F, 0F)
        popupFadeOut = animator
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                view.visibility = View.GONE
                view.alpha = 1.0f
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
    }
    /**
     * When the animation starts, it makes the view visible at alpha 0, then raises the alpha to 1
     * over 1000 ms.
     */
    private fun showTransparent(view: View) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F)
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                view.visibility = View.VISIBLE
                view.alpha = 0.0f
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        })
        animator.start()
    }

    companion object {
        val TAG: String = "AccountDialogFragment"
    }

    /**
     * onClose is called on every dismissal, and onLogin only after a sign-in with a verified
     * email.
     */
    interface OnEventBack {
        fun onClose()
        fun onLogin()
    }

}
