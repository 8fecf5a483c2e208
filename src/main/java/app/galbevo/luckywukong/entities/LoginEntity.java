package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Reply to a login: the session token and the account's name and password.
 */
public class LoginEntity implements Serializable {

    private String token;
    private String account;
    private String password;

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
