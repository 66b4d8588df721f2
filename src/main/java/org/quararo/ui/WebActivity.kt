/*
 * Shows a web page in an embedded WebView, with a title bar, a close button and a button that
 * opens the starting address in an outside app. onCreate takes the address from the "url" extra
 * when there is one. It then sets up the WebView with JavaScript on, no cache, and pinch zoom
 * without on-screen controls, and loads the page. When a page finishes loading, the client fills
 * in the title and hides the progress bar. Back moves through the WebView history before it closes
 * the screen.
 */
package org.quararo.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import org.quararo.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {

    /**
     * This client is attached only after binding is assigned in onCreate, so onPageFinished can
     * use binding.
     */
    private val myViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            binding.apply {
                tvTitle.text = view.title
                progressBar.visibility = View.GONE
            }
        }
    }
    private lateinit var binding: ActivityWebBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var url: String = "https://online.library.example/"

        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // The two-argument getString keeps the default page when the "url" key is absent or
            // holds null.
            url = bundle.getString("url", url)
        }
        val webView = binding.webView
        webView.webViewClient = myViewClient
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.loadUrl(url)

        // Consumes clicks on the progress overlay without doing anything
        binding.progressBar.setOnClickListener { }

        binding.btnClose.setOnClickListener { finish() }
        // This fixed copy means the open-in-new button always opens the starting address, not the
        // page the user has moved on to.
        val finalUrl = url
        binding.btnOpenInNew.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
            startActivity(intent)
        }
        setResult(RESULT_OK)
    }

    /**
     * Back is consumed to step back one page while the WebView has history; with no history the
     * activity finishes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
                return true
            }
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
}
