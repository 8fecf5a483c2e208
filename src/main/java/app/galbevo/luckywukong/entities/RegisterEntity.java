package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Reply to register and forgot password; the message is shown to the user.
 */
public class RegisterEntity implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }
}
