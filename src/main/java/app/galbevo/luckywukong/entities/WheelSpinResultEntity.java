/*
 * Carries the outcome of one wheel spin as five strings: a status, a message, and the tokens left,
 * credits won and spin angle. There is no logic here, so numeric use of the last three depends on
 * the caller parsing them.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

public class WheelSpinResultEntity implements Serializable{
    private String status;
    /**
     * TokenLeft, CreditsWon and SpinAngle keep the text as given, so a value like "12.5" stays a
     * string here, and null means the field was never set.
     */
    private String TokenLeft;
    private String CreditsWon;
    private String SpinAngle;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTokenLeft() {
        return TokenLeft;
    }

    public void setTokenLeft(String tokenLeft) {
        TokenLeft = tokenLeft;
    }

    public String getCreditsWon() {
        return CreditsWon;
    }

    public void setCreditsWon(String creditsWon) {
        CreditsWon = creditsWon;
    }

    public String getSpinAngle() {
        return SpinAngle;
    }

    public void setSpinAngle(String spinAngle) {
        SpinAngle = spinAngle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
