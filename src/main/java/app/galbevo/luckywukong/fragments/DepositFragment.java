/*
 * Shows a deposit form that first fetches account info from the server, then lets the user pick a
 * bank, a deposit type and a package, enter an amount, date and time, and attach a receipt image
 * from the camera or the gallery. The success callback of loadInfo fills the three selectable
 * lists, the minimum amount and the bank spinner adapter. The deposit button's checks and request
 * read those values, so until that call succeeds the chosen fields keep their empty defaults. A
 * picked image is decoded, shrunk, written to the app's "images" folder and stored as a Base64
 * string in depositEntity, which the deposit request sends. Permission requests go through the
 * host activity, and onRequestPermissionsResult resumes the camera or gallery flow with the
 * matching request code.
 */
package app.galbevo.luckywukong.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.NewDepositActivity;
import app.galbevo.luckywukong.adapters.BankSpinnerAdapter;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.BankEntity;
import app.galbevo.luckywukong.entities.CommonBankEntity;
import app.galbevo.luckywukong.entities.DepositEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.PackageEntity;
import app.galbevo.luckywukong.entities.RetentionEntity;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.TypeEntity;
import app.galbevo.luckywukong.helpers.DateHelper;
import app.galbevo.luckywukong.helpers.ImageHelper;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.MyTimePickerDialog;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TextHelper;
import app.galbevo.luckywukong.helpers.TimePicker;
import app.galbevo.luckywukong.helpers.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects an arguments Bundle holding "isLottery" and "value", because onCreateView and the
 * deposit request call getArguments() without a null check. The host context is cast to
 * NewDepositActivity for permission requests and to AppCompatActivity to finish it on a session
 * error, so the fragment must be attached to an activity of that kind.
 */
