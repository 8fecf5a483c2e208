/*
 * Gson fills the notice from the reply. The integer version lets a caller compare notices, and the
 * field tittle keeps the reply's own key spelling.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Maintenance notice; a new version shows it once.
 */
public class MaintenanceEntity implements Serializable {

    /**
     * An int, so a missing key reads as 0.
     */
    private int version;
    private String tittle;
    private String description;

    public int getVersion() {
        return version;
    }

    public String getTittle() {
        return tittle;
    }

    public String getDescription() {
        return description;
    }
}
