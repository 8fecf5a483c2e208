/*
 * Shows a live-chat page in a WebView under a toolbar whose up arrow acts as Back. onCreate sets
 * up the toolbar, installs a WebViewClient and a plain WebChromeClient, turns on JavaScript, and
 * only then loads the URL from the livechaturl string resource, so every navigation passes through
 * the client. The client keeps one progress dialog for the page being loaded: each page start
 * replaces it and each page finish dismisses it. Both shouldOverrideUrlLoading overloads share
 * handleUri, which hands matching links to another app through ACTION_VIEW and lets the WebView
 * load everything else.
 */
package app.galbevo.luckywukong.activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CustomerSupportActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wv_special)
    WebView webView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_page);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.live_chat));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView.setWebViewClient(new WebViewClient(){

            // Dialog for the current page load, shared by the start and finish callbacks of this
            // one client instance.
            Dialog innerPd;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // A redirect or new navigation can start before the previous page finished, so the
                // old dialog is dismissed before the field is overwritten; otherwise it would stay
                // on screen with no reference left to close it.
                if(innerPd != null && innerPd.isShowing()){
                    innerPd.dismiss();
                }

                innerPd = ToastHelper.showProgressDialog(CustomerSupportActivity.this);
                innerPd.show();

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                innerPd.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                return handleUri(uri);
            }

            // API 24 and later call this overload with a request object and older versions call
            // the String one above, so both route into handleUri to get the same decision.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                return handleUri(uri);
            }

            // WhatsApp links are handed to an external app instead of the WebView
            private boolean handleUri(Uri uri) {
                Intent intent;
                boolean overrideUrl = false;

                // This is a plain substring test on the whole URL, so a "whatsapp" anywhere, even
                // in a query parameter, matches. Returning true tells the WebView not to load the
                // URL itself; false lets it navigate normally.
                if(uri.toString().contains("whatsapp")) {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    overrideUrl = true;
                }
                return overrideUrl;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        // Enabled before loadUrl so the first page already runs with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(getResources().getString(R.string.livechaturl));
    }
}
