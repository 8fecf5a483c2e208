/*
 * One screen for the About Us, terms, responsible gaming and licence texts: the "mode" extra
 * (aboutus, terms, responsible, cert) picks the text and the "title" extra names the toolbar.
 */
package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

/**
 * A stateless screen: everything it shows is read from the starting Intent in onCreate.
 */
public class MultiscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiscreen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title comes from the caller, so when the title extra is missing the title is
        // set to null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String mode = getIntent().getStringExtra("mode");
        // The default covers aboutus and any unknown or missing mode. For example, mode "cert"
        // ends with cert_content, while a null mode keeps about_us_content.
        int content = R.string.about_us_content;
        // Putting the literal first makes a null mode fail every test instead of throwing.
        if ("terms".equals(mode)) {
            content = R.string.terms_content;
        } else if ("responsible".equals(mode)) {
            content = R.string.responsible_content;
        } else if ("cert".equals(mode)) {
            content = R.string.cert_content;
        }
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }
}
