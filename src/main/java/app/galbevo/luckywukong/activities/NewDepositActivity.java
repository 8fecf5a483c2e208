/*
 * Hosts the deposit flow as tabbed pages. A DepositVPAdapter built from the intent's "value"
 * string and "isLottery" flag supplies the fragments, and the TabLayout takes its tabs from the
 * pager. The toolbar's up arrow acts as Back. When the launch intent sets the "history" extra to
 * true, the second page opens instead of the first.
 */
package app.galbevo.luckywukong.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.DepositVPAdapter;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NewDepositActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_deposit)
    ViewPager vpDeposit;
    private DepositVPAdapter vpAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_deposit);
        ButterKnife.bind(this);

        PreferenceHelper.init(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.deposit));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        vpAdapter = new DepositVPAdapter(getSupportFragmentManager(), this, getIntent().getExtras().getString("value"), getIntent().getExtras().getBoolean("isLottery"));

        vpDeposit.setAdapter(vpAdapter);

        // Keeps up to two pages on each side of the current one alive, so a pager of three or
        // fewer pages never destroys and rebuilds a fragment when tabs change.
        vpDeposit.setOffscreenPageLimit(2);

        // Called after setAdapter so the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(vpDeposit);

        // getBoolean returns false when the key is absent, so without this extra the pager stays
        // on page 0.
        if(getIntent().getExtras().getBoolean("history")){
            vpDeposit.setCurrentItem(1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass, which hands the result on to the fragment that started
        // the request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DepositFragment asks for its permissions through this activity, so the result is
        // handed on to the pages here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
