/*
 * Gson parses a transaction log reply into one status word for the whole reply and a list of
 * entries, each with its own credit, date, status and remark. Every entry field is text, so any
 * amount or date arithmetic needs parsing by the caller.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Transaction log. value starts as an empty list, so an adapter can count it
 * before any reply arrives.
 */
public class TransactionEntity implements Serializable {

    private String status;
    /**
     * getValue returns this list itself, not a copy.
     */
    private List<TransactionValue> value = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<TransactionValue> getValue() {
        return value;
    }

    /**
     * Not static, so serializing an entry also serializes the enclosing TransactionEntity.
     */
    public class TransactionValue implements Serializable {

        private String credit;
        private String insertDate;
        private String status;
        private String remark;

        public String getCredit() {
            return credit;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }
    }
}
