/*
 * Runs a deposit form: on start it fetches the user's deposit options and builds tappable rows for
 * banks, payment types and packages, then collects an amount, a date and time, and a receipt image
 * before submitting. Each row group behaves like a radio group by hand: the activity keeps a list
 * of the group's radio buttons and the index of the last one checked, unchecks that one on each
 * tap, and records the chosen value in a field. The receipt image comes from the camera or the
 * gallery, after any needed runtime permissions. It is scaled and saved off the UI thread, and the
 * result is stored as base64 in a DepositEntity. The deposit button checks the fields in a fixed
 * order and, if all pass, sends one request whose reply either closes the screen or shows the
 * server's error message. One ProgressDialog field is shared by the info load, the image
 * processing and the submit.
 */
package app.galbevo.luckywukong.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.entities.BankEntity;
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

public class DepositActivity extends AppCompatActivity {

    /**
     * The three radio lists hold buttons in the order their rows were added, so a row's position
     * is its index here and the lastChecked* fields index into them.
     */
    private List<RadioButton> bankRbList;
    private List<RadioButton> typeRbList;
    private List<RadioButton> packageRbList;
    private DatePickerDialog datePickerDialog;
    private MyTimePickerDialog timePickerDialog;
    /**
     * Content URI created by startCamera for the camera app to write into. The camera branch of
     * onActivityResult reads it back, so it is kept in the instance state to survive a recreation
     * while the camera app is open.
     */
    private Uri selectedImage;
    /**
     * These request codes only route results in onActivityResult. They need to differ from each
     * other and from any other code this activity passes to startActivityForResult.
     */
    public static final int CAMERA_REQUEST_CODE = 13579;
    public static final int GALLERY_REQUEST_CODE = 24680;
    /**
     * The lastChecked positions start at 0. The first tap in a group therefore unchecks row 0,
     * which is harmless because that row is either the one being tapped or is not yet checked.
     */
    private int lastCheckedBankRadioPosition;
    private int lastCheckedTypeRadioPosition;
    private int lastCheckedPackagePosition;
    /**
     * Sentinels for "nothing chosen": 0 for the bank and the empty string for type and package.
     * The deposit click compares against exactly these values, so a bank whose value is 0 would
     * count as unchosen.
     */
    private int chosenBankValue = 0;
    private String chosenTypeValue = "";
    private String chosenPackageValue = "";
    private ImageHelper imageHelper;
    private ApiInterface apiService;
    /**
     * Shared progress dialog. loadInfo creates it first, the submit path replaces it, and the
     * image tasks call show() on whichever instance is current, so one must exist before an image
     * result arrives.
     */
    private ProgressDialog pd;
    /**
     * Only the base64 image is set on this entity here. The background image tasks write it, and
     * imageCheck and the deposit request read it.
     */
    private DepositEntity depositEntity;
    /**
     * Filled from the info response. It stays null until loadInfo succeeds, and while it is empty
     * the deposit click stops at the binding branch.
     */
    private String withdrawalAccBind ;

    /**
     * These two codes tell onRequestPermissionsResult whether the camera button or the file button
     * asked, so it knows which action to resume.
     */
    private static final int REQUEST_CODE_PERMISSION = 12 ;
    private static final int REQUEST_CODE_PERMISSION_2 = 13 ;

