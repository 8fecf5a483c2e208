/*
 * Parses the news reply into two lists: results, holding posts of every type and post kind, and
 * banners. NewsChildFragment filters results by type and hands a post to NewsDetailActivity, while
 * the banners go to its parent NewsFragment. A WINNER post carries its winners in winnerText,
 * which WinnerGridAdapter lays out as a grid.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.List;

/**
 * News items and banners. A ChildNewsEntity put in an intent carries its NewsEntity.
 */
public class NewsEntity implements Serializable {

    /**
     * Iterated in reply order by NewsChildFragment, which keeps that order in each filtered list.
     */
    private List<ChildNewsEntity> results;
    private List<NewsBanner> banners;

    public List<ChildNewsEntity> getResults() {
        return results;
    }

    public List<NewsBanner> getBanners() {
        return banners;
    }

    /**
     * post is WINNER, VIDEO or IMAGE; type is NEWS, SYSTEM or EVENTS.
     */
    public class ChildNewsEntity implements Serializable {

        /**
         * Text, not a number. NewsChildFragment passes it as the key to the read-status database.
         */
        private String id;
        private String title;
        private String type;
        private String post;
        private String insertDate;
        private String image;
        private String text;
        private String videoLink;
        /**
         * The list that WinnerGridAdapter receives for a WINNER post.
         */
        private List<WinnerText> winnerText;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getPost() {
            return post;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }

        public String getVideoLink() {
            return videoLink;
        }

        public List<WinnerText> getWinnerText() {
            return winnerText;
        }
    }

    /**
     * One winner of a WINNER post: picture and caption.
     */
    public class WinnerText implements Serializable {

        private String image;
        private String text;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * One banner. Its title, image and url become BannerFragment arguments, and a banner with no
     * url is shown but cannot be clicked.
     */
    public class NewsBanner implements Serializable {

        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
