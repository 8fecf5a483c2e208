/*
 * Describes a prize wheel: a current token count and winning amount as numbers, and a list of
 * wheel definitions whose image, text and token-cost values are all kept as strings. The outer
 * object and each inner WheelList row are plain holders with paired accessors and no logic between
 * them.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.List;

public class WheelEntity implements Serializable {

    /**
     * Both primitives default to 0 when never set, so an absent value looks the same as a real
     * zero. Because currentWinning is a double, an amount built as 0.1 + 0.2 is held as
     * 0.30000000000000004 rather than exactly 0.3.
     */
    private int currentToken;
    private double currentWinning;
    private List<WheelList> wheelList;

    public List<WheelList> getWheelList() {
        return wheelList;
    }

    public void setWheelList(List<WheelList> wheelList) {
        this.wheelList = wheelList;
    }

    public int getCurrentToken() {
        return currentToken;
    }

    public void setCurrentToken(int currentToken) {
        this.currentToken = currentToken;
    }

    public double getCurrentWinning() {
        return currentWinning;
    }

    public void setCurrentWinning(double currentWinning) {
        this.currentWinning = currentWinning;
    }

    /**
     * WheelList is a non-static inner class, so each row carries a reference to its WheelEntity
     * and is serialized together with it.
     */
    public class WheelList implements Serializable {
        String wheelPhoto;
        String ringPhoto;
        String wheelMiddle;
        String wheelPointer;
        /**
         * Type is capitalized unlike its neighbours. If the row is read with Gson's default
         * naming, a key "type" would not fill it.
         */
        String Type;
        String wheelDesc;
        String wheelBG;
        /**
         * TokenRequired is a String while currentToken is an int, so comparing them needs a parse,
         * as in Integer.parseInt("5") <= 7. A null or non-numeric value makes parseInt throw
         * NumberFormatException.
         */
        String TokenRequired;

        public String getWheelPhoto() {
            return wheelPhoto;
        }

        public void setWheelPhoto(String wheelPhoto) {
            this.wheelPhoto = wheelPhoto;
        }

        public String getRingPhoto() {
            return ringPhoto;
        }

        public void setRingPhoto(String ringPhoto) {
            this.ringPhoto = ringPhoto;
        }

        public String getWheelMiddle() {
            return wheelMiddle;
        }

        public void setWheelMiddle(String wheelMiddle) {
            this.wheelMiddle = wheelMiddle;
        }

        public String getWheelPointer() {
            return wheelPointer;
        }

        public void setWheelPointer(String wheelPointer) {
            this.wheelPointer = wheelPointer;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getWheelDesc() {
            return wheelDesc;
        }

        public void setWheelDesc(String wheelDesc) {
            this.wheelDesc = wheelDesc;
        }

        public String getWheelBG() {
            return wheelBG;
        }

        public void setWheelBG(String wheelBG) {
            this.wheelBG = wheelBG;
        }

        public String getTokenRequired() {
            return TokenRequired;
        }

        public void setTokenRequired(String tokenRequired) {
            TokenRequired = tokenRequired;
        }
    }
}
