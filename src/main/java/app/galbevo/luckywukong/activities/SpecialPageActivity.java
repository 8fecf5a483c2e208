/*
 * Shows a web page inside the activity, taking the toolbar title from the intent extra "name" and
 * the address from the extra "url". A progress dialog is shown before loading and again whenever a
 * page starts, and dismissed when a page finishes, so each redirect or followed link reopens it.
 */
package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SpecialPageActivity extends AppCompatActivity {

    /**
     * Progress dialog shared by onCreate and both WebViewClient callbacks; it is created once and
     * reused for every page load.
     */
    private Dialog pd;

    @BindView(R.id.wv_special)
    WebView wvSpecial;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_page);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));

        wvSpecial.getSettings().setBuiltInZoomControls(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pd = ToastHelper.showProgressDialog(this);
        pd.show();
        // The client is set before loadUrl so the first page's start and finish events reach it;
        // without it, the dialog shown above would stay open for the first load.
        wvSpecial.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pd.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pd.dismiss();
                super.onPageFinished(view, url);
            }
        });
        wvSpecial.loadUrl(getIntent().getExtras().getString("url"));
    }
}
