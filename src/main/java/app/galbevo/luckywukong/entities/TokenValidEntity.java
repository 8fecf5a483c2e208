package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Reply of the calls that answer with a status word and a message.
 */
public class TokenValidEntity implements Serializable {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
