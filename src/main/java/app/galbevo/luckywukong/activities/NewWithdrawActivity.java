/*
 * Hosts the withdraw flow as tabbed pages. A WithdrawVPAdapter built from the intent's "value"
 * string supplies the fragments, and the TabLayout takes its tabs from the pager. The toolbar's up
 * arrow acts as Back. When the launch intent sets the "history" extra to true, the second page
 * opens instead of the first.
 */
package app.galbevo.luckywukong.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.adapters.WithdrawVPAdapter;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NewWithdrawActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_withdraw)
    ViewPager vpWithdraw;
    private WithdrawVPAdapter vpAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_withdraw);
        ButterKnife.bind(this);

        PreferenceHelper.init(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.withdraw));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        vpAdapter = new WithdrawVPAdapter(getSupportFragmentManager(), this, getIntent().getExtras().getString("value"));

        vpWithdraw.setAdapter(vpAdapter);

        // Keeps up to two pages on each side of the current one alive, so with three or fewer
        // pages switching tabs never rebuilds a fragment.
        vpWithdraw.setOffscreenPageLimit(2);

        // Must follow setAdapter so the tabs reflect the adapter's pages.
        tabLayout.setupWithViewPager(vpWithdraw);

        // An absent "history" key reads as false, so the default is page 0.
        if(getIntent().getExtras().getBoolean("history")){
            vpWithdraw.setCurrentItem(1);
        }
    }
}
