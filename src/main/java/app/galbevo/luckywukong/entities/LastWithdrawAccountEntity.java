package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * The account of the last withdrawal; bank is the bank value as text.
 */
public class LastWithdrawAccountEntity implements Serializable {

    private String bank;
    private String holder;
    private String account;

    public String getBank() {
        return bank;
    }

    public String getHolder() {
        return holder;
    }

    public String getAccount() {
        return account;
    }
}
