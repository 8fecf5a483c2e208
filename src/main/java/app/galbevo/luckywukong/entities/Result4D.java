/*
 * Models a 4D results response as seven Child4D entries, one per named draw source, plus a status
 * and a message. Gson's SerializedName annotations bind each JSON key to its field, so Java field
 * names can differ from the keys while the getters follow the field names.
 */
package app.galbevo.luckywukong.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result4D implements Serializable {

    @SerializedName("magnum")
    private Child4D magnum;
    @SerializedName("damacai")
    private Child4D damacai;
    @SerializedName("toto")
    private Child4D toto;
    @SerializedName("singaporePool")
    private Child4D singaporePool;
    /**
     * The key "sandakan" fills the field sandakanSTC, which is read back through getSandakanSTC;
     * "sarawak" and sarawakCash below work the same way. Changing an annotation value must match
     * the JSON, while renaming the field only changes the accessor names.
     */
    @SerializedName("sandakan")
    private Child4D sandakanSTC;
    @SerializedName("sarawak")
    private Child4D sarawakCash;
    @SerializedName("sabah88")
    private Child4D sabah88;
    /**
     * status and message carry no annotation, so Gson matches them by their own field names. Any
     * draw source whose key is absent leaves its Child4D field null, so callers must check it
     * before reading prizes from it.
     */
    private String status,message;

    public Child4D getMagnum() {
        return magnum;
    }

    public void setMagnum(Child4D magnum) {
        this.magnum = magnum;
    }

    public Child4D getDamacai() {
        return damacai;
    }

    public void setDamacai(Child4D damacai) {
        this.damacai = damacai;
    }

    public Child4D getToto() {
        return toto;
    }

    public void setToto(Child4D toto) {
        this.toto = toto;
    }

    public Child4D getSingaporePool() {
        return singaporePool;
    }

    public void setSingaporePool(Child4D singaporePool) {
        this.singaporePool = singaporePool;
    }

    public Child4D getSandakanSTC() {
        return sandakanSTC;
    }

    public void setSandakanSTC(Child4D sandakanSTC) {
        this.sandakanSTC = sandakanSTC;
    }

    public Child4D getSarawakCash() {
        return sarawakCash;
    }

    public void setSarawakCash(Child4D sarawakCash) {
        this.sarawakCash = sarawakCash;
    }

    public Child4D getSabah88() {
        return sabah88;
    }

    public void setSabah88(Child4D sabah88) {
        this.sabah88 = sabah88;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
