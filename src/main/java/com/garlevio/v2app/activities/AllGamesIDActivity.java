/*
 * Shows a list of game accounts passed in by the launching intent, under a toolbar whose up arrow
 * acts as the back button. onCreate binds the views and reads the serialized entity under the key
 * gameaccounts. It then sets up the toolbar, attaches an empty footer and a DialogGamesAdapter to
 * the list, and hands the entity to the adapter.
 */
package com.garlevio.v2app.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.adapters.DialogGamesAdapter;
import com.garlevio.v2app.entities.GameAccountEntity;
import com.garlevio.v2app.helpers.FloatingActionButtonHelper;

public class AllGamesIDActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.lv_all_games_id)
    ListView lvAllGamesId;

    private LayoutInflater layoutInflater;
    private View footerView;

    private GameAccountEntity gameAccountEntity;

    private DialogGamesAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_games_id);
        ButterKnife.bind(this);

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.view_empty, null);

        // The intent must carry extras, because getExtras returns null without them and this line
        // would then throw; a missing key gives null, which is passed on to the adapter.
        gameAccountEntity = (GameAccountEntity)getIntent().getExtras().getSerializable("gameaccounts");

        setSupportActionBar(toolbar);
        // Both flags make the up arrow show; the listener below routes its click to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_games_account));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new DialogGamesAdapter(this);
        // The footer is added before setAdapter because older Android releases throw if
        // addFooterView comes after an adapter is set.
        lvAllGamesId.addFooterView(footerView);
        lvAllGamesId.setAdapter(adapter);
        adapter.updateData(gameAccountEntity);

        FloatingActionButtonHelper.setUpFAB(this, R.id.fab);
    }
}
