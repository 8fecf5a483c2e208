package app.galbevo.luckywukong.entities;

/**
 * Holds the receipt image of a deposit as base64 text.
 */
public class DepositEntity {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
