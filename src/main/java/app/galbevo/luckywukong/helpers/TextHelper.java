package app.galbevo.luckywukong.helpers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class TextHelper {
    // See if the text is empty or only spacing
    public static boolean isTextEmpty(String data){
        // A null value returns false, not true, so null passes as non-empty.
        return data != null && data.trim().length() <= 0;
    }
    // True if value is equal to or more than floorValue
    public static boolean isAtLeast(int value, int floorValue){
        return value >= floorValue;
    }
    // Check the bank field is not "0"
    public static boolean bankCheck(String value){
        // A null value throws NullPointerException.
        return !value.equals("0");
    }
    // Copy the value to clipboard and show the message
    public static void copyMessage(Context context, String message, String value){
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied value also serves as the clip label.
        ClipData clip = ClipData.newPlainText(value, value);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    // Check if two password are the same
    public static boolean passwordCompare(String oldPassword, String newPassword){
        // A null oldPassword throws NullPointerException; a null newPassword just gives false.
        return oldPassword.equals(newPassword);
    }
}
