package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Daily bonus reply. angle is text, parsed to a float before the wheel turns.
 */
public class DailyLoginEntity implements Serializable {

    private boolean eligible;
    private String message;
    private String angle;

    public boolean isEligible() {
        return eligible;
    }

    public String getMessage() {
        return message;
    }

    public String getAngle() {
        return angle;
    }
}
