package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * A contact channel: type is whatsapp, wechat or facebook.
 */
public class ContactEntity implements Serializable {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
