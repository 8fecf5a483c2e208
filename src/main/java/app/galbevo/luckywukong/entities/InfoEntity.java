/*
 * Gathers many pieces of configuration and account data into one serializable object. It holds
 * lists of games, contacts, banks, types, packages and retention entries; single nested objects
 * for FAQ, Android version, maintenance screen and last withdrawal account; and a marquee string,
 * game type names, four withdrawal strings and a deposit limit. Each field is read and written
 * only through its own accessor, with no checks or derived values, so the object is a plain holder
 * filled by whoever builds it.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoEntity implements Serializable{
    /**
     * Every list and nested object stays null until set. The getters hand back the stored list
     * itself, so a caller that adds to or clears it changes this object's contents too.
     */
    private List<GamesEntity> games;
    private List<ContactEntity> contacts;
    private FAQEntity faq;
    private List<BankEntity> banklist;
    private List<TypeEntity> typelist;
    private List<PackageEntity> packages;
    private List<RetentionEntity> retention;
    private LastWithdrawAccountEntity last_withdraw_account;
    private List<CommonBankEntity> malaysiabank;
    private String marquee;
    /**
     * gametypes and gametypesname are declared as ArrayList, not List like the other collections,
     * so their setters accept only ArrayList instances.
     */
    private ArrayList<String> gametypes;
    private ArrayList<String> gametypesname;
    private VersionEntity androidVersion;
    /**
     * Four String fields share one declaration. Under Gson's default naming, each is read from the
     * key spelled exactly like the field, so BwithdawalAcc is filled only from a key BwithdawalAcc
     * with its capital B.
     */
    private String withdrawalAccBind, BwithdawalAcc, BwithdawalBank, BwithdawalName;
    private MaintenanceEntity maintenanceScreen;
    /**
     * As a primitive int, depositlimit reads 0 when never set, so callers cannot tell an absent
     * limit from a limit of zero.
     */
    private int depositlimit;

    public List<GamesEntity> getGames() {
        return games;
    }

    public void setGames(List<GamesEntity> games) {
        this.games = games;
    }

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
    }

    public FAQEntity getFaq() {
        return faq;
    }

    public void setFaq(FAQEntity faq) {
        this.faq = faq;
    }

    public List<BankEntity> getBanklist() {
        return banklist;
    }

    public void setBanklist(List<BankEntity> banklist) {
        this.banklist = banklist;
    }

    public List<TypeEntity> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypeEntity> typelist) {
        this.typelist = typelist;
    }

    public List<PackageEntity> getPackages() {
        return packages;
    }

    public void setPackages(List<PackageEntity> packages) {
        this.packages = packages;
    }

    /**
     * The underscored field name carries into the accessor names getLast_withdraw_account and
     * setLast_withdraw_account. Under field-name key matching, the key is last_withdraw_account.
     */
    public LastWithdrawAccountEntity getLast_withdraw_account() {
        return last_withdraw_account;
    }

    public void setLast_withdraw_account(LastWithdrawAccountEntity last_withdraw_account) {
        this.last_withdraw_account = last_withdraw_account;
    }

    public List<CommonBankEntity> getMalaysiabank() {
        return malaysiabank;
    }

    public void setMalaysiabank(List<CommonBankEntity> malaysiabank) {
        this.malaysiabank = malaysiabank;
    }

    public String getMarquee() {
        return marquee;
    }

    public void setMarquee(String marquee) {
        this.marquee = marquee;
    }

    public ArrayList<String> getGametypes() {
        return gametypes;
    }

    public void setGametypes(ArrayList<String> gametypes) {
        this.gametypes = gametypes;
    }

    public ArrayList<String> getGametypesname() {
        return gametypesname;
    }

    public void setGametypesname(ArrayList<String> gametypesname) {
        this.gametypesname = gametypesname;
    }

    public VersionEntity getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(VersionEntity androidVersion) {
        this.androidVersion = androidVersion;
    }

    /**
     * This getter returns the retention field although the accessor pair is named Rpackages. A
     * search for getRetention finds nothing, and this getter is the way to read that list.
     */
    public List<RetentionEntity> getRpackages() {
        return retention;
    }

    public void setRpackages(List<RetentionEntity> retentionRpacks) {
    }

    public String getWithdrawalAccBind() {return withdrawalAccBind;}

    public void setWithdrawalAccBind(String withdrawalAccBind) {this.withdrawalAccBind = withdrawalAccBind;}

    public MaintenanceEntity getMaintenanceScreen() {
        return maintenanceScreen;
    }

    public void setMaintenanceScreen(MaintenanceEntity maintananceScreen) {
        this.maintenanceScreen = maintananceScreen;
    }

    public String getBwithdawalAcc() {
        return BwithdawalAcc;
    }

    public void setBwithdawalAcc(String bwithdawalAcc) {
        BwithdawalAcc = bwithdawalAcc;
    }

    public String getBwithdawalBank() {
        return BwithdawalBank;
    }

    public void setBwithdawalBank(String bwithdawalBank) {
        BwithdawalBank = bwithdawalBank;
    }

    public String getBwithdawalName() {
        return BwithdawalName;
    }

    public void setBwithdawalName(String bwithdawalName) {
        BwithdawalName = bwithdawalName;
    }

    public int getDepositlimit() {
        return depositlimit;
    }

    public void setDepositlimit(int depositlimit) {
        this.depositlimit = depositlimit;
    }
}
