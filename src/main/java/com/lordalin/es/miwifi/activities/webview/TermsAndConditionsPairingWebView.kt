package com.lordalin.es.miwifi.activities.webview

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.lordalin.es.miwifi.Flavor
import com.lordalin.es.miwifi.R
import com.lordalin.es.miwifi.activities.BaseActivity
import customViews.TextViewMovistarRegular
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.text.endsWith

class TermsAndConditionsPairingWebView : BaseActivity(){

	private lateinit var webView : WebView
	private lateinit var url : String
	private var isRedirected = false

	val waitForItDialog: Dialog by lazy { Dialog(this, R.style.customDialogFullScreen) }

	//used libraries: kotlin coroutines
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_custom_web_view)

		// Only the Brasil flavor swaps in the purple back icon and black title.
		if (Flavor.isBrasil()){
			findViewById<ImageView>(R.id.backButton).setImageDrawable(resources.getDrawable(R.drawable.ic_action_back_purple))
			findViewById<TextViewMovistarRegular>(R.id.toolbar_title).setTextColor(resources.getColor(R.color.black))
		}

		//loading dialog is launched by default when the activity is opening
		waitForItDialog.setContentView(R.layout.loading_dialog)
		waitForItDialog.show()

		webView = findViewById(R.id.webview)
		webView.settings.javaScriptEnabled = true
		val extras = intent
		// Throws if the ABOUT_URL extra is absent, so callers must always supply it.
		url = extras.getStringExtra("ABOUT_URL")!!
		findViewById<TextViewMovistarRegular>(R.id.toolbar_title).text = extras.getStringExtra("HEADER_EXTRA")
		MainScope().launch {
			//the web view is loaded on the main dispatcher
			loadWebView()
		}
	}

	//on main dispatcher invoke the web view
	private suspend fun loadWebView() = withContext(Dispatchers.Main){

		webView.webViewClient = object : WebViewClient(){
			//a new page load resets the redirect flag so the loading dialog can be dismissed when it finishes
			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				isRedirected = false
			}

			override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
				view?.loadUrl(checkPdfUrl(request?.url?.toString() ?: return false))
				// Set after the replacement load starts so the superseded load's onPageFinished
				// does not dismiss the dialog; the new load's onPageStarted clears it again.
				isRedirected = true
				// Returning true stops the WebView from loading the original request itself, since
				// the rewritten URL is loaded instead.
				return true
			}

			//dismisses the loading dialog once a page has loaded without being redirected
			override fun onPageFinished(view: WebView?, url: String?) {
				// The isShowing check means the dialog is cancelled at most once, even when
				// several pages finish.
				if (!isRedirected && waitForItDialog.isShowing) {
					Log.d(KOTLIN_WEB_VIEW, "page finished, cancel dialog")
					waitForItDialog.cancel()
				}
			}

		}
		webView.loadUrl(url)
	}


	//used to check if the file is a pdf and then opening it on the google's file reader
	private fun checkPdfUrl(url: String): String{
		// Matching is case-sensitive: "terms.pdf" is wrapped into the Google viewer URL, while
		// "terms.PDF" is returned unchanged.
		return if (url.endsWith(".pdf?utm_source=AppSW") || url.endsWith(".pdf", false)){
			Log.d(KOTLIN_WEB_VIEW, "PDF check OK")
			"https://drive.google.com/viewerng/viewer?embedded=true&url=$url"
		}else{
			url
		}
	}

	fun goBack(view: View) {
		onBackPressed()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		finish()
	}
}

private const val KOTLIN_WEB_VIEW = "KotlinWebView"
