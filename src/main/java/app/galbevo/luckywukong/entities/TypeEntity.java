package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * A deposit type; the value "cash" needs no account holder.
 */
public class TypeEntity implements Serializable {

    private String value;
    private String title;
    private String mobile_image;

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }
}
