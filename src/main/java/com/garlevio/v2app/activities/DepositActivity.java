/*
 * Runs a deposit form. On start it fetches the user's bank accounts, payment types and packages
 * from the server and builds one selectable row for each, preselecting the first package. The user
 * enters an amount, picks a date and time, and attaches a receipt image from the gallery or the
 * camera. A background task scales that image, saves a JPEG copy and stores it as Base64 in
 * depositEntity. The deposit button checks the form, then sends everything together with the
 * values held in the chosen* fields. Both server calls share one progress dialog and the same 403
 * handling, which clears preferences and returns to BeforeLoginActivity.
 */
package com.garlevio.v2app.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garlevio.v2app.R;
import com.garlevio.v2app.constant.Constant;
import com.garlevio.v2app.controllers.ApiClient;
import com.garlevio.v2app.controllers.ApiInterface;
import com.garlevio.v2app.entities.BankEntity;
import com.garlevio.v2app.entities.DepositEntity;
import com.garlevio.v2app.entities.InfoEntity;
import com.garlevio.v2app.entities.PackageEntity;
import com.garlevio.v2app.entities.TokenValidEntity;
import com.garlevio.v2app.entities.TypeEntity;
import com.garlevio.v2app.helpers.DateHelper;
import com.garlevio.v2app.helpers.ImageHelper;
import com.garlevio.v2app.helpers.LanguageHelper;
import com.garlevio.v2app.helpers.MyTimePickerDialog;
import com.garlevio.v2app.helpers.PreferenceHelper;
import com.garlevio.v2app.helpers.Sha1Helper;
import com.garlevio.v2app.helpers.TextHelper;
import com.garlevio.v2app.helpers.TimePicker;
import com.garlevio.v2app.helpers.ToastHelper;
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
 * Permission requests and picker requests all come back to this activity through
 * onRequestPermissionsResult and onActivityResult, so the four request codes must stay distinct
 * from each other.
 */
public class DepositActivity extends AppCompatActivity {

    /**
     * Request codes that route a result to the camera branch or the gallery branch of
     * onActivityResult.
     */
    public static final int CAMERA_REQUEST_CODE = 13579;
    public static final int GALLERY_REQUEST_CODE = 24680;

    /**
     * The fields below are assigned by DepositActivity$$ViewBinder when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.et_amount)
    EditText etAmount;

    @Bind(R.id.layout_banks)
    LinearLayout layoutBanks;

    @Bind(R.id.layout_types)
    LinearLayout layoutTypes;

    @Bind(R.id.layout_packages)
    LinearLayout layoutPackages;

    @Bind(R.id.btn_file)
    Button btnFile;

    @Bind(R.id.btn_camera)
    Button btnCamera;

    @Bind(R.id.iv_preview)
    ImageView ivPreview;

    @Bind(R.id.layout_date)
    LinearLayout layoutDate;

    @Bind(R.id.layout_time)
    LinearLayout layoutTime;

    /**
     * Although bound to ids named btn_date and btn_time, these are used as text fields showing the
     * chosen date and time, and the deposit request reads that text back.
     */
    @Bind(R.id.btn_date)
    TextView tvDate;

    @Bind(R.id.btn_time)
    TextView tvTime;

    @Bind(R.id.btn_deposit)
    Button btnDeposit;

    private LayoutInflater layoutInflater;
    /**
     * One radio button per inflated row, in the order the server listed the items; the
     * lastChecked*Position fields index into these lists to uncheck the previous choice.
     */
    private List<RadioButton> bankRbList, typeRbList, packageRbList;

    private ImageHelper imageHelper;
    /**
     * MediaStore content URI created by startCamera and given to the camera app as its output; the
     * camera branch of onActivityResult reads the photo back from it.
     */
    private Uri selectedImage;

    private ApiInterface apiService;
    /**
     * Single progress dialog reused by every request and image task; it is first created in
     * loadInfo, which onCreate calls before any picker can return.
     */
    private ProgressDialog pd;

    /**
     * Zero for the bank and empty strings for type and package mean nothing has been chosen yet;
     * the deposit button tests for exactly these values.
     */
    private int chosenBankValue = 0;
    private String chosenTypeValue = "";
    private String chosenPackageValue = "";

    /**
     * Receives the Base64 receipt image from the image tasks; imageCheck and the deposit request
     * both read it.
     */
    private DepositEntity depositEntity;

