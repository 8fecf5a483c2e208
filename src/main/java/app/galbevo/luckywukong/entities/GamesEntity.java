/*
 * One lobby entry as Gson parses it: display fields (title, imagev2), login fields, package and
 * url fields in a plain and a live_ form, and two flags. special_page goes together with
 * special_page_url, and mobile is a plain flag.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * One game of the lobby. type may name several game types, matched by substring.
 */
public class GamesEntity implements Serializable {

    private String title;
    private String value;
    private String type;
    private String imagev2;
    private String url;
    private String username;
    private String password;
    private String game_package;
    private String live_package;
    private String live_url;
    /**
     * A primitive, so a reply without this key gives false rather than null; the same holds for
     * mobile.
     */
    private boolean special_page;
    private String special_page_url;
    private boolean mobile;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getImagev2() {
        return imagev2;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getGame_package() {
        return game_package;
    }

    public String getLive_package() {
        return live_package;
    }

    public String getLive_url() {
        return live_url;
    }

    public boolean isSpecial_page() {
        return special_page;
    }

    public String getSpecial_page_url() {
        return special_page_url;
    }

    public boolean isMobile() {
        return mobile;
    }
}
