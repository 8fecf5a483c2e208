/*
 * Declares the backend endpoints as a Retrofit interface: Retrofit turns each method into an HTTP
 * request, with annotated parameters becoming headers or form fields. The caller then executes or
 * enqueues the returned Call and gets the body deserialized into the named entity by whatever
 * converter the Retrofit instance was built with. All but one method are form-encoded POSTs to
 * paths relative to the base URL. Each of these sends the same core group: an Authorization header
 * plus secret, millis, agent and language fields, with endpoint-specific fields alongside. The one
 * GET, get4dResult, takes its whole address from the caller instead.
 */
package app.galbevo.luckywukong.controllers;

import app.galbevo.luckywukong.entities.DailyLoginEntity;
import app.galbevo.luckywukong.entities.Date4D;
import app.galbevo.luckywukong.entities.GameAccountEntity;
import app.galbevo.luckywukong.entities.InfoEntity;
import app.galbevo.luckywukong.entities.LoginEntity;
import app.galbevo.luckywukong.entities.NewsEntity;
import app.galbevo.luckywukong.entities.PasswordEntity;
import app.galbevo.luckywukong.entities.RankingEntity;
import app.galbevo.luckywukong.entities.RegisterEntity;
import app.galbevo.luckywukong.entities.Result4D;
import app.galbevo.luckywukong.entities.TokenValidEntity;
import app.galbevo.luckywukong.entities.TransactionEntity;
import app.galbevo.luckywukong.entities.VoucherEntity;
import app.galbevo.luckywukong.entities.WheelEntity;
import app.galbevo.luckywukong.entities.WheelSpinResultEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Sends only the shared core fields, and the answer comes back as a TokenValidEntity, the same
     * type most write endpoints below also use.
     */
    @FormUrlEncoded
    @POST("check_withdrawal_acc")
    Call<TokenValidEntity> checkBinding(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                        @Field("language") String lang, @Field("agent") String agent);

    /**
     * Adds the three withdrawal account fields to the core group; all are sent as plain strings,
     * so any validation happens before the call or on the server.
     */
    @FormUrlEncoded
    @POST("update_withdrawal")
    Call<TokenValidEntity> withdrawalBinding(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                              @Field("language") String lang, @Field("agent") String agent, @Field("withdrawalAccNum") String withdrawalAccNum,
                                              @Field("withdrawalAccName") String withdrawalAccName, @Field("withdrawalBank") String withdrawalBank);

    /**
     * Uses the same core fields as checkBinding but maps the answer to VoucherEntity instead.
     */
    @FormUrlEncoded
    @POST("voucher_check")
    Call<VoucherEntity> checkVoucher(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                     @Field("language") String lang, @Field("agent") String agent);

    @FormUrlEncoded
    @POST("voucher_redeem")
    Call<TokenValidEntity> redeemVoucher(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                         @Field("language") String lang, @Field("agent") String agent,
                                         @Field("mode") String mode, @Field("voucherID") String voucherID, @Field("voucherTypeID") String voucherTypeID,
                                         @Field("game") String game);


    /**
     * The parameter named game is sent under the form key "type", so the server sees type=<value>.
     */
    @FormUrlEncoded
    @POST("wheel_spin")
    Call<WheelSpinResultEntity> wheelSpin(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                          @Field("language") String language, @Field("agent") String agent, @Field("type") String game);

    /**
     * Here the parameter named game is sent under the key "company".
     */
    @FormUrlEncoded
    @POST("wheel_info")
    Call<WheelEntity> wheelInfo(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String Millis,
                                @Field("language") String language, @Field("agent") String agent, @Field("company") String game);

    /**
     * Also sends the device identifier as deviceUDID, and shares DailyLoginEntity with
     * dailyLoginRequest below.
     */
    @FormUrlEncoded
    @POST("daily_spin")
    Call<DailyLoginEntity> dailySpin(@Header("Authorization") String Token, @Field("deviceUDID") String udid, @Field("secret") String secret, @Field("millis") String Millis,
                                     @Field("language") String language, @Field("agent") String agent);

    @FormUrlEncoded
    @POST("daily_login_request")
    Call<DailyLoginEntity> dailyLoginRequest(@Header("Authorization") String Token, @Field("deviceUDID") String udid, @Field("secret") String secret, @Field("millis") String Millis,
                                             @Field("language") String language, @Field("agent") String agent);

    /**
     * Credentials travel as the form fields login and password in the request body alongside the
     * core fields.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginEntity> userLogin(@Header("Authorization") String Token, @Field("login") String username, @Field("password") String password, @Field("millis") String Millis,
                                @Field("secret") String secret, @Field("agent") String Agent, @Field("language") String Language);

    /**
     * Registration is keyed by phone number only, with company and source sent as extra strings.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterEntity> userRegister(@Header("Authorization") String Token, @Field("phoneNumber") String phonenumber, @Field("millis") String Millis,
                                     @Field("secret") String secret, @Field("company") String company,
                                     @Field("agent") String Agent, @Field("language") String Language, @Field("source") String source);

    /**
     * The forgot-password flow reuses RegisterEntity for its response.
     */
    @FormUrlEncoded
    @POST("forget_password")
    Call<RegisterEntity> userForgetPassword(@Header("Authorization") String Token, @Field("phoneNumber") String phonenumber, @Field("millis") String Millis,
                                      @Field("secret") String secret,
                                      @Field("agent") String Agent, @Field("language") String Language);

    /**
     * Posts to the same info path as userInfoWithWithdraw but without the showWithdraw field.
     */
    @FormUrlEncoded
    @POST("info")
    Call<InfoEntity> userInfo(@Header("Authorization") String Token, @Field("millis") String Millis, @Field("secret") String secret,
                              @Field("agent") String agent, @Field("language") String Language);

    /**
     * The boolean is converted to the text "true" or "false" before it is form-encoded.
     */
    @FormUrlEncoded
    @POST("info")
    Call<InfoEntity> userInfoWithWithdraw(@Header("Authorization") String Token, @Field("showWithdraw") boolean isShowWithdraw, @Field("millis") String Millis, @Field("secret") String secret,
                                          @Field("agent") String agent, @Field("language") String Language);

    /**
     * The Java parameter packageID is sent under the key "package", and bonusID under the key
     * "packageID". The image goes as an ordinary form string, so the caller must already have
     * turned it into text.
     */
    @FormUrlEncoded
    @POST("deposit")
    Call<TokenValidEntity> createDeposit(@Header("Authorization") String Token, @Field("credit") String credit, @Field("bankTime") String bankTime,
                                         @Field("type") String type, @Field("bankAcc") String bankAcc, @Field("game") String game, @Field("image") String image,
                                         @Field("millis") String millis, @Field("secret") String secret,
                                         @Field("agent") String agent, @Field("language") String Language, @Field("package") String packageID,
                                         @Field("packageID") String bonusID , @Field("bankaccholder") String bankHolder, @Field("retentionPackage") boolean retentionPackage);

    /**
     * Sends the amount and the user's bank name, holder name and number as strings, tagged with
     * the target game.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<TokenValidEntity> createWithdraw(@Header("Authorization") String Token, @Field("credit") String credit, @Field("userBank") String userBank, @Field("userBankName") String userBankName,
                                          @Field("userBankNo") String userBankNo, @Field("game") String game,
                                          @Field("millis") String millis, @Field("secret") String secret,
                                          @Field("agent") String agent, @Field("language") String Language);

    /**
     * The boolean newversion flag is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("get_news_announcement")
    Call<NewsEntity> getNews(@Header("Authorization") String Token, @Field("millis") String Millis, @Field("secret") String secret,
                             @Field("agent") String agent, @Field("language") String Language, @Field("newversion") boolean news);

    /**
     * Uses only the core fields, and the response is mapped to GameAccountEntity.
     */
    @FormUrlEncoded
    @POST("my_game_accounts")
    Call<GameAccountEntity> getGameAccounts(@Header("Authorization") String Token, @Field("millis") String Millis, @Field("secret") String secret,
                                            @Field("agent") String agent, @Field("language") String Language);

    /**
     * type and game narrow which transactions the server returns.
     */
    @FormUrlEncoded
    @POST("transaction_log")
    Call<TransactionEntity> getLog(@Header("Authorization") String Token, @Field("type") String type, @Field("game") String game,
                                   @Field("millis") String millis, @Field("secret") String secret,
                                   @Field("agent") String agent, @Field("language") String Language);

    /**
     * Posts to my_profile, with mode telling the server which profile action to run, alongside the
     * old and new passwords.
     */
    @FormUrlEncoded
    @POST("my_profile")
    Call<PasswordEntity> changePassword(@Header("Authorization") String Token, @Field("mode") String mode, @Field("oldPassword") String oldPassword,
                                        @Field("newPassword") String newPassword, @Field("millis") String millis, @Field("secret") String secret,
                                        @Field("agent") String agent, @Field("language") String Language);

    /**
     * Uses only the core fields and maps the answer to TokenValidEntity.
     */
    @FormUrlEncoded
    @POST("token_valid")
    Call<TokenValidEntity> checkToken(@Header("Authorization") String Token, @Field("millis") String millis, @Field("secret") String secret,
                                      @Field("agent") String agent, @Field("language") String Language);

    /**
     * Sends the messaging token under the key fcmToken together with the core fields.
     */
    @FormUrlEncoded
    @POST("register_fcm")
    Call<TokenValidEntity> registerFCMToken(@Header("Authorization") String Token, @Field("fcmToken") String fcmToken, @Field("millis") String millis, @Field("secret") String secret,
                                            @Field("agent") String agent, @Field("language") String Language);

    @GET()
    Call<Result4D> get4dResult(@Url String Record);

    /**
     * The date is sent as three separate string fields, year, month and day.
     */
    @FormUrlEncoded
    @POST("get_4d_result")
    Call<Result4D> get4dResultWithTime(@Header("Authorization") String Token, @Field("millis") String millis, @Field("secret") String secret,
                                       @Field("agent") String agent, @Field("language") String Language, @Field("year") String year, @Field("month") String month, @Field("day") String day);


    /**
     * Uses only the core fields, and the response is mapped to Date4D.
     */
    @FormUrlEncoded
    @POST("get_4d_date")
    Call<Date4D> get4DDate(@Header("Authorization") String Token, @Field("millis") String millis, @Field("secret") String secret,
                           @Field("agent") String agent, @Field("language") String Language);

    /**
     * Uses only the core fields, and the response is mapped to RankingEntity.
     */
    @FormUrlEncoded
    @POST("weekly_ranking")
    Call<RankingEntity> weeklyRanking(@Header("Authorization") String Token, @Field("secret") String secret, @Field("millis") String millis,
                                      @Field("language") String Language, @Field("agent") String agenttext);
}
