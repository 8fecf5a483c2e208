/*
 * Holds one FAQDetail for each of the keys en, ms and zh, filled by Gson by name. A language
 * missing from the reply leaves its getter returning null.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * The FAQ page for each language.
 */
public class FAQEntity implements Serializable {

    private FAQDetail en;
    private FAQDetail ms;
    private FAQDetail zh;

    public FAQDetail getEn() {
        return en;
    }

    public FAQDetail getMs() {
        return ms;
    }

    public FAQDetail getZh() {
        return zh;
    }

    /**
     * Not static, so each FAQDetail holds a reference to its FAQEntity, and serializing a detail
     * also serializes the whole entity.
     */
    public class FAQDetail implements Serializable {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
