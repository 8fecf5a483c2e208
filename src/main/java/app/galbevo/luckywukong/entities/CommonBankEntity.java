package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * A bank the user can withdraw to. title holds "name : holder : number".
 */
public class CommonBankEntity implements Serializable {

    private int value;
    private String title;
    private String mobile_image;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }
}