public class DepositFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * photo from a gallery pick.
     */
    public static final int CAMERA_REQUEST_CODE = 13579;
    public static final int GALLERY_REQUEST_CODE = 24680;
    /**
     * REQUEST_CODE_PERMISSION belongs to the camera button, which asks for storage and camera
     * permissions. REQUEST_CODE_PERMISSION_2 belongs to the file button, which asks only for
     * storage permissions. onRequestPermissionsResult branches on these two codes.
     */
    private static final int REQUEST_CODE_PERMISSION = 12;
    private static final int REQUEST_CODE_PERMISSION_2 = 13;
    /**
     * These views are filled by ButterKnife.bind in onCreateView, so they are null before the view
     * is created.
     */
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.btn_camera)
    Button btnCamera;
    @BindView(R.id.btn_file)
    Button btnFile;
    /**
     * Although bound to the date button id, this view only holds text: its label is the chosen
     * date, which the deposit request joins with the time label and hands to
     * DateHelper.getServerTime.
     */
    @BindView(R.id.btn_date)
    TextView tvDate;
    @BindView(R.id.btn_time)
    TextView tvTime;
    @BindView(R.id.btn_deposit)
    Button btnDeposit;
    @BindView(R.id.layout_banks)
    LinearLayout layoutBanks;
    @BindView(R.id.layout_types)
    LinearLayout layoutTypes;
    @BindView(R.id.layout_packages)
    LinearLayout layoutPackages;
    @BindView(R.id.tv_step_4_title)
    TextView tvStep4Title;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    /**
     * Read and checked only when shouldShowHolder is true, that is, after a non-cash deposit type
     * has been picked.
     */
    @BindView(R.id.et_bank_acc_holder)
    EditText etBankAccHolder;
    @BindView(R.id.layout_bank_holder)
    LinearLayout llBankHolder;
    /**
     * Set in onAttach, which runs before onCreateView, so onCreateView, loadInfo and every
     * listener can use it.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The MediaStore content URI that startCamera creates and hands to the camera as its output
     * target. The camera branch of onActivityResult reads the photo back from this URI, so it must
     * not change between launching the camera and getting its result.
     */
    private Uri selectedImage;
    /**
     * A single progress dialog shared by loadInfo, the deposit request and both image tasks.
     * loadInfo and the deposit button each create a new one, but the image tasks only call show()
     * on whatever is stored here, so they rely on loadInfo having set it first.
     */
    private Dialog pd;
    private ApiInterface apiService;
    /**
     * Both picker dialogs are rebuilt on every tap, so they always open at the current date or
     * time rather than at the last one chosen.
     */
    private MyTimePickerDialog timePickerDialog;
    private ImageHelper imageHelper;
    /**
     * Used here only as the holder of the Base64 receipt image that imageCheck tests and
     * createDeposit sends.
     */
    private DepositEntity depositEntity;
    /**
     * Minimum deposit amount from the server. It stays 0 until loadInfo succeeds, so until then
     * any non-empty amount of zero or more passes the limit check.
     */
    private int depositLimit;
    private DatePickerDialog datePickerDialog;
    private boolean isLottery;
    /**
     * Each list holds one radio button per rendered row, in row order, so a row's position is also
     * its index in the list. packageRbList holds the regular packages first and then the Rpackages
     * entries.
     */
    private List<RadioButton> bankRbList;
    private List<RadioButton> typeRbList;
    private List<RadioButton> packageRbList;
    /**
     * Index of the row checked last in each list. Each starts at 0, so the first tap in a list
     * unchecks row 0 before checking the tapped row; that does no harm when row 0 was not checked.
     */
    private int lastCheckedBankRadioPosition;
    private int lastCheckedTypeRadioPosition;
    private int lastCheckedPackagePosition;
    private List<CommonBankEntity> bankCommonList;
    /**
     * True when the selected package came from the Rpackages list and false for a regular package.
     * Every package tap sets it, and it is sent as the last createDeposit argument.
     */
    private boolean retentionPackage = false;
    private View rootView;
    /**
     * 0 and "" mean "nothing picked yet". The deposit button tests chosenBankValue,
     * chosenTypeValue and chosenPackageValue against these values. chosenPackageId is not tested
     * and is simply sent as it stands.
     */
    private int chosenBankValue = 0;
    private String chosenTypeValue = "";
    private String chosenPackageValue = "";
    private String chosenPackageId = "";
    /**
     * Created in loadInfo's success callback and given to the spinner in the withdrawal dialog.
     * adapter.getBankID turns the selected spinner position into the id sent to withdrawalBinding.
     */
    private BankSpinnerAdapter adapter;

    /**
     * Set by the deposit type rows: false for the "cash" type and true for any other type. Until a
     * type is picked it stays false, and then the holder field is not required.
     */
    private boolean shouldShowHolder = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_deposit, container, false);
        ButterKnife.bind(this, rootView);

        // The Retrofit service shared by loadInfo, the deposit request and withdrawalBinding.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        // Used by loadInfo to inflate one row view for each bank, type and package.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        typeRbList = new ArrayList<>();
        packageRbList = new ArrayList<>();
        imageHelper = new ImageHelper();
        depositEntity = new DepositEntity();

        // Read from the arguments Bundle; a fragment created without arguments fails here.
        isLottery = getArguments().getBoolean("isLottery");

        loadInfo();

        // Opens the system picker for an image. On Android 6 and later it first checks the storage
        // permissions at runtime.
        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23, permissions are granted at install time, so the else branch opens
                // the picker without checking.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // Only the permissions still missing are requested, and the click ends there.
                    // The picker is opened later by onRequestPermissionsResult under
                    // REQUEST_CODE_PERMISSION_2.
                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions((NewDepositActivity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSION_2);
                    } else {
                        // Started from the fragment, so the picked image comes back to this
                        // fragment's onActivityResult under GALLERY_REQUEST_CODE.
                        Intent i = new Intent(
                                Intent.ACTION_GET_CONTENT, null);
                        i.setType("image/*");
                        startActivityForResult(i, GALLERY_REQUEST_CODE);
                    }
                } else {
                    Intent i = new Intent(
                            Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }
            }
        });

        // Same flow as the file button, but the camera permission is added to the two storage
        // permissions.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.CAMERA);
                    }
                    if (!listPermissionsNeeded.isEmpty()) {
                        // onRequestPermissionsResult starts the camera for this code only when
                        // every returned result is a grant.
                        ActivityCompat.requestPermissions((NewDepositActivity) context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSION);
                    } else {
                        startCamera();
                    }
                } else {
                    startCamera();
                }
            }
        });

        // Prefilled with today's date. The deposit request sends this text joined with the time
        // label, so whatever get4DdateToday and get4DdateChosen produce must be a format
        // DateHelper.getServerTime can parse.
        tvDate.setText(DateHelper.get4DdateToday());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar newCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(context, R.style.DialogThemeBlack, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear arrives 0-based, the same numbering Calendar.set uses, so it
                        // is passed on unchanged; for example, March arrives as 2 and is set as 2.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // Prefilled with the current time in the same format getHumanTime produces after a pick,
        // because both kinds of text reach getServerTime.
        tvTime.setText(DateHelper.getCurrentHumanTime());
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance();
                timePickerDialog = new MyTimePickerDialog(context, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        // Starts from the current instant; only the hour, minute and second fields
                        // are replaced before formatting.
                        Calendar newTime = Calendar.getInstance();
                        newTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        newTime.set(Calendar.MINUTE, minute);
                        newTime.set(Calendar.SECOND, seconds);
                        tvTime.setText(DateHelper.getHumanTime(newTime));
                    }
                }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), newCalendar.get(Calendar.SECOND), true);
                timePickerDialog.show();
            }
        });

        // Checks run in a fixed order: amount present, amount at least the limit, bank, type,
        // package, image, and holder name when needed. The first failing check shows its toast and
        // stops, so only one problem is reported per tap.
        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.deposit_empty));
                } else if (Double.valueOf(etAmount.getText().toString().trim()) < depositLimit) {
                    ToastHelper.showShort(context, getResources().getString(R.string.deposit_too_less) + " RM " + depositLimit);
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_bank_chosen));
                } else if (chosenTypeValue.equals("")) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_method_chosen));
                } else if (chosenPackageValue.equals("")) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_package_selected));
                } else if (imageCheck()) {
                    ToastHelper.showShort(context, getResources().getString(R.string.no_image_uploaded));
                } else if (shouldShowHolder && TextHelper.isTextEmpty(etBankAccHolder.getText().toString().trim())) {
                    ToastHelper.showShort(context, getResources().getString(R.string.account_name_empty));
                } else {
                    // The field initializers below run when the task object is built on the main
                    // thread, so the view text is read there. doInBackground only builds the
                    // Retrofit Call, and onPostExecute enqueues it back on the main thread.
                    new AsyncTask<Void, Void, Void>() {
                        Call<TokenValidEntity> depositCall;
                        String amount = etAmount.getText().toString().trim();
                        String date = tvDate.getText().toString();
                        String time = tvTime.getText().toString();
                        String bankAccHolder = etBankAccHolder.getText().toString().trim();

                        @Override
                        protected void onPreExecute() {
                            // Replaces the shared pd, so later image tasks will show this dialog.
                            pd = ToastHelper.showProgressDialog(context);
                            pd.show();
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Retrofit delivers these callbacks on the Android main thread, so
                            // building dialogs inside them is allowed.
                            depositCall.enqueue(new Callback<TokenValidEntity>() {
                                @Override
                                public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    // A 2xx reply can still carry a non-success outcome, so the
                                    // body's status picks between the withdrawal dialog and a
                                    // plain message.
                                    if (response.isSuccessful()) {
                                        TokenValidEntity depositResult = response.body();
                                        // With status WITHDRAWNEEDED, a dialog asks for an account
                                        // number, account name and bank. These are sent to
                                        // withdrawalBinding, and the whole deposit is then
                                        // submitted again.
                                        if (depositResult.getStatus().equals("WITHDRAWNEEDED")) {

                                            final Dialog dialog = new Dialog(context);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.dialog_withdrawal_details);
                                            // A transparent window background lets the dialog
                                            // layout's own background and shape show.
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                                            final TextView accountName = (TextView) dialog.findViewById(R.id.tv_account_name);
                                            final Spinner bankType = (Spinner) dialog.findViewById(R.id.tv_bank_type);
                                            final TextView accNumber = (TextView) dialog.findViewById(R.id.tv_acc_num);

                                            Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                                            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

                                            // Uses the adapter built in loadInfo; getBankID below
                                            // maps the spinner's selected position to the bank id.
                                            bankType.setAdapter(adapter);

                                            btnOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    String accountno = accNumber.getText().toString();
                                                    String accName = accountName.getText().toString();

                                                    // Both fields must be non-empty; otherwise a toast
                                                    // is shown and the dialog stays open.
                                                    if (TextHelper.isTextEmpty(accountno))
                                                        ToastHelper.showShort(context, getResources().getString(R.string.withdrwal_acc_empty));
                                                    else if (TextHelper.isTextEmpty(accName))
                                                        ToastHelper.showShort(context, getResources().getString(R.string.withdrwal_name_empty));
                                                    else {
                                                        // A new secret map is taken for each request.
                                                        // withdrawalBinding takes the secret before the
                                                        // millis, while userInfo and createDeposit take
                                                        // millis first, so each call must follow its own
                                                        // interface order.
                                                        Map<String, String> secretMap = Sha1Helper.getSecret();
                                                        Call<TokenValidEntity> updateWithdrawCall = apiService.withdrawalBinding(Constant.getHeader(), secretMap.get("secret"), secretMap.get("millis"), LanguageHelper.getCurrentLanguage(), Constant.getAgent(), accNumber.getText().toString(), accountName.getText().toString(), adapter.getBankID(bankType.getSelectedItemPosition()));
                                                        updateWithdrawCall.enqueue(new Callback<TokenValidEntity>() {
                                                            @Override
                                                            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                                                TokenValidEntity entity = response.body();
                                                                // On success, the dialog closes and performClick
                                                                // runs the deposit button's checks and request again
                                                                // with the same inputs. A non-2xx reply shows
                                                                // nothing and leaves the dialog open.
                                                                if (response.isSuccessful()) {
                                                                    dialog.dismiss();
                                                                    btnDeposit.performClick();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                                                // pd was already dismissed when the deposit response
                                                                // arrived, so the isShowing check keeps this from
                                                                // dismissing a dialog that is gone.
                                                                if (pd != null && pd.isShowing()) {
                                                                    pd.dismiss();
                                                                }
                                                                t.printStackTrace();
                                                                ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            });

                                            // Cancelling only closes the dialog; the deposit is
                                            // not sent again.
                                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            // Any other status shows the server's message in a
                                            // dismiss-only alert.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                                    .setTitle(null)
                                                    .setMessage(depositResult.getMessage())
                                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                            builder.show();
                                        }
                                    } else {
                                        try {
                                            // A 403 means the session is no longer valid. The
                                            // alert cannot be cancelled, and its OK clears stored
                                            // preferences, finishes the host activity and opens
                                            // BeforeLoginActivity.
                                            if (response.code() == 403) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                                                        .setMessage(context.getResources().getString(R.string.session_error))
                                                        .setCancelable(false)
                                                        .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                dialogInterface.dismiss();
                                                                PreferenceHelper.clearAll();
                                                                ((AppCompatActivity) context).finish();
                                                                Intent intent = new Intent(context, BeforeLoginActivity.class);
                                                                startActivity(intent);
                                                            }
                                                        });
                                                builder.show();
                                            } else {
                                                // Other error codes are expected to carry a JSON
                                                // body with a "message" field. optString gives ""
                                                // when it is absent. An unreadable body or invalid
                                                // JSON is only logged, and the user sees no message.
                                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                                ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                    t.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(context, getResources().getString(R.string.server_error_message)).show();
                                }
                            });
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {

                            // Runs off the main thread but only prepares the call. The date and
                            // time labels are joined with a space and converted by getServerTime,
                            // the bank value is sent as a string, and the "value" argument comes
                            // from the fragment's Bundle.
                            Map<String, String> secretMap = Sha1Helper.getSecret();

                            depositCall = apiService.createDeposit(
                                    Constant.getHeader(),
                                    amount,
                                    DateHelper.getServerTime(date + " " + time),
                                    chosenTypeValue,
                                    String.valueOf(chosenBankValue),
                                    getArguments().getString("value"),
                                    depositEntity.getImage(),
                                    secretMap.get("millis"),
                                    secretMap.get("secret"),
                                    Constant.getAgent(),
                                    LanguageHelper.getCurrentLanguage(),
                                    chosenPackageValue,
                                    chosenPackageId,
                                    bankAccHolder,
                                    retentionPackage
                            );
                            return null;
                        }
                    }.execute();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Shows the progress dialog and requests the user info. On success it builds the bank, type
     * and package rows, sets depositLimit, selects the first package and creates the spinner
     * adapter. On an HTTP error or failure it shows an alert, and the lists stay empty.
     */
    private void loadInfo() {
        pd = ToastHelper.showProgressDialog(context);
        pd.show();

        final Map<String, String> secretMap = Sha1Helper.getSecret();
        final Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());

        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();

                    // From here on, the deposit button compares the amount against this value.
                    depositLimit = infoEntity.getDepositlimit();

                    // One row per bank. Each row keeps its loop index in position, which is also
                    // its index in bankRbList.
                    for (int i = 0; i < infoEntity.getBanklist().size(); i++) {
                        final int position = i;
                        final BankEntity bankEntity = infoEntity.getBanklist().get(i);
                        View bankView = layoutInflater.inflate(R.layout.view_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankImage = (ImageView) bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = (TextView) bankView.findViewById(R.id.tv_bank_name);
                        TextView bankHolder = (TextView) bankView.findViewById(R.id.tv_bank_holder);
                        TextView bankNumber = (TextView) bankView.findViewById(R.id.tv_bank_number);
                        Button btnCopy = (Button) bankView.findViewById(R.id.btn_copy);
                        AppCompatRadioButton rb = (AppCompatRadioButton) bankView.findViewById(R.id.rb_bank);

                        // Picasso loads the logo asynchronously into the row's ImageView.
                        Picasso.with(context).load(bankEntity.getMobile_image()).into(bankImage);

                        // The title must hold at least three colon-separated parts: name, holder
                        // and number. For example, "Bank : Holder : 1234" shows "Bank", "Holder"
                        // and "1234" after trimming. A title with fewer parts throws an index
                        // error here.
                        final String[] data = bankEntity.getTitle().split(":");

                        bankName.setText(data[0].trim());
                        bankHolder.setText(data[1].trim());
                        bankNumber.setText(data[2].trim());

                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the third part of the title, the account number, is copied.
                                // It is copied untrimmed, unlike the number shown in the row.
                                TextHelper.copyMessage(context, getResources().getString(R.string.bank_acc_copied), data[2]);
                            }
                        });

                        // Added in loop order, so the index in bankRbList equals position.
                        bankRbList.add(rb);

                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The radio buttons sit in separate inflated rows inside a
                                // LinearLayout, not in one RadioGroup. Single selection is
                                // therefore kept by hand: uncheck the last checked row, check this
                                // one, and record its position and value.
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });

                        // A tap anywhere on the row does the same as tapping its radio button. The
                        // two handlers must be kept in step when either one changes.
                        bankView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.rb_bank);
                                radioButton.setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });

                        // The last row hides its divider; with 3 banks, this happens at i = 2,
                        // because 3 == 2 + 1.
                        if (infoEntity.getBanklist().size() == i+1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutBanks.addView(bankView);
                    }

                    // Types follow the same row, radio and divider pattern as banks, with
                    // typeRbList and lastCheckedTypeRadioPosition.
                    for (int i = 0; i < infoEntity.getTypelist().size(); i++) {
                        final int position = i;
                        final TypeEntity typeEntity = infoEntity.getTypelist().get(i);
                        View typeView = layoutInflater.inflate(R.layout.view_type_item, null);
                        View lineView = typeView.findViewById(R.id.line_view);
                        ImageView typeImage = (ImageView) typeView.findViewById(R.id.iv_type_logo);
                        TextView typeName = (TextView) typeView.findViewById(R.id.tv_type);
                        AppCompatRadioButton rb = (AppCompatRadioButton) typeView.findViewById(R.id.rb_type);

                        Picasso.with(context).load(typeEntity.getMobile_image()).into(typeImage);
                        typeName.setText(typeEntity.getTitle());

                        typeRbList.add(rb);

                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();

                                // Only the "cash" type hides the account holder field.
                                // shouldShowHolder is what makes the deposit button's check
                                // require a holder name, so these two lines must change together.
                                if (chosenTypeValue.equals("cash")) {
                                    llBankHolder.setVisibility(View.GONE);
                                    shouldShowHolder = false;
                                    /*
                                    Hide Account Holder.
                                     */
                                } else {
                                    /*
                                    Show Account Holder
                                     */
                                    llBankHolder.setVisibility(View.VISIBLE);
                                    shouldShowHolder = true;
                                }
                            }
                        });

                        // The row click repeats the radio button's logic, including the cash
                        // check, so both paths set shouldShowHolder the same way.
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.rb_type);
                                radioButton.setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();

                                if (chosenTypeValue.equals("cash")) {
                                    llBankHolder.setVisibility(View.GONE);
                                    shouldShowHolder = false;
                                    /*
                                    Hide Account Holder.
                                     */
                                } else {
                                    /*
                                    Show Account Holder
                                     */
                                    llBankHolder.setVisibility(View.VISIBLE);
                                    shouldShowHolder = true;
                                }
                            }
                        });

                        // Hides the divider on the last type row, as in the bank loop.
                        if (infoEntity.getTypelist().size() == i+1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutTypes.addView(typeView);
                    }

                    // Regular packages come first in packageRbList, at positions 0 to size - 1.
                    for (int i = 0; i < infoEntity.getPackages().size(); i++) {
                        final int position = i;
                        final PackageEntity packageEntity = infoEntity.getPackages().get(i);
                        View packageView = layoutInflater.inflate(R.layout.view_deposit_type, null);
                        View lineView = packageView.findViewById(R.id.line_view);
                        TextView packageName = (TextView) packageView.findViewById(R.id.tv_name);
                        ImageView ivIcon = (ImageView) packageView.findViewById(R.id.iv_icon);
                        TextView packageDesc = (TextView) packageView.findViewById(R.id.tv_description);
                        AppCompatRadioButton rb = (AppCompatRadioButton) packageView.findViewById(R.id.rb_package);

                        // An icon is only loaded when an image URL is given; otherwise the
                        // layout's default icon stays.
                        if (!TextHelper.isTextEmpty(packageEntity.getImage())) {
                            Picasso.with(context).load(packageEntity.getImage()).into(ivIcon);
                        }
                        // The value shown as the package name is also the chosenPackageValue sent
                        // with the deposit.
                        packageName.setText(packageEntity.getValue());
                        packageDesc.setText(packageEntity.getDescription());

                        packageRbList.add(rb);

                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                // Marks the choice as a regular package, so an earlier Rpackages
                                // choice does not stay flagged.
                                retentionPackage = false;
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                                chosenPackageId = packageEntity.getPackageId();
                            }
                        });

                        packageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.rb_package);
                                radioButton.setChecked(true);
                                retentionPackage = false;
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                                chosenPackageId = packageEntity.getPackageId();
                            }
                        });

                        // The divider is hidden on the last regular package only when no retention
                        // packages follow it (the list is empty or absent). Otherwise the last
                        // retention item below drops its divider instead.
                        if (infoEntity.getPackages().size() == i+1 && (infoEntity.getRpackages() == null || infoEntity.getRpackages().isEmpty())) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutPackages.addView(packageView);
                    }

                    // Rpackages may be absent, hence the null check. Positions are offset by the
                    // regular list's size so they line up with packageRbList; for example, with 2
                    // regular and 3 of these packages, they get positions 2, 3 and 4.
                    if (infoEntity.getRpackages() != null) {
                        for (int i = 0; i < infoEntity.getRpackages().size(); i++) {
                            final int position = i + infoEntity.getPackages().size();
                            final RetentionEntity retentionEntity = infoEntity.getRpackages().get(i);
                            View packageView = layoutInflater.inflate(R.layout.view_deposit_type, null);
                            View lineView = packageView.findViewById(R.id.line_view);
                            TextView packageName = (TextView) packageView.findViewById(R.id.tv_name);
                            ImageView ivIcon = (ImageView) packageView.findViewById(R.id.iv_icon);
                            TextView packageDesc = (TextView) packageView.findViewById(R.id.tv_description);
                            AppCompatRadioButton rb = (AppCompatRadioButton) packageView.findViewById(R.id.rb_package);

                            if (!TextHelper.isTextEmpty(retentionEntity.getImage())) {
                                Picasso.with(context).load(retentionEntity.getImage()).into(ivIcon);
                            }
                            packageName.setText(retentionEntity.getValue());
                            packageDesc.setText(retentionEntity.getDescription());

                            packageRbList.add(rb);

                            rb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                        packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                    }
                                    ((RadioButton) view).setChecked(true);
                                    // Marks the choice as coming from Rpackages, which
                                    // createDeposit receives as its last argument.
                                    retentionPackage = true;
                                    lastCheckedPackagePosition = position;
                                    chosenPackageValue = retentionEntity.getValue();
                                    chosenPackageId = retentionEntity.getPackageId();
                                }
                            });

                            packageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                        packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                    }
                                    AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.rb_package);
                                    radioButton.setChecked(true);
                                    retentionPackage = true;
                                    lastCheckedPackagePosition = position;
                                    chosenPackageValue = retentionEntity.getValue();
                                    chosenPackageId = retentionEntity.getPackageId();
                                }
                            });

                            // Last of these rows drops its divider, matching the regular loop,
                            // which kept its own last divider in this case.
                            if (infoEntity.getRpackages().size() == i + 1) {
                                lineView.setVisibility(View.GONE);
                            }

                            layoutPackages.addView(packageView);
                        }
                    }

                    // Select the first package by default
                    packageRbList.get(0).performClick();

                    // Reached only after the default package click above, which needs at least one
                    // package row across both lists. The adapter's banks come from
                    // getMalaysiabank, not from the deposit bank list above.
                    adapter = new BankSpinnerAdapter(context);
                    adapter.updateBanks(infoEntity.getMalaysiabank());
                } else {
                    // pd was already dismissed at the top of onResponse, so this check finds it
                    // not showing.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    try {
                        // Same session handling as in the deposit reply: OK clears preferences,
                        // finishes the host and opens BeforeLoginActivity.
                        if (response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogThemeBlack)
                                    .setMessage(context.getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            ((AppCompatActivity) context).finish();
                                            Intent intent = new Intent(context, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(context, jsonObject.optString("message")).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                t.printStackTrace();
                ToastHelper.showErrorMessageAlert(context, context.getResources().getString(R.string.server_error_message)).show();
            }
        });
    }

    /**
     * Makes sure the app's "images" folder exists and inserts a new MediaStore image row titled
     * with the current millis. The row's URI becomes the camera's output target. The camera app
     * writes the full photo to that URI, and the read and write grant flags let it do so.
     * selectedImage keeps the URI for onActivityResult.
     */
    private void startCamera() {
        File myLocalFolder = context.getExternalFilesDir("images");
        if (!myLocalFolder.exists()) {
            myLocalFolder.mkdir();
        }
        String fileName = "IMG-" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        selectedImage = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        // The same URI is also put under the DESCRIPTION key, the key the gallery branch of
        // onActivityResult tries first on API 21 and later.
        cameraIntent.putExtra(MediaStore.Images.Media.DESCRIPTION, selectedImage);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete does not remove a
     * folder that still has entries.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * True when no image is stored or it is empty or only whitespace; for example, null, "" and "
     * " all count as missing.
     */
    private boolean imageCheck() {
        return depositEntity.getImage() == null || !(depositEntity.getImage().trim().length() > 0);
    }

    /**
     * Handles only RESULT_OK results for the two request codes; a cancelled camera or picker
     * leaves the stored image unchanged. Both branches decode the image on a background task, save
     * a JPEG copy, store its Base64 form in depositEntity and show it in ivPreview.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {

                    private Bitmap finalBitmap;

                    @Override
                    protected void onPreExecute() {
                        // Reuses the shared dialog without creating one, so pd must already be set
                        // by loadInfo or a deposit tap.
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Runs on the main thread. If decoding hit an IOException, finalBitmap is
                        // still null and the preview is cleared.
                        ivPreview.setImageBitmap(finalBitmap);
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Reads the photo the camera wrote to the URI from startCamera.
                        final Uri fileSrc = selectedImage;
                        ImageHelper.ImageProperty imageProperty = imageHelper.getPathFromCameraImage(context, fileSrc);
                        // The bitmap is rotated only when the helper reports orientation 0 and
                        // getImageRotation on the file path returns 90. In every other case, the
                        // decoded bitmap is kept as it is.
                        if (imageProperty.getOrientation() == 0) {
                            if (imageHelper.getImageRotation(imageProperty.getPath()) == 90) {
                                try {
                                    final BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    // inJustDecodeBounds makes decodeStream read only the image
                                    // size into the options, without allocating pixels. The stream
                                    // is closed before the full decode opens its own.
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();

                                    // The photo is decoded through ImageHelper.decodeBitmap with
                                    // 240 and 400 before it is rotated.
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(context.getContentResolver(), fileSrc, 240, 400);
                                    Bitmap rotatedImage = ImageHelper.rotateImage(resizedImage);

                                    File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");

                                    // An existing "images" folder is deleted with everything in it
                                    // and then created again. Only the file saved by this pick
                                    // remains, and the MediaStore-linked folder content from
                                    // earlier picks is removed.
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }

                                    // createNewFile failures are only logged; the FileOutputStream
                                    // below then opens the file itself or throws into the outer
                                    // catch.
                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        // Saved as JPEG at quality 70; the gallery branch uses 80.
                                        rotatedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                        fos.close();
                                    }

                                    finalBitmap = rotatedImage;

                                    // This Base64 string is what imageCheck tests and
                                    // createDeposit sends. It is set on the background thread
                                    // before onPostExecute runs.
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    final BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();

                                    // Same steps as the rotated case, but the decoded bitmap is
                                    // saved and used without rotation.
                                    Bitmap resizedImage = ImageHelper.decodeBitmap(context.getContentResolver(), fileSrc, 240, 400);

                                    File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");

                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }

                                    if (!file.exists()) {
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file.delete();
                                        try {
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        resizedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                        fos.close();
                                    }

                                    finalBitmap = resizedImage;

                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero reported orientation takes this branch, which also saves
                            // the decoded bitmap without rotation.
                            try {
                                final BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                InputStream boundsStream = context.getContentResolver().openInputStream(fileSrc);
                                BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                boundsStream.close();

                                Bitmap resizedImage = ImageHelper.decodeBitmap(context.getContentResolver(), fileSrc, 240, 400);

                                File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");

                                if (!path.exists()) {
                                    path.mkdir();
                                } else {
                                    if (path.isDirectory()) {
                                        DeleteRecursive(path);
                                    }
                                    path.mkdir();
                                }

                                if (!file.exists()) {
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    file.delete();
                                    try {
                                        file.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                FileOutputStream fos = new FileOutputStream(file);
                                if (fos != null) {
                                    resizedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                    fos.close();
                                }

                                finalBitmap = resizedImage;

                                depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }.execute();
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
                    Uri fileUri;
                    String fileSrc;
                    private Bitmap finalBitmap;

                    @Override
                    protected void onPreExecute() {
                        pd.show();
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        ivPreview.setImageBitmap(finalBitmap);
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // On API 21 and later, the image URI is looked for first under the
                        // DESCRIPTION extra and then in data.getData(). A missing extras Bundle
                        // throws a NullPointerException, which the catch turns into the getData
                        // fallback.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                fileUri = (Uri) data.getExtras().get(MediaStore.Images.Media.DESCRIPTION);
                            } catch (NullPointerException e) {
                                try {
                                    fileUri = data.getData();
                                } catch (NullPointerException e2) {
                                    fileUri = null;
                                }
                            }
                            // A URI found above is resolved by getPathFromUriAndroid6; otherwise
                            // getPathFromUriAndroid4 works from the whole intent.
                            if (fileUri != null) {
                                fileSrc = ImageHelper.getPathFromUriAndroid6(context, fileUri);
                            } else {
                                fileSrc = ImageHelper.getPathFromUriAndroid4(context, data);
                            }
                        } else {
                            fileSrc = ImageHelper.getPathFromUriAndroid4(context, data);
                        }

                        try {
                            final BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                            imageOriginalOptions.inJustDecodeBounds = true;
                            // Reads only the file's size into the options, as in the camera
                            // branch.
                            BitmapFactory.decodeFile(fileSrc, imageOriginalOptions);

                            // The bitmap from the 240 and 400 call is not kept; the one saved,
                            // previewed and sent comes from the 480 and 800 call.
                            ImageHelper.decodeBitmap(fileSrc, 240, 400);
                            Bitmap originalImage = ImageHelper.decodeBitmap(fileSrc, 480, 800);

                            File path = new File(context.getExternalFilesDir("images").getAbsolutePath());
                            File finalFile = new File(context.getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");

                            // Same folder reset as the camera branch, so a gallery pick also
                            // removes earlier saved images.
                            if (!path.exists()) {
                                path.mkdir();
                            } else {
                                if (path.isDirectory()) {
                                    DeleteRecursive(path);
                                }
                                path.mkdir();
                            }

                            if (!finalFile.exists()) {
                                try {
                                    finalFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                finalFile.delete();
                                try {
                                    finalFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            FileOutputStream fos = new FileOutputStream(finalFile);
                            if (fos != null) {
                                // JPEG quality 80 here, against 70 for camera photos.
                                originalImage.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                                fos.close();
                            }

                            finalBitmap = originalImage;

                            // Replaces any earlier image in depositEntity, so the last successful
                            // pick is the one sent.
                            depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                }.execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                // The camera starts only when every requested permission, storage and camera
                // alike, was granted.
                boolean allGranted = grantResults.length > 0;
                for (int result : grantResults) {
                    if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) allGranted = false;
                }
                if (allGranted)
                    startCamera();
                break;
            case REQUEST_CODE_PERMISSION_2:
                // Only the first result is checked. For example, a request for read and write
                // storage that comes back as granted and then denied still opens the picker.
                if (grantResults.length > 0 && grantResults[0] == context.getPackageManager().PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }
                break;
        }
    }
}
