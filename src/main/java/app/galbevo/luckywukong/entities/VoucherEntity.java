/*
 * Holds a list of voucher entries, each a set of String attributes such as name, description,
 * expiry date, photo, mode and status, plus a String array of games. The outer class only stores
 * and returns the list. All per-voucher data lives in the inner TransactionValue rows, and each
 * row must be created against a VoucherEntity instance because it is an inner class.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.List;

public class VoucherEntity implements Serializable {

    private List<TransactionValue> voucher;

    public List<TransactionValue> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<TransactionValue> voucher) {
        this.voucher = voucher;
    }

    /**
     * Serializable like the outer class. Each entry also keeps a reference to its enclosing
     * VoucherEntity, which is serialized with it.
     */
    public class TransactionValue implements Serializable {

        /**
         * The ten fields are nine Strings and one String array, and all start as null. ExpiryDate
         * and ExpiryStatus are kept as text, so any date comparison or status check is left to the
         * caller.
         */
        private String VoucherName;
        private String VoucherDesc;
        private String ExpiryDate;
        /**
         * id and voucherID are separate fields with separate accessors, and nothing here links
         * them, so setting one leaves the other unchanged.
         */
        private String id;
        private String ExpiryStatus;
        private String VoucherPhoto;
        private String Mode;
        private String Status;
        private String voucherID;
        /**
         * The brackets placed after the name still make this a String[]. getGames returns this
         * very array, so writing into the returned array alters the voucher's stored games.
         */
        private String games[];


        public String[] getGames() {
            return games;
        }

        public void setGames(String[] games) {
            this.games = games;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVoucherPhoto() {
            return VoucherPhoto;
        }

        public void setVoucherPhoto(String voucherPhoto) {
            VoucherPhoto = voucherPhoto;
        }

        public String getMode() {
            return Mode;
        }

        public void setMode(String mode) {
            Mode = mode;
        }

        public String getStatus() {
            return Status;
        }

        /**
         * The parameter shares the field's name Status, so the this. qualifier is what makes the
         * assignment reach the field instead of the parameter.
         */
        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getVoucherName() {
            return VoucherName;
        }

        public void setVoucherName(String voucherName) {
            VoucherName = voucherName;
        }

        public String getVoucherDesc() {
            return VoucherDesc;
        }

        public void setVoucherDesc(String voucherDesc) {
            VoucherDesc = voucherDesc;
        }

        public String getExpiryDate() {
            return ExpiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.ExpiryDate = expiryDate;
        }

        public String getExpiryStatus() {
            return ExpiryStatus;
        }

        public void setExpiryStatus(String expiryStatus) {
            this.ExpiryStatus = expiryStatus;
        }

        public String getVoucherID() {
            return voucherID;
        }

        public void setVoucherID(String voucherID) {
            this.voucherID = voucherID;
        }
    }
}
