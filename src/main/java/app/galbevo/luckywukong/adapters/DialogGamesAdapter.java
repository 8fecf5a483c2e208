/*
 * Shows a list of game accounts, one row for each entry in the current GameAccountEntity. Each row
 * has a logo, credentials, and copy, deposit and withdraw buttons. getView reuses row views
 * through a tagged ViewHolder and sets listeners tied to the row's position. Tapping the logo
 * launches the game's app, or offers a slot/live choice when a live package exists; if the app
 * isn't installed, it falls back to a download link. Deposit goes through checkWithdrawalBinding,
 * which enqueues a bank-list request and a binding-status request whose replies can arrive in
 * either order. From the status it shows a bank-details dialog, shows a blacklist message or opens
 * the deposit screen.
 */
package app.galbevo.luckywukong.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.activities.NewWithdrawActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogGamesAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call to the holder of the row being built, and read only within
     * that call.
     */
    private ViewHolder viewHolder;
    private Context context;
    /**
     * Retrofit service created once per adapter from ApiClient's client and used by every request
     * this adapter sends.
     */
    private ApiInterface apiService;
    /**
     * Replaced as a whole by updateData. getCount and every lookup in getView and its listeners
     * index into its getValue() list.
     */
    private GameAccountEntity gameAccountEntity;
    /**
     * Only read in failure callbacks, where it is dismissed if it exists and is showing.
     */
    private Dialog progressDialog;
    /**
     * Null until the first successful user-info reply arrives. The OK handler calls it only once
     * the spinner has a selected position, which needs an adapter to be set on the spinner.
     */
    private BankSpinnerAdapter adapter;

    public DialogGamesAdapter(Context context) {
        this.context = context;
        this.gameAccountEntity = new GameAccountEntity();
        this.apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public int getCount() {
        // The row count follows the list size, so the entity passed to updateData must carry a
        // non-null list.
        return gameAccountEntity.getValue().size();
    }

    @Override
    public Object getItem(int i) {
        // Rows aren't exposed as items; getView reads the entity's list directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh row is
        // inflated and bound, and its holder is tagged so later calls can reuse it.
        if (view == null || view.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_all_games_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Picasso replaces any pending load into the same ImageView, so a recycled row isn't left
        // showing an earlier position's logo once this load finishes.
        Picasso.with(context)
                .load(gameAccountEntity.getValue().get(i).getImage())
                .into(viewHolder.ivLogo);
        // The click handler reads position i from whatever entity the adapter holds at tap time,
        // not the one it held when the row was drawn.
        viewHolder.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each null package or URL becomes an empty string, so the emptiness check and the
                // launch and parse calls below always get a string.
                final String packageID;
                if (gameAccountEntity.getValue().get(i).getGame_package() != null) {
                    packageID = gameAccountEntity.getValue().get(i).getGame_package();
                } else {
                    packageID = "";
                }

                final String livePackageID;
                if (gameAccountEntity.getValue().get(i).getLive_package() != null) {
                    livePackageID = gameAccountEntity.getValue().get(i).getLive_package();
                } else {
                    livePackageID = "";
                }

                final String url;
                if (gameAccountEntity.getValue().get(i).getUrl() != null) {
                    url = gameAccountEntity.getValue().get(i).getUrl();
                } else {
                    url = "";
                }

                final String liveUrl;
                if (gameAccountEntity.getValue().get(i).getLive_url() != null) {
                    liveUrl = gameAccountEntity.getValue().get(i).getLive_url();
                } else {
                    liveUrl = "";
                }

                // With no live package, the game app is launched directly with no chooser. For
                // example, game_package set and live_package null gives livePackageID "" and takes
                // this branch.
                if (TextHelper.isTextEmpty(livePackageID)) {
                    // The package manager returns null when no launchable app with that package is
                    // installed, which leads to the download prompt.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageID);
                    if (intent != null) {
                        // NEW_TASK lets startActivity work when the context isn't an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // The prompt's OK button opens the game's url with ACTION_VIEW, so the
                        // system picks the app that handles that link.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogThemeBlack);
                        dialog.setMessage(context.getResources().getString(R.string.please_download))
                                .setCancelable(true)
                                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        context.startActivity(intent);
                                    }
                                });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                } else {
                    // The chooser order matters: item 0 is slot games and item 1 is live games,
                    // matching the switch cases below.
                    ArrayList<String> gameList = new ArrayList<>();
                    gameList.add(context.getResources().getString(R.string.slot_games));
                    gameList.add(context.getResources().getString(R.string.live_games));
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                            R.layout.item_custom_list, gameList);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setCancelable(true)
                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case 0:
                                            dialogInterface.dismiss();
                                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageID);
                                            if (intent != null) {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                            } else {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogThemeBlack);
                                                dialog.setMessage(context.getResources().getString(R.string.please_download))
                                                        .setCancelable(true)
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                intent.setData(Uri.parse(url));
                                                                context.startActivity(intent);
                                                            }
                                                        });
                                                AlertDialog alertDialog = dialog.create();
                                                alertDialog.show();
                                            }
                                            break;
                                        // The live choice works like the slot choice but uses
                                        // livePackageID and liveUrl instead.
                                        case 1:
                                            dialogInterface.dismiss();
                                            Intent liveIntent = context.getPackageManager().getLaunchIntentForPackage(livePackageID);
                                            if (liveIntent != null) {
                                                liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(liveIntent);
                                            } else {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogThemeBlack);
                                                dialog.setMessage(context.getResources().getString(R.string.please_download))
                                                        .setCancelable(true)
                                                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                                intent.setData(Uri.parse(liveUrl));
                                                                context.startActivity(intent);
                                                            }
                                                        });
                                                AlertDialog alertDialog = dialog.create();
                                                alertDialog.show();
                                            }
                                            break;
                                    }

                                }
                            })
                            .setNegativeButton(context.getResources().getString(R.string.cancel_caps), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
        });

        // A null username shows dashes for both fields. When the username isn't null, the password
        // must also be non-null, because equals is called on it. Empty strings are shown as "-"
        // too.
        if (gameAccountEntity.getValue().get(i).getUsername() == null) {
            viewHolder.tvUsername.setText("-");
            viewHolder.tvPassword.setText("-");
        } else {
            viewHolder.tvUsername.setText(gameAccountEntity.getValue().get(i).getUsername().equals("") ?
                    "-" : gameAccountEntity.getValue().get(i).getUsername());
            viewHolder.tvPassword.setText(gameAccountEntity.getValue().get(i).getPassword().equals("") ?
                    "-" : gameAccountEntity.getValue().get(i).getPassword());
        }

        // The copy listener reads the raw username from the tag at tap time, so the copied text
        // doesn't depend on what the TextView shows. String.valueOf turns a null tag into the text
        // "null".
        viewHolder.btnCopyUser.setTag(gameAccountEntity.getValue().get(i).getUsername());
        viewHolder.btnCopyUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.usename_copied),
                        String.valueOf(v.getTag()));
            }
        });

        // The password button works the same way as the username button, with its own toast text.
        viewHolder.btnCopyPassword.setTag(gameAccountEntity.getValue().get(i).getPassword());
        viewHolder.btnCopyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.copyMessage(context, context.getResources().getString(R.string.password_copied),
                        String.valueOf(v.getTag()));
            }
        });

        // The deposit and withdraw buttons both carry the account's value in their tags. Deposit
        // passes it through the binding check first, while withdraw opens its screen directly.
        viewHolder.btnDeposit.setTag(gameAccountEntity.getValue().get(i).getValue());
        viewHolder.btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = String.valueOf(v.getTag());
                // The tag value becomes the id that checkWithdrawalBinding forwards as the "value"
                // extra to the deposit screen.
                checkWithdrawalBinding(value);
            }
        });

        viewHolder.btnWithdraw.setTag(gameAccountEntity.getValue().get(i).getValue());
        viewHolder.btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = String.valueOf(v.getTag());
                // This local Intent named i shadows the row position, which the listener doesn't
                // need here.
                Intent i = new Intent(context, NewWithdrawActivity.class);
                i.putExtra("value", value);
                context.startActivity(i);
            }
        });

        return view;
    }

    public void updateData(GameAccountEntity gameAccountEntity) {
        // The passed entity is stored as given. notifyDataSetChanged then makes the list call
        // getCount and getView again with the new data.
        this.gameAccountEntity = gameAccountEntity;
        notifyDataSetChanged();
    }

    /**
     * The fields are package-private so the generated binding class can assign them and null them.
     */
    static class ViewHolder {
        @BindView(R.id.iv_game_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_password)
        TextView tvPassword;
        @BindView(R.id.btn_copy_username)
        Button btnCopyUser;
        @BindView(R.id.btn_copy_password)
        Button btnCopyPassword;
        @BindView(R.id.btn_deposit)
        Button btnDeposit;
        @BindView(R.id.btn_withdraw)
        Button btnWithdraw;

        public ViewHolder(View view) {
            // ButterKnife finds the generated binding for this holder and runs its constructor
            // with the row view as the source, filling all seven fields.
            ButterKnife.bind(this, view);
        }
    }

    // Asks for withdrawal bank details when the server requires them, otherwise opens the deposit screen.
    public void checkWithdrawalBinding(final String id) {
        // A new details dialog is built on every deposit tap, but it is shown only when the status
        // reply asks for withdrawal details.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_withdrawal_details);
        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final TextView accountName = dialog.findViewById(R.id.tv_account_name);
        final Spinner bankType = dialog.findViewById(R.id.tv_bank_type);
        final TextView accNumber = dialog.findViewById(R.id.tv_acc_num);
        final Button btnOk = dialog.findViewById(R.id.btn_ok);
        final Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        // One secret pair is shared by both requests. Note the differing argument order: userInfo
        // takes millis then secret, while checkBinding takes secret then millis, each matching its
        // own ApiInterface parameters.
        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(),
                secretMap.get("millis"), secretMap.get("secret"),Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());
        // This reply only fills the bank spinner; it doesn't show or close the dialog, so it may
        // land before or after the dialog appears.
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();
                    // The shared field adapter is replaced on each reply, and the confirm action
                    // reads bank ids from it; until the spinner has a bank, OK asks for one.
                    adapter = new BankSpinnerAdapter(context);
                    // The spinner offers only the banks from the reply's getMalaysiabank list.
                    adapter.updateBanks(infoEntity.getMalaysiabank());
                    bankType.setAdapter(adapter);
                } else {
                    ToastHelper.showErrorMessageAlert(context, context.getResources()
                            .getString(R.string.server_error_message)).show();
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                // On a network failure, any showing progress dialog is closed before the error
                // alert appears.
                if (progressDialog != null
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
                ToastHelper.showErrorMessageAlert(context, context.getResources()
                        .getString(R.string.server_error_message)).show();
            }
        });
        // The binding status decides the whole flow: ask for details, show a blacklist message or
        // go straight to deposit.
        Call<TokenValidEntity> checkBindingCall = apiService.checkBinding(Constant.getHeader(),
                secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(),
                Constant.getAgent());
        checkBindingCall.enqueue(new Callback<TokenValidEntity>() {
            @Override
            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                if (response.isSuccessful()) {
                TokenValidEntity bidingResult = response.body();
                // Status is compared exactly; any value other than WITHDRAWNEEDED or BLACKLIST
                // goes straight to deposit. A non-successful reply shows the server error alert.
                if (bidingResult.getStatus().equals("WITHDRAWNEEDED")) {
                    // The OK and Cancel listeners are attached only in this branch, just before
                    // the dialog is shown.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checks run in order: account number, then account name, then
                            // bank selection. The first failing check shows its toast and stops
                            // the submission.
                            String accountno = accNumber.getText().toString();
                            String accName = accountName.getText().toString();
                            if (TextHelper.isTextEmpty(accountno)) {
                                ToastHelper.showShort(context, context.getResources().getString(R.string.withdrwal_acc_empty));
                            } else if (TextHelper.isTextEmpty(accName)) {
                                ToastHelper.showShort(context, context.getResources().getString(R.string.withdrwal_name_empty));
                            } else if (bankType.getSelectedItemPosition() < 0) {
                                // No bank in the spinner yet: the user info reply is late or failed.
                                ToastHelper.showShort(context, context.getResources().getString(R.string.no_bank_chosen_withdraw));
                            } else {
                                // A new secret pair is fetched for this submission instead of
                                // reusing the one created when the dialog opened.
                                Map<String, String> secretMap = Sha1Helper.getSecret();
                                // The account number and name are read again from the fields here,
                                // so they match the values that passed the emptiness checks on
                                // this tap.
                                Call<TokenValidEntity> updateWithdrawCall = apiService.withdrawalBinding(Constant.getHeader(),
                                        secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(),
                                        Constant.getAgent(), accNumber.getText().toString(),
                                        accountName.getText().toString(), adapter.getBankID(bankType.getSelectedItemPosition()));
                                updateWithdrawCall.enqueue(new Callback<TokenValidEntity>() {
                                    @Override
                                    public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                        if (response.isSuccessful()) {
                                            TokenValidEntity result = response.body();
                                            // A blacklisted reply shows the server message and
                                            // keeps the details dialog open; any other successful
                                            // status closes it and opens deposit. An error status
                                            // shows the server-error alert.
                                            if (result.getStatus().equals("BLACKLIST")) {
                                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                        .setTitle(null)
                                                        .setMessage(result.getMessage())
                                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();

                                                            }
                                                        });
                                                // Only the message dialog closes here; the details
                                                // dialog stays open so the user can change their
                                                // entries.
                                                builder.show();
                                            } else {
                                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                        .setTitle(null)
                                                        .setMessage(result.getMessage())
                                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // The details dialog is closed first, then the
                                                                // deposit screen opens with the original id, and
                                                                // finally the message dialog is dismissed.
                                                                dialog.dismiss();
                                                                Intent intent = new Intent(context, NewDepositActivity.class);
                                                                intent.putExtra("value", id);
                                                                context.startActivity(intent);
                                                                dialogInterface.dismiss();

                                                            }
                                                        });
                                                builder.show();
                                            }
                                        } else {
                                            ToastHelper.showErrorMessageAlert(context, context.getResources()
                                                    .getString(R.string.server_error_message)).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                        // A failed submission leaves the details dialog open and
                                        // shows the error alert over it.
                                        if (progressDialog != null
                                                && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        t.printStackTrace();
                                        ToastHelper.showErrorMessageAlert(context, context.getResources()
                                                .getString(R.string.server_error_message)).show();
                                    }
                                });
                            }
                        }
                    });
                    // Cancel closes the details dialog without sending anything, and the deposit
                    // screen is not opened.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // This is the only place the details dialog is shown.
                    dialog.show();
                } else if (bidingResult.getStatus().equals("BLACKLIST")) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.DialogThemeBlack)
                            .setTitle(null)
                            .setMessage(bidingResult.getMessage())
                            .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            });
                    builder.show();
                } else {
                    // For a status that is neither WITHDRAWNEEDED nor BLACKLIST, the deposit
                    // screen opens at once with the row's value as the "value" extra.
                    Intent intent = new Intent(context, NewDepositActivity.class);
                    intent.putExtra("value", id);
                    context.startActivity(intent);
                }
            } else {
                ToastHelper.showErrorMessageAlert(context, context.getResources()
                        .getString(R.string.server_error_message)).show();
            }
            }

            @Override
            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                // A failed status request opens neither the details dialog nor the deposit screen;
                // only the error alert appears.
                if (progressDialog != null
                        && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
                ToastHelper.showErrorMessageAlert(context, context.getResources()
                        .getString(R.string.server_error_message)).show();
            }
        });


    }

}
