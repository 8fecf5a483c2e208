/*
 * Builds time-stamped authorization values. getSecret appends a fixed key to the current epoch
 * milliseconds and SHA-1 hashes the ISO-8859-1 bytes of that text. It returns the milliseconds and
 * the lowercase hex digest together in a map, or null if hashing fails.
 */
package app.galbevo.luckywukong.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Sha1Helper {
    /**
     * Writes two lowercase hex digits per byte, high nibble first, so 0xA7 gives "a7" and a
     * 20-byte digest gives 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            // The mask keeps the value in 0–15 even for negative bytes.
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            // The loop runs exactly twice: once with the high nibble, then with the low nibble set
            // at the end of the first pass.
            do {
                // Values 10–15 map to 'a'–'f', so 12 becomes 'c'.
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
    // SHA-1 hash of the text as a lowercase hex string
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }
    // Get the current secret string and timestamp for authorization
    public static Map<String,String> getSecret(){
        String timeStamp = "";
        String textToHash = "";
        String secret = "";
        String secretKey = "YOUR_SECRET_KEY";
        Map<String,String> parameters = null;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            timeStamp = String.valueOf(currentTimeMillis);
            // The timestamp sent and the hashed prefix come from the same millis value, so they
            // always agree.
            textToHash = currentTimeMillis + secretKey;
            secret = SHA1(textToHash);
            parameters = new HashMap<>();
            parameters.put("millis", timeStamp);
            parameters.put("secret", secret);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Callers get null rather than an exception and must check for it.
            parameters = null;
        }
        return parameters;
    }
}
