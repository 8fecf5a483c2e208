/*
 * Gson builds the list of game accounts from the reply, one GameAccountValue per account, with
 * login fields and package and url fields in a plain and a live_ form. There are no setters, so
 * the values only change when a new reply is parsed.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's game accounts. value starts as an empty list, so an adapter can
 * count it before any reply arrives.
 */
public class GameAccountEntity implements Serializable {

    /**
     * getValue hands out this list itself, not a copy, so a caller that changes it changes the
     * entity.
     */
    private List<GameAccountValue> value = new ArrayList<>();

    public List<GameAccountValue> getValue() {
        return value;
    }

    /**
     * Not static, so serializing one value also serializes the enclosing GameAccountEntity and all
     * of its accounts.
     */
    public class GameAccountValue implements Serializable {

        private String value;
        private String image;
        private String username;
        private String password;
        private String game_package;
        private String live_package;
        private String url;
        private String live_url;

        public String getValue() {
            return value;
        }

        public String getImage() {
            return image;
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

        public String getUrl() {
            return url;
        }

        public String getLive_url() {
            return live_url;
        }
    }
}
