package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Reply to a password change; the message is shown to the user.
 */
public class PasswordEntity implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }
}
