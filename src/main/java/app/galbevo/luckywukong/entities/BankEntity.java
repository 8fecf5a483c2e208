/*
 * Gson fills these fields from the reply by their names, so each field name must match its JSON
 * key. There are no setters, and nothing here splits the title.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * A deposit bank. title holds "name : holder : number".
 */
public class BankEntity implements Serializable {

    private int value;
    private String title;
    private String mobile_image;
    private String mobile_image_deposit;

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_image() {
        return mobile_image;
    }

    public String getMobile_image_deposit() {
        return mobile_image_deposit;
    }
}