    /**
     * The first code is used when the camera button requests permissions and the second when the
     * gallery button does; onRequestPermissionsResult reopens the matching flow.
     */
    private final static int REQUEST_CODE_PERMISSION = 12;
    private final static int REQUEST_CODE_PERMISSION_2 = 13;

    private DatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;

    /**
     * Index of the row last checked in each list, starting at 0, so the first tap always unchecks
     * row 0, which has no effect if it was not checked.
     */
    private int lastCheckedBankRadioPosition;
    private int lastCheckedTypeRadioPosition;
    private int lastCheckedPackagePosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, even though the amount field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);

        // apiService must exist before loadInfo uses it further down in this method.
        apiService = ApiClient.getClient().create(ApiInterface.class);
        PreferenceHelper.init(this);

        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        typeRbList = new ArrayList<>();
        packageRbList = new ArrayList<>();

        imageHelper = new ImageHelper();

        depositEntity = new DepositEntity();

        setSupportActionBar(toolbar);
        // The toolbar's up arrow calls onBackPressed, so it behaves like the system back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.deposit));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Starts the info request; the bank, type and package rows appear only once it answers.
        loadInfo();

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and later the storage permissions are granted at runtime. If any is
                // missing, the picker is not opened here but from onRequestPermissionsResult once
                // the user answers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();

                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSION_2);
                    } else {
                        // ACTION_GET_CONTENT with an image MIME type lets the user choose from any
                        // image source; the result arrives under GALLERY_REQUEST_CODE.
                        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        getContentIntent.setType("image/*");
                        startActivityForResult(getContentIntent, GALLERY_REQUEST_CODE);
                    }
                } else {
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    getContentIntent.setType("image/*");
                    startActivityForResult(getContentIntent, GALLERY_REQUEST_CODE);
                }
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera path also needs the CAMERA permission; startCamera runs at once only
                // when all three are already granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();

                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.CAMERA);
                    }

                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CODE_PERMISSION);
                    } else {
                        startCamera();
                    }
                } else {
                    startCamera();
                }
            }
        });

        // Both fields start at the current date and time, so a deposit can be sent without opening
        // either picker.
        tvDate.setText(DateHelper.get4DdateToday());
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on the date currently shown in the
                // field.
                Calendar newCalendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(DepositActivity.this, R.style.DialogThemeBlack, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear is zero-based, as Calendar expects, so it is passed on
                        // unchanged; the time fields keep their current values.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

        tvTime.setText(DateHelper.getCurrentHumanTime());
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current hour, minute and second. The chosen values are
                // set on a new Calendar and formatted back into the field.
                Calendar newCalendar = Calendar.getInstance();

                timePickerDialog = new MyTimePickerDialog(DepositActivity.this, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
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

        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, each showing its own
                // toast: empty amount, TextHelper.isAtLeast(amount, 30) returning false, no bank,
                // no type, no package, then no image.
                if (TextHelper.isTextEmpty(etAmount.getText().toString().trim())) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.deposit_empty));
                } else if (!TextHelper.isAtLeast(Integer.valueOf(etAmount.getText().toString().trim()), 30)) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.deposit_too_less));
                } else if (chosenBankValue == 0) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_bank_chosen));
                } else if (chosenTypeValue.equals("")) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_method_chosen));
                } else if (chosenPackageValue.equals("")) {
                    ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_package_selected));
                } else {
                    // imageCheck returns true when no image has been stored, so true here means
                    // the receipt is missing.
                    if (imageCheck()) {
                        ToastHelper.showShort(DepositActivity.this, getResources().getString(R.string.no_image_uploaded));
                    } else {
                        pd = new ProgressDialog(DepositActivity.this);
                        pd.setMessage(getResources().getString(R.string.loading));
                        pd.show();

                        // A fresh millis/secret pair is generated for each request and sent
                        // alongside the header and the agent.
                        Map<String, String> secretMap = Sha1Helper.getSecret();
                        // The date and time texts are joined with a space and converted by
                        // DateHelper.getServerTime. The value parameter comes from the launching
                        // Intent's extras under the key value.
                        Call<TokenValidEntity> depositCall = apiService.createDeposit(Constant.getHeader(), etAmount.getText().toString().trim(), DateHelper.getServerTime(tvDate.getText().toString() + " " + tvTime.getText().toString()),
                                chosenTypeValue, String.valueOf(chosenBankValue), getIntent().getExtras().getString("value"),
                                depositEntity.getImage(), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage(), chosenPackageValue);
                        // Retrofit delivers these callbacks on the main thread, so they can touch
                        // views and dialogs directly.
                        depositCall.enqueue(new Callback<TokenValidEntity>() {
                            @Override
                            public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                                // The dialog is dismissed first on every outcome, so it never
                                // stays over the result dialog.
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }
                                if (response.isSuccessful()) {
                                    TokenValidEntity depositResult = response.body();
                                    // The server's message is shown, and pressing OK closes this
                                    // screen.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DepositActivity.this, R.style.DialogThemeBlack)
                                            .setTitle(null)
                                            .setMessage(depositResult.getMessage())
                                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    finish();
                                                }
                                            });
                                    builder.show();
                                } else {
                                    if (pd != null) {
                                        if (pd.isShowing()) {
                                            pd.dismiss();
                                        }
                                    }
                                    try {
                                        // A 403 means the session is no longer accepted. The
                                        // dialog cannot be cancelled, and its button clears all
                                        // stored preferences, closes this screen and opens
                                        // BeforeLoginActivity.
                                        if (response.code() == 403) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(DepositActivity.this, R.style.DialogThemeBlack)
                                                    .setMessage(getResources().getString(R.string.session_error))
                                                    .setCancelable(false)
                                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PreferenceHelper.clearAll();
                                                            finish();
                                                            Intent intent = new Intent(DepositActivity.this, BeforeLoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                            builder.show();
                                        } else {
                                            // Other error responses carry a JSON body whose
                                            // message field is shown; optString yields an empty
                                            // string when the field is absent. A body that cannot
                                            // be read or parsed prints a stack trace and shows the
                                            // generic server error alert.
                                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                            ToastHelper.showErrorMessageAlert(DepositActivity.this, jsonObject.optString("message"));
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                                // A network failure or an unparseable response shows the generic
                                // server error alert.
                                if (pd != null) {
                                    if (pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                }

                                ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Fetches the user info and, on success, inflates one row per bank, type and package into the
     * three containers, wiring each row to the shared single-choice state. Rows are appended to
     * the containers, which are never cleared first.
     */
    private void loadInfo() {
        pd = new ProgressDialog(DepositActivity.this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();

        Map<String, String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(), secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                if (response.isSuccessful()) {
                    InfoEntity infoEntity = response.body();

                    // The bank rows are not in a RadioGroup, so single choice is kept by hand:
                    // tapping the radio or the whole row unchecks the previous radio, checks this
                    // one and stores the bank value. Example: with bank 2 checked, tapping row 0
                    // unchecks bankRbList[2], checks row 0, sets the position to 0 and
                    // chosenBankValue to that bank's value.
                    for (int i = 0; i < infoEntity.getBanklist().size(); i++) {
                        final int position = i;
                        final BankEntity bankEntity = infoEntity.getBanklist().get(position);
                        // The row is inflated with a null parent, so the root's XML layout
                        // parameters are not applied; addView gives it the container's defaults.
                        View bankView = layoutInflater.inflate(R.layout.view_bank_item, null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        final ImageView bankImage = (ImageView) bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = (TextView) bankView.findViewById(R.id.tv_bank_name);
                        TextView bankHolder = (TextView) bankView.findViewById(R.id.tv_bank_holder);
                        TextView bankNumber = (TextView) bankView.findViewById(R.id.tv_bank_number);
                        Button btnCopy = (Button) bankView.findViewById(R.id.btn_copy);
                        AppCompatRadioButton rb = (AppCompatRadioButton) bankView.findViewById(R.id.rb_bank);

                        // Picasso loads the logo asynchronously into the row's image view.
                        Picasso.with(DepositActivity.this).load(bankEntity.getMobile_image()).into(bankImage);
                        // Bank title holds name, holder and account number separated by ':'
                        final String[] data = bankEntity.getTitle().split(":");
                        bankName.setText(data[0].trim());
                        bankHolder.setText(data[1].trim());
                        bankNumber.setText(data[2].trim());
                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The copy button copies data[2] as split, without the trim
                                // applied to the label.
                                TextHelper.copyMessage(DepositActivity.this, getResources().getString(R.string.bank_acc_copied), data[2]);
                            }
                        });

                        bankRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is a final copy of i, so each listener stores its own
                                // row index.
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });

                        bankView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bankRbList.get(lastCheckedBankRadioPosition) != null) {
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) view.findViewById(R.id.rb_bank)).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });

                        // The divider is hidden only on the last row: with three banks, row index
                        // 2 plus one matches size 3.
                        if (infoEntity.getBanklist().size() == position + 1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutBanks.addView(bankView);
                    }

                    // Types use the same hand-kept single choice; chosenTypeValue takes the type's
                    // string value.
                    for (int i = 0; i < infoEntity.getTypelist().size(); i++) {
                        final int position = i;
                        final TypeEntity typeEntity = infoEntity.getTypelist().get(position);
                        View typeView = layoutInflater.inflate(R.layout.view_type_item, null);
                        View lineView = typeView.findViewById(R.id.line_view);
                        ImageView typeImage = (ImageView) typeView.findViewById(R.id.iv_type_logo);
                        TextView typeName = (TextView) typeView.findViewById(R.id.tv_type);
                        AppCompatRadioButton rb = (AppCompatRadioButton) typeView.findViewById(R.id.rb_type);

                        // Logo loading and title work as for banks, but without a split.
                        Picasso.with(DepositActivity.this).load(typeEntity.getMobile_image()).into(typeImage);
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
                            }
                        });


                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (typeRbList.get(lastCheckedTypeRadioPosition) != null) {
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) view.findViewById(R.id.rb_type)).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });

                        if (infoEntity.getTypelist().size() == position + 1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutTypes.addView(typeView);
                    }

                    // Packages follow the same pattern; each row's label shows the package value
                    // itself, which is also what gets sent.
                    for (int i = 0; i < infoEntity.getPackages().size(); i++) {
                        final int position = i;
                        final PackageEntity packageEntity = infoEntity.getPackages().get(position);
                        View packageView = layoutInflater.inflate(R.layout.view_deposit_type, null);
                        View lineView = packageView.findViewById(R.id.line_view);
                        TextView packageName = (TextView) packageView.findViewById(R.id.tv_name);
                        ImageView ivIcon = (ImageView) packageView.findViewById(R.id.iv_icon);
                        AppCompatRadioButton rb = (AppCompatRadioButton) packageView.findViewById(R.id.rb_package);

                        Picasso.with(DepositActivity.this).load(packageEntity.getImage()).into(ivIcon);
                        packageName.setText(packageEntity.getValue());

                        packageRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton) view).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });


                        packageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (packageRbList.get(lastCheckedPackagePosition) != null) {
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((AppCompatRadioButton) view.findViewById(R.id.rb_package)).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });

                        if (infoEntity.getPackages().size() == position + 1) {
                            lineView.setVisibility(View.GONE);
                        }

                        layoutPackages.addView(packageView);
                    }

                    // Simulating a tap on the first package's radio preselects it and sets
                    // chosenPackageValue before the user touches anything; with no packages
                    // nothing is preselected.
                    if (!packageRbList.isEmpty()) {
                        packageRbList.get(0).performClick();
                    }
                } else {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                    try {
                        // Same session-expiry and error-message handling as the deposit request.
                        if(response.code() == 403) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DepositActivity.this, R.style.DialogThemeBlack)
                                    .setMessage(getResources().getString(R.string.session_error))
                                    .setCancelable(false)
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PreferenceHelper.clearAll();
                                            finish();
                                            Intent intent = new Intent(DepositActivity.this, BeforeLoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.show();
                        } else {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ToastHelper.showErrorMessageAlert(DepositActivity.this, jsonObject.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                ToastHelper.showErrorMessageAlert(DepositActivity.this, getResources().getString(R.string.server_error_message));
            }
        });
    }

    /**
     * Creates an empty MediaStore image entry titled IMG-<millis> and asks the camera app to write
     * the photo there. The URI is kept in selectedImage because the camera branch of
     * onActivityResult never reads the result Intent. The grant flags let the camera app read and
     * write that URI.
     */
    private void startCamera() {
        // getExternalFilesDir returns app-specific storage; this images folder later holds the
        // processed JPEG copies.
        File myLocalFolder = getExternalFilesDir("images");
        if (!myLocalFolder.exists()) {
            myLocalFolder.mkdir();
        }

        String fileName = "IMG-" + System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // insert returns the content URI of the new, still empty, image entry.
        selectedImage = DepositActivity.this.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        // The same URI is also put under the DESCRIPTION key, which the gallery branch of
        // onActivityResult looks for in its own result extras.
        cameraIntent.putExtra(MediaStore.Images.Media.DESCRIPTION, selectedImage);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches process the image in an AsyncTask, keeping decoding and file writes off
        // the main thread; onPostExecute shows the preview and closes the shared dialog. Results
        // other than RESULT_OK leave any earlier image in place.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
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
                        // The photo is read back from the URI given to the camera, not from the
                        // result Intent.
                        Uri fileSrc = selectedImage;
                        ImageHelper.ImageProperty imageProperty = imageHelper.getPathFromCameraImage(DepositActivity.this, fileSrc);
                        // When the helper reports orientation 0, the file's own rotation is read,
                        // and only a value of 90 runs ImageHelper.rotateImage on the decoded
                        // bitmap. Any other orientation skips the rotation check entirely.
                        if (imageProperty.getOrientation() == 0) {
                            int rot = imageHelper.getImageRotation(imageProperty.getPath());
                            if (rot == 90) {
                                try {
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();
                                    // decodeBitmap receives 240 and 400 as its size arguments; the
                                    // same pair is used on every path.
                                    Bitmap newBitmap = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 240, 400);
                                    Bitmap bitmap = ImageHelper.rotateImage(newBitmap);
                                    FileOutputStream fos;
                                    // The images folder is deleted with all its contents and
                                    // recreated before each save, so only the newest processed
                                    // JPEG stays there.
                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }
                                    // An existing file with the same name is deleted before
                                    // createNewFile. A failure there only prints a stack trace,
                                    // and the FileOutputStream below still creates the file if it
                                    // is absent.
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
                                    // Camera photos are written at JPEG quality 70. The Base64
                                    // sent with the deposit is made from the bitmap, not from this
                                    // file.
                                    fos = new FileOutputStream(file);
                                    if (bitmap != null) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                    }
                                    fos.close();
                                    // finalBitmap is passed on to onPostExecute for the preview;
                                    // if decoding returned null, the preview shows nothing.
                                    finalBitmap = bitmap;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();
                                    Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 240, 400);

                                    FileOutputStream fos;
                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");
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
                                    fos = new FileOutputStream(file);
                                    if (bitmap != null) {
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                    }
                                    fos.close();
                                    finalBitmap = bitmap;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // A non-zero orientation from the helper is decoded and saved the same
                            // way, but never rotated.
                            try {
                                BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                boundsStream.close();
                                Bitmap bitmap = ImageHelper.decodeBitmap(getContentResolver(), fileSrc, 240, 400);

                                FileOutputStream fos;
                                File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");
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
                                fos = new FileOutputStream(file);
                                if (bitmap != null) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                                }
                                fos.close();
                                finalBitmap = bitmap;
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
            if (resultCode == RESULT_OK) {
                new AsyncTask<Void, Void, Void>() {
                    String fileSrc;
                    Uri fileUri;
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
                        // From API 21 a Uri is first looked for under the DESCRIPTION extra. If
                        // the extras bundle is missing, the NullPointerException falls back to the
                        // result's data Uri. With no Uri at all, the older path helper works from
                        // the whole Intent.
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
                            if (fileUri != null) {
                                fileSrc = ImageHelper.getPathFromUriAndroid6(DepositActivity.this, fileUri);
                            } else {
                                fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                            }
                        } else {
                            fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                        }

                        try {
                            BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                            imageOriginalOptions.inJustDecodeBounds = true;
                            // Gallery images are decoded from a filesystem path rather than from a
                            // content URI.
                            BitmapFactory.decodeFile(fileSrc, imageOriginalOptions);

                            Bitmap newBitmap = ImageHelper.decodeBitmap(fileSrc, 240, 400);
                            FileOutputStream fos;
                            File path = new File(getExternalFilesDir("images").getAbsolutePath());
                            File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/IMG-" + System.currentTimeMillis() + ".jpeg");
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
                            fos = new FileOutputStream(file);
                            if (newBitmap != null) {
                                // Gallery images are written at JPEG quality 40, lower than the 70
                                // used for camera photos.
                                newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                            }
                            fos.close();
                            finalBitmap = newBitmap;
                            // As on the camera path, the stored Base64 comes from the decoded
                            // bitmap, and it replaces any earlier image.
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

    /**
     * The camera request needs every grant result; for the gallery request only the first is
     * checked. A denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // The camera starts only when every requested permission was granted.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                startCamera();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    getContentIntent.setType("image/*");
                    startActivityForResult(getContentIntent, GALLERY_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete removes a directory only when it is empty;
     * the directory itself goes last.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Returns true when the image is absent: null, empty, or only whitespace after trim.
     */
    private boolean imageCheck() {
        if (depositEntity.getImage() == null || depositEntity.getImage().trim().length() <= 0) {
            return true;
        }
        return false;
    }

}