    @BindView(R.id.btn_file)
    Button btnFile ;
    @BindView(R.id.btn_camera)
    Button btnCamera ;
    @BindView(R.id.btn_deposit)
    Button btnDeposit ;
    @BindView(R.id.layout_banks)
    LinearLayout layoutBanks ;
    @BindView(R.id.layout_types)
    LinearLayout layoutTypes ;
    @BindView(R.id.layout_packages)
    LinearLayout layoutPackages ;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate ;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime ;
    @BindView(R.id.et_amount)
    EditText etAmount ;
    @BindView(R.id.iv_preview)
    ImageView ivPreview ;
    @BindView(R.id.btn_date)
    TextView tvDate ;
    @BindView(R.id.btn_time)
    TextView tvTime ;
    private LayoutInflater layoutInflater ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedImage = savedInstanceState.getParcelable("selectedImage");
        }
        // Keeps the soft keyboard closed on entry even though the amount field could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_deposit);
        ButterKnife.bind(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        PreferenceHelper.init(DepositActivity.this);
        // The inflater and the three lists are created before loadInfo because its asynchronous
        // callback inflates rows with it and appends to the lists.
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bankRbList = new ArrayList<>();
        typeRbList = new ArrayList<>();
        packageRbList = new ArrayList<>();
        imageHelper = new ImageHelper();
        depositEntity = new DepositEntity();
        //Send Request Deposit Page Info API
        loadInfo();
        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks apply from API 23. Below that, the permissions are
                // granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // Only the missing permissions are requested. The picker is then opened from
                    // onRequestPermissionsResult under REQUEST_CODE_PERMISSION_2 rather than here.
                    if (!listPermissionsNeeded.isEmpty()) {
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                REQUEST_CODE_PERMISSION_2);
                    } else {
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                        i.setType("image/*");
                        startActivityForResult(i, GALLERY_REQUEST_CODE);
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_REQUEST_CODE);
                }

            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<String> listPermissionsNeeded = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // Unlike the file button, the camera path also needs CAMERA, because
                    // startCamera launches the capture app and writes to shared media storage.
                    if (ContextCompat.checkSelfPermission(DepositActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(Manifest.permission.CAMERA);
                    }

                    if (!listPermissionsNeeded.isEmpty()) {
                        // When anything is missing, startCamera is deferred to
                        // onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
                        ActivityCompat.requestPermissions(DepositActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                REQUEST_CODE_PERMISSION);
                    } else {
                        startCamera();
                    }
                } else {
                    startCamera();
                }
            }
        });

        // The date and time labels start at today and now. Their text is later joined and
        // converted by DateHelper.getServerTime, so both must stay in the format DateHelper
        // produces.
        tvDate.setText(DateHelper.get4DdateToday());
        // Date Picker Dialog
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the picker opens it starts on the current date, not on the date shown
                // in the label.
                Calendar newCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(DepositActivity.this, R.style.DialogThemeBlack, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // The Calendar is created at the current instant and only its year, month
                        // and day are replaced. monthOfYear is zero-based, which is what
                        // Calendar.set expects, so it is passed through unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvDate.setText(DateHelper.get4DdateChosen(newDate));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        tvTime.setText(DateHelper.getCurrentHumanTime());
        // Time Picker Dialog
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                // The time picker includes seconds. The chosen hour, minute and second are written
                // onto today's Calendar and formatted by getHumanTime.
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
                // The checks run in order and stop at the first failure with a toast: empty
                // amount, amount bound, bank, type, package, image, then account binding. Only
                // when all pass is the request sent.
                if(TextHelper.isTextEmpty(etAmount.getText().toString().trim())){
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.deposit_empty));
                }
                else if(Double.valueOf(etAmount.getText().toString().trim()) < 30){
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.deposit_too_less));
                }
                else if(chosenBankValue == 0){
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.no_bank_chosen));
                }
                else if(chosenTypeValue.equals("")){
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.no_method_chosen));
                }
                else if(chosenPackageValue.equals("")){
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.no_package_selected));
                }
                else if (imageCheck()) {
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.no_image_uploaded));
                }
                else if (TextHelper.isTextEmpty(withdrawalAccBind)) {
                    ToastHelper.showShort(DepositActivity.this,getResources().getString(R.string.withdrwal_Biding));
                    final Dialog dialog = new Dialog(DepositActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_change_password);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    EditText etOldPassword = (EditText) dialog.findViewById(R.id.et_old_password);
                    EditText etNewPassword = (EditText) dialog.findViewById(R.id.et_new_password);
                    EditText etConfirmPassword = (EditText) dialog.findViewById(R.id.et_confirm_password);
                    Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                    Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                }
                else{
                    // The progress dialog from loadInfo is replaced here, and both response
                    // callbacks dismiss this new instance.
                    pd = new ProgressDialog(DepositActivity.this);
                    pd.setMessage(getResources().getString(R.string.loading));
                    pd.show();
                    // A new millis and secret pair is taken from Sha1Helper for every request and
                    // passed as separate fields.
                    Map<String,String> secretMap = Sha1Helper.getSecret();
                    // The arguments are positional. They are the amount text, the date and time
                    // labels converted by getServerTime, the type, the bank value as a string, the
                    // "value" extra from the launching intent, the base64 image, the millis and
                    // secret, the agent, the language, and the package value in two slots. The
                    // launching intent must carry extras, because getExtras() is dereferenced
                    // directly.
                    Call<TokenValidEntity> depositCall = apiService.createDeposit(Constant.getHeader(),
                            etAmount.getText().toString().trim(),
                            DateHelper.getServerTime(tvDate.getText().toString()+" "+tvTime.getText().toString()),
                            chosenTypeValue,
                            String.valueOf(chosenBankValue),
                            getIntent().getExtras().getString("value"),
                            depositEntity.getImage(),
                            secretMap.get("millis"),
                            secretMap.get("secret"),
                            Constant.getAgent(),
                            LanguageHelper.getCurrentLanguage(),
                            chosenPackageValue,
                            chosenPackageValue,
                            "sad",false);
                    depositCall.enqueue(new Callback<TokenValidEntity>() {
                        @Override
                        public void onResponse(Call<TokenValidEntity> call, Response<TokenValidEntity> response) {
                            // The dialog is dismissed in both callbacks, guarded because the
                            // activity may already have dismissed it.
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // On an HTTP success, the server's message is shown in a dialog, and
                            // pressing OK finishes the activity, returning to the screen that
                            // started it.
                            if(response.isSuccessful()) {
                                TokenValidEntity depositResult = response.body();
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
                            }
                            else{
                                try {
                                    // Error bodies are read as JSON and their "message" field is
                                    // shown. optString gives an empty string when the key is
                                    // absent, and read or parse errors are printed to the log and
                                    // show the server error alert.
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this,jsonObject.optString("message")).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this,getResources().getString(R.string.server_error_message)).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastHelper.showErrorMessageAlert(DepositActivity.this,getResources().getString(R.string.server_error_message)).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<TokenValidEntity> call, Throwable t) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            // onFailure covers transport errors such as no connection or a
                            // timeout. The user sees a generic server-error alert instead of a
                            // server message.
                            ToastHelper.showErrorMessageAlert(DepositActivity.this,getResources().getString(R.string.server_error_message)).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the progress dialog and asks the server for the user's deposit info. On success, it
     * records the withdrawal binding and builds one row per bank, type, package and retention
     * package, each wired to update the selection fields. A non-successful response builds no
     * rows, so the bank, type and package checks on submit can never pass.
     */
    private void loadInfo(){
        pd = new ProgressDialog(DepositActivity.this);
        pd.setMessage(getResources().getString(R.string.loading));
        pd.show();
        Map<String,String> secretMap = Sha1Helper.getSecret();
        Call<InfoEntity> infoCall = apiService.userInfo(Constant.getHeader(),
                secretMap.get("millis"),
                secretMap.get("secret"),
                Constant.getAgent(),
                LanguageHelper.getCurrentLanguage());
        infoCall.enqueue(new Callback<InfoEntity>() {
            @Override
            public void onResponse(Call<InfoEntity> call, Response<InfoEntity> response) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                if(response.isSuccessful()){

                    InfoEntity infoEntity = response.body() ;
                    withdrawalAccBind  = infoEntity.getWithdrawalAccBind();
                    Log.d("account bindinf",infoEntity.getWithdrawalAccBind());
                    // The bank list, type list, package list and retention package list are each
                    // turned into rows in server order. The rows are appended to their container,
                    // so the on-screen order matches the list indices.
                    for(int i=0;i<infoEntity.getBanklist().size();i++){
                        // The loop index is copied into a final local so both click listeners can
                        // capture this row's own position.
                        final int position = i;
                        final BankEntity bankEntity = infoEntity.getBanklist().get(i);
                        View bankView = layoutInflater.inflate(R.layout.view_bank_item,null);
                        View lineView = bankView.findViewById(R.id.line_view);
                        ImageView bankImage = (ImageView) bankView.findViewById(R.id.iv_bank_logo);
                        TextView bankName = (TextView) bankView.findViewById(R.id.tv_bank_name);
                        final TextView bankHolder = (TextView) bankView.findViewById(R.id.tv_bank_holder);
                        final TextView bankNumber = (TextView) bankView.findViewById(R.id.tv_bank_number);
                        Button btnCopy = (Button) bankView.findViewById(R.id.btn_copy);
                        final AppCompatRadioButton rb = (AppCompatRadioButton) bankView.findViewById(R.id.rb_bank);
                        Picasso.with(DepositActivity.this).load(bankEntity.getMobile_image_deposit()).into(bankImage);
                        // The title is expected to carry three colon-separated parts: name, holder
                        // and account number. For example, "Bank A : J Lee : 123" gives "Bank A",
                        // "J Lee" and "123" after trimming. A title with fewer than two colons has
                        // no data[2].
                        final String[] data = bankEntity.getTitle().split(":");
                        bankName.setText(data[0].trim());
                        bankHolder.setText(data[1].trim());
                        bankNumber.setText(data[2].trim());
                        btnCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The copy button copies data[2] as split, before trimming, so any
                                // spaces around the number in the title are included.
                                TextHelper.copyMessage(DepositActivity.this,getResources().getString(R.string.bank_acc_copied),data[2]);
                            }
                        });
                        // The button is added before any click can happen, so its index in
                        // bankRbList equals position, which the listeners store in
                        // lastCheckedBankRadioPosition.
                        bankRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The manual radio-group step unchecks the previously chosen
                                // button, checks this one, and then records its index and the bank
                                // value used by the submit.
                                if(bankRbList.get(lastCheckedBankRadioPosition) != null){
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((RadioButton)view).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // Tapping anywhere on the row does the same as tapping its radio button.
                        // The button is found inside the clicked row rather than through the
                        // captured rb.
                        bankView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(bankRbList.get(lastCheckedBankRadioPosition) != null){
                                    bankRbList.get(lastCheckedBankRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton)view.findViewById(R.id.rb_bank)).setChecked(true);
                                lastCheckedBankRadioPosition = position;
                                chosenBankValue = bankEntity.getValue();
                            }
                        });
                        // The divider is hidden on the last bank row only, so the list does not
                        // end with a line.
                        if(infoEntity.getBanklist().size() == i+1){
                            lineView.setVisibility(View.GONE);
                        }
                        layoutBanks.addView(bankView);
                    }
                    // Type rows follow the same pattern as bank rows, with their own list and
                    // position, and store the type's string value in chosenTypeValue.
                    for(int i=0;i<infoEntity.getTypelist().size();i++){
                        final int position = i;
                        final TypeEntity typeEntity = infoEntity.getTypelist().get(i);
                        View typeView = layoutInflater.inflate(R.layout.view_type_item,null);
                        View lineView = typeView.findViewById(R.id.line_view);
                        ImageView typeImage = (ImageView) typeView.findViewById(R.id.iv_type_logo);
                        TextView typeName = (TextView) typeView.findViewById(R.id.tv_type);
                        final AppCompatRadioButton rb = (AppCompatRadioButton) typeView.findViewById(R.id.rb_type);
                        Picasso.with(DepositActivity.this).load(typeEntity.getMobile_image()).into(typeImage);
                        typeName.setText(typeEntity.getTitle());
                        typeRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The type group unchecks the previous type button, checks this
                                // one, and remembers its position and value.
                                if(typeRbList.get(lastCheckedTypeRadioPosition) != null){
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((RadioButton)view).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(typeRbList.get(lastCheckedTypeRadioPosition) != null){
                                    typeRbList.get(lastCheckedTypeRadioPosition).setChecked(false);
                                }
                                ((AppCompatRadioButton)view.findViewById(R.id.rb_type)).setChecked(true);
                                lastCheckedTypeRadioPosition = position;
                                chosenTypeValue = typeEntity.getValue();
                            }
                        });
                        // The divider is hidden under the last type row.
                        if(infoEntity.getTypelist().size() == i+1){
                            lineView.setVisibility(View.GONE);
                        }
                        layoutTypes.addView(typeView);
                    }
                    // Regular packages and retention packages share layoutPackages, packageRbList
                    // and lastCheckedPackagePosition, so they act as a single radio group.
                    for(int i=0;i<infoEntity.getPackages().size();i++){
                        final int position = i;
                        final PackageEntity packageEntity = infoEntity.getPackages().get(i);
                        View packageView = layoutInflater.inflate(R.layout.view_deposit_type,null);
                        View lineView = packageView.findViewById(R.id.line_view);
                        TextView packageName = (TextView) packageView.findViewById(R.id.tv_name);
                        ImageView ivIcon = (ImageView) packageView.findViewById(R.id.iv_icon);
                        final AppCompatRadioButton rb = (AppCompatRadioButton) packageView.findViewById(R.id.rb_package);
                        // The package value is used both as the visible label and as the value
                        // sent with the deposit.
                        packageName.setText(packageEntity.getValue());
                        packageRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(packageRbList.get(lastCheckedPackagePosition) != null){
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton)view).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        packageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(packageRbList.get(lastCheckedPackagePosition) != null){
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((AppCompatRadioButton)view.findViewById(R.id.rb_package)).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = packageEntity.getValue();
                            }
                        });
                        // The last regular package hides its divider only when no retention
                        // packages follow it. Otherwise the line separates the two kinds.
                        if(infoEntity.getPackages().size() == i+1 && infoEntity.getRpackages().isEmpty()){
                            lineView.setVisibility(View.GONE);
                        }
                        layoutPackages.addView(packageView);
                    }
                    for(int i=0;i<infoEntity.getRpackages().size();i++){
                        // Retention positions continue after the regular ones. For example, with 3
                        // packages and 2 retention packages these rows get positions 3 and 4,
                        // matching their indices in packageRbList.
                        final int position = i+infoEntity.getPackages().size();
                        final RetentionEntity retentionEntity = infoEntity.getRpackages().get(i);
                        View packageView = layoutInflater.inflate(R.layout.view_deposit_type,null);
                        View lineView = packageView.findViewById(R.id.line_view);
                        TextView packageName = (TextView) packageView.findViewById(R.id.tv_name);
                        ImageView ivIcon = (ImageView) packageView.findViewById(R.id.iv_icon);
                        final AppCompatRadioButton rb = (AppCompatRadioButton) packageView.findViewById(R.id.rb_package);
                        packageName.setText(retentionEntity.getValue());
                        packageRbList.add(rb);
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Because both kinds share one list and one position, choosing a
                                // retention package unchecks a previously chosen regular package,
                                // and the reverse.
                                if(packageRbList.get(lastCheckedPackagePosition) != null){
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((RadioButton)view).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = retentionEntity.getValue();
                            }
                        });
                        packageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(packageRbList.get(lastCheckedPackagePosition) != null){
                                    packageRbList.get(lastCheckedPackagePosition).setChecked(false);
                                }
                                ((AppCompatRadioButton)view.findViewById(R.id.rb_package)).setChecked(true);
                                lastCheckedPackagePosition = position;
                                chosenPackageValue = retentionEntity.getValue();
                            }
                        });
                        // The divider is hidden only under the very last retention row.
                        if(infoEntity.getRpackages().size() == i+1){
                            lineView.setVisibility(View.GONE);
                        }
                        layoutPackages.addView(packageView);
                    }
                }
            }

            @Override
            public void onFailure(Call<InfoEntity> call, Throwable t) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                ToastHelper.showErrorMessageAlert(DepositActivity.this,getResources().getString(R.string.server_error_message)).show();
            }
        });
    }


    /**
     * Makes sure the app's private images folder exists, then creates an empty entry in shared
     * external media and launches the camera to write the photo there. The URI is kept in
     * selectedImage for onActivityResult.
     */
    private void startCamera() {

        Log.d("Dev","StartCamera called");

        //Folder structure
        File myLocalFolder = getExternalFilesDir("images");
        //If folder not exist, create
        if(!myLocalFolder.exists()) {
            // mkdir creates only the last path segment, and its result is not checked.
            myLocalFolder.mkdir();
        }

        //Create a file name based on current time
        String fileName = "IMG-" + System.currentTimeMillis();

        //Open default camera to take photo
        ContentValues values = new ContentValues();
        // The current-millis title only labels the MediaStore entry. The file the camera writes is
        // chosen by the media provider.
        values.put(MediaStore.Images.Media.TITLE, fileName);
        // insert returns the content URI the camera app writes the full-size photo into, through
        // EXTRA_OUTPUT below.
        selectedImage = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read and write grant flags let the camera app access this content URI.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        // The same URI is also attached under the DESCRIPTION key. The gallery branch reads that
        // key from its result extras first.
        cameraIntent.putExtra(MediaStore.Images.Media.DESCRIPTION, selectedImage);
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedImage", selectedImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Both branches decode the chosen image off the UI thread, save a copy into the private
        // images folder, store its base64 form in depositEntity, and show it in the preview.
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // onPreExecute and onPostExecute run on the UI thread, so the dialog and preview
                // are touched only there, while doInBackground does the decoding and file I/O.
                new AsyncTask<Void,Void,Void>(){
                    private Bitmap finalBitmap ;
                    @Override
                    protected void onPreExecute() {
                        // pd must already exist, which holds once loadInfo has run in onCreate.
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
                        // This reads the URI set by startCamera, or restored from the instance
                        // state if the activity was recreated while the camera was open.
                        final Uri fileSrc = selectedImage;
                        ImageHelper.ImageProperty imageProperty = imageHelper.getPathFromCameraImage(DepositActivity.this, fileSrc);
                        // The three branches differ only in that rotateImage is applied when the
                        // reported orientation is 0 and the file's own rotation is 90. Every
                        // branch then scales, saves and encodes the same way.
                        if (imageProperty.getOrientation() == 0) {
                            if (imageHelper.getImageRotation(imageProperty.getPath()) == 90) {
                                try {
                                    BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                    imageOriginalOptions.inJustDecodeBounds = true;
                                    InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                    BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                    boundsStream.close();
                                    // decodeBitmap is given 480 and 800 as bounds, so the stored
                                    // and uploaded image is a reduced copy, not the full photo.
                                    Bitmap resizedImage = imageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);
                                    resizedImage = imageHelper.rotateImage(resizedImage);
                                    // If the images folder exists, it is deleted with its contents
                                    // and then recreated, so only the newest saved image stays in
                                    // it.
                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".png");
                                    if (!path.exists()) {
                                        path.mkdir();
                                    } else {
                                        if (path.isDirectory()) {
                                            DeleteRecursive(path);
                                        }
                                        path.mkdir();
                                    }

                                    // A leftover file with the same timestamped name is deleted
                                    // first, so the file written below always starts empty.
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

                                    // The scaled bitmap is written as PNG. The stream is closed
                                    // only when compress returns normally, because an IOException
                                    // jumps to the outer catch.
                                    FileOutputStream fos = new FileOutputStream(file);
                                    if (fos != null) {
                                        resizedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.close();
                                    }

                                    // finalBitmap is set only after the save succeeds. On an
                                    // IOException it stays null, the preview is cleared, and no
                                    // image is stored, so imageCheck blocks the submit.
                                    finalBitmap = resizedImage;
                                    // The base64 string, not the saved file, is what the deposit
                                    // request sends.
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
                                    Bitmap resizedImage = imageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);

                                    File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                    File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".png");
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
                                        resizedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                        fos.close();
                                    }

                                    finalBitmap = resizedImage;
                                    depositEntity.setImage(ImageHelper.getBase64ImageFromBitmap(finalBitmap));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                                imageOriginalOptions.inJustDecodeBounds = true;
                                InputStream boundsStream = getContentResolver().openInputStream(fileSrc);
                                BitmapFactory.decodeStream(boundsStream, null, imageOriginalOptions);
                                boundsStream.close();
                                Bitmap resizedImage = imageHelper.decodeBitmap(getContentResolver(), fileSrc, 480, 800);

                                File path = new File(getExternalFilesDir("images").getAbsolutePath());
                                File file = new File(getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".png");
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
                                    resizedImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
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
            // The gallery result is resolved to a file path, which decodeBitmap's path overload
            // needs.
            if (resultCode == RESULT_OK) {
                new AsyncTask<Void,Void,Void>(){
                    String fileSrc ;
                    Uri fileUri ;
                    Bitmap finalBitmap ;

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
                        // On API 21 and above, a URI under the DESCRIPTION extra is tried first.
                        // If the extras or the key are missing, the NullPointerException is caught
                        // and data.getData() is used instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //For lollipop or above
                            try {
                                fileUri = (Uri) data.getExtras().get(MediaStore.Images.Media.DESCRIPTION);
                            } catch (NullPointerException e) {
                                try {
                                    fileUri = data.getData();
                                } catch (NullPointerException e1) {
                                    fileUri = null;
                                }
                            }

                            // A non-null URI is turned into a path with the Android 6 helper.
                            // Otherwise, and on older APIs, the Android 4 helper works from the
                            // whole result intent.
                            if (fileUri != null) {
                                fileSrc = ImageHelper.getPathFromUriAndroid6(DepositActivity.this, fileUri);
                            } else {
                                fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                            }
                        } else {
                            //For kitkat or below
                            fileSrc = ImageHelper.getPathFromUriAndroid4(DepositActivity.this, data);
                        }

                        try {
                            BitmapFactory.Options imageOriginalOptions = new BitmapFactory.Options();
                            imageOriginalOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileSrc, imageOriginalOptions);
                            // The path overload of decodeBitmap uses the same 480 and 800 bounds
                            // as the camera path.
                            Bitmap resizedImage = imageHelper.decodeBitmap(fileSrc, 480, 800);

                            // As in the camera path, the images folder is wiped and recreated so
                            // only this newest copy remains.
                            File path = new File(getExternalFilesDir("images").getAbsolutePath());
                            File finalFile = new File(getExternalFilesDir("images").getAbsolutePath() + "/" + "IMG-" + System.currentTimeMillis() + ".png");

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
                                // Gallery images are compressed with 60 rather than the camera
                                // path's 90, and in both paths it is the bitmap that gets
                                // base64-encoded and sent.
                                resizedImage.compress(Bitmap.CompressFormat.PNG, 60, fos);
                                fos.close();
                            }

                            finalBitmap = resizedImage;
                            // This is the same image slot the camera path fills, so the last image
                            // processed from either source is the one submitted.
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
     * The camera's request code resumes startCamera, and the file picker's code reopens the
     * picker. The camera request needs every grant result; for the picker only the first entry of
     * grantResults is examined.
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
            if (grantResults.length > 0 && grantResults[0] == getPackageManager().PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
                i.setType("image/*");
                startActivityForResult(i, GALLERY_REQUEST_CODE);
            }
        }
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete on a
     * directory succeeds only once it is empty. A plain file skips the loop and is deleted
     * directly.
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
     * Returns true when the image is missing: null, empty, or whitespace only. A true result means
     * the submit must stop.
     */
    private boolean imageCheck(){
        return (depositEntity.getImage() == null || depositEntity.getImage().trim().length() <= 0);
    }
}
