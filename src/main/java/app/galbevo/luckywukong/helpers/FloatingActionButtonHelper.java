package app.galbevo.luckywukong.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.galbevo.luckywukong.activities.CustomerSupportActivity;

/**
 * Wires the floating live-chat button that several screens put in their layouts.
 */
public class FloatingActionButtonHelper {

    // The view with the given id opens the live chat
    public static void setUpFAB(final Activity activity, int id) {
        activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CustomerSupportActivity.class));
            }
        });
    }
}
