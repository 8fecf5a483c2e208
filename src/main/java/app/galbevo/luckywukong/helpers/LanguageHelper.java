/*
 * Reports the language code of the device's default locale, such as "en", as a string.
 */
package app.galbevo.luckywukong.helpers;

import java.util.Locale;

public class LanguageHelper {

    public static String getCurrentLanguage(){
        Locale currentLocale = Locale.getDefault();
        return currentLocale.getLanguage();
    }
}
