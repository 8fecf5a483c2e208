/*
 * Builds a lobby grid of game image buttons, two per row, from the "games" list in the fragment
 * arguments. It keeps only games whose type contains the "type" argument. All views are made in
 * code inside onCreateView and added to gameContainer, followed by a blank footer view. Each
 * button carries its index in the filtered list as its tag, and its click handler uses that index
 * to pick a route. Special-page games open SpecialPageActivity and other games open ActionActivity
 * with their details. When the stored preference check fails, other games instead get a
 * login-required dialog that hands over to the host's login screen.
 */
package app.galbevo.luckywukong.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.SpecialPageActivity;
import app.galbevo.luckywukong.entities.GamesEntity;
import app.galbevo.luckywukong.helpers.ImageHelper;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GameLobbyAllFragment extends Fragment {

    @BindView(R.id.game_chooser_container)
    LinearLayout gameContainer;

    private View rootView;
    /**
     * Unfiltered games from the arguments; gameList holds the filtered subset, and button tags
     * index into gameList only.
     */
    private ArrayList<GamesEntity> shouldShowGameList;
    private ArrayList<GamesEntity> gameList;
    private String type;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gamelobby_all, container, false);
        ButterKnife.bind(this, rootView);
        // Initialised with the attached context here so the click handlers can read preferences
        // later.
        PreferenceHelper.init(context);
        // Unchecked cast: "games" must be stored as an ArrayList of GamesEntity, and if the key is
        // missing the loop below throws NullPointerException.
        shouldShowGameList = (ArrayList<GamesEntity>) getArguments().getSerializable("games");
        gameList = new ArrayList<>();
        type = getArguments().getString("type");
        // A game is kept when getType().contains(type) is true; the kept games stay in their
        // original order.
        for (GamesEntity gamesEntity : shouldShowGameList) {
            if (gamesEntity.getType().contains(type)) {
                gameList.add(gamesEntity);
            }
        }

        // two games per row; an odd last game is padded with an empty view
        for (int i = 0; i < gameList.size(); i += 2) {
            LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 0.5 splits the row into two equal halves. Height is 90 dp, with
            // 12 dp margins left, right and below. One params object is shared by both cells and
            // the filler in a row.
            LinearLayout.LayoutParams gamesButtonParam = new LinearLayout.LayoutParams(0, ImageHelper.dp2px(context, 90), 0.5F);
            gamesButtonParam.setMargins(ImageHelper.dp2px(context, 12), 0, ImageHelper.dp2px(context, 12), ImageHelper.dp2px(context, 12));

            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(mainLayoutParam);

            ImageView game1 = new ImageView(context);
            game1.setLayoutParams(gamesButtonParam);
            // Picasso loads getImagev2() asynchronously, and fit() scales the image to the view's
            // measured size.
            Picasso.with(context).load(gameList.get(i).getImagev2()).fit().into(game1);
            // The index is stored as the tag because the loop counter i is not effectively final,
            // so the anonymous listener cannot capture it; the handler reads it back with
            // getTag().
            game1.setTag(i);
            game1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login-required path runs only when the preference key is absent and
                    // getStringPref for it returns an empty string. Any other result takes the
                    // branch that launches games directly.
                    if (!PreferenceHelper.containsKey("skfas8dkkaksd") && PreferenceHelper.getStringPref("skfas8dkkaksd").equals("")) {
                        int position = (Integer) v.getTag();
                        // Special-page games open SpecialPageActivity with their url and title
                        // even on the login-required path.
                        if (gameList.get(position).isSpecial_page()) {
                            Intent i = new Intent(context, SpecialPageActivity.class);
                            i.putExtra("url", gameList.get(position).getSpecial_page_url());
                            i.putExtra("name", gameList.get(position).getTitle());
                            startActivity(i);
                        } else {
                            // Other games on this path show a dialog. OK casts the host activity
                            // to BeforeLoginActivity, sets its lobby-login flag and shows its
                            // login fragment, so this path assumes that host. Cancel only
                            // dismisses.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.login_required)).setMessage(context.getResources().getString(R.string.login_required_message)).setPositiveButton(context.getResources().getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    BeforeLoginActivity activity = (BeforeLoginActivity) getActivity();
                                    activity.setLobbylogin(true);
                                    activity.showLoginFragment();
                                }
                            }).setNegativeButton(context.getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        int position = (Integer) v.getTag();
                        if (gameList.get(position).isSpecial_page()) {
                            Intent i = new Intent(context, SpecialPageActivity.class);
                            i.putExtra("url", gameList.get(position).getSpecial_page_url());
                            i.putExtra("name", gameList.get(position).getTitle());
                            startActivity(i);
                        } else {
                            // Null username, password, package, live package and live url are
                            // replaced by empty strings; url and image are passed as they are.
                            Intent i = new Intent(context, ActionActivity.class);
                            i.putExtra("game", gameList.get(position).getTitle());
                            i.putExtra("value", gameList.get(position).getValue());
                            i.putExtra("username", gameList.get(position).getUsername() != null ? gameList.get(position).getUsername() : "");
                            i.putExtra("password", gameList.get(position).getPassword() != null ? gameList.get(position).getPassword() : "");
                            i.putExtra("pack", gameList.get(position).getGame_package() != null ? gameList.get(position).getGame_package() : "");
                            i.putExtra("livepack", gameList.get(position).getLive_package() != null ? gameList.get(position).getLive_package() : "");
                            i.putExtra("url", gameList.get(position).getUrl());
                            i.putExtra("image", gameList.get(position).getImagev2());
                            i.putExtra("liveurl", gameList.get(position).getLive_url() != null ? gameList.get(position).getLive_url() : "");
                            // isLottery is true only for a value exactly equal to "LOTTERY", and
                            // getValue() must be non-null here.
                            i.putExtra("isLottery", gameList.get(position).getValue().equals("LOTTERY"));
                            context.startActivity(i);
                        }
                    }
                }
            });
            row.addView(game1);

            // Example with five games: rows start at i = 0, 2 and 4. At i = 4, i + 1 equals the
            // size 5, so the else branch adds a filler instead of a second button.
            if ((i + 1) != gameList.size()) {
                ImageView game2 = new ImageView(context);
                game2.setLayoutParams(gamesButtonParam);
                Picasso.with(context).load(gameList.get(i + 1).getImagev2()).fit().into(game2);
                // Tag i + 1 so the second cell's handler finds its own game in gameList.
                game2.setTag(i+1);
                // This handler mirrors the first cell's routing, keyed by its own tag.
                game2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PreferenceHelper.containsKey("skfas8dkkaksd") && PreferenceHelper.getStringPref("skfas8dkkaksd").equals("")) {
                            int position = (Integer) v.getTag();
                            if (gameList.get(position).isSpecial_page()) {
                                Intent i = new Intent(context, SpecialPageActivity.class);
                                i.putExtra("url", gameList.get(position).getSpecial_page_url());
                                i.putExtra("name", gameList.get(position).getTitle());
                                startActivity(i);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.login_required)).setMessage(context.getResources().getString(R.string.login_required_message)).setPositiveButton(context.getResources().getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        BeforeLoginActivity activity = (BeforeLoginActivity) getActivity();
                                        activity.setLobbylogin(true);
                                        activity.showLoginFragment();
                                    }
                                }).setNegativeButton(context.getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            int position = (Integer) v.getTag();
                            if (gameList.get(position).isSpecial_page()) {
                                Intent i = new Intent(context, SpecialPageActivity.class);
                                i.putExtra("url", gameList.get(position).getSpecial_page_url());
                                i.putExtra("name", gameList.get(position).getTitle());
                                startActivity(i);
                            } else {
                                Intent i = new Intent(context, ActionActivity.class);
                                i.putExtra("game", gameList.get(position).getTitle());
                                i.putExtra("value", gameList.get(position).getValue());
                                i.putExtra("username", gameList.get(position).getUsername() != null ? gameList.get(position).getUsername() : "");
                                i.putExtra("password", gameList.get(position).getPassword() != null ? gameList.get(position).getPassword() : "");
                                i.putExtra("pack", gameList.get(position).getGame_package());
                                i.putExtra("livepack", gameList.get(position).getLive_package() != null ? gameList.get(position).getLive_package() : "");
                                i.putExtra("url", gameList.get(position).getUrl());
                                i.putExtra("image", gameList.get(position).getImagev2());
                                i.putExtra("liveurl", gameList.get(position).getLive_url() != null ? gameList.get(position).getLive_url() : "");
                                i.putExtra("isLottery", gameList.get(position).getValue().equals("LOTTERY"));
                                context.startActivity(i);
                            }
                        }
                    }
                });
                row.addView(game2);
            } else {
                // The empty filler takes the other half of the row, so the lone button keeps half
                // width instead of stretching across.
                View view = new View(context);
                view.setLayoutParams(gamesButtonParam);
                row.addView(view);
            }

            gameContainer.addView(row);
        }

        // A blank view with the button's 90 dp height params is appended after all rows; it is
        // added even when gameList is empty.
        LinearLayout.LayoutParams footerLayout = new LinearLayout.LayoutParams(0, ImageHelper.dp2px(context, 90), 0.5F);
        View footerView = new View(context);
        footerView.setLayoutParams(footerLayout);
        gameContainer.addView(footerView);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
