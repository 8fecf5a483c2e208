/*
 * Gson fills the four string fields by name from the reply. There are no setters, so a package
 * only changes when a new reply is parsed, and a key missing from the reply leaves its getter
 * returning null.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * A deposit bonus package.
 */
public class PackageEntity implements Serializable {

    private String packageId;
    private String value;
    private String description;
    private String image;

    public String getPackageId() {
        return packageId;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
