/*
 * The launcher, restarted by every language switch. It applies the language stored under
 * key00000003, sets the three-days-without-login reminder and hands over to BeforeLoginActivity
 * with the extras it was started with (a push message's mode, value, tittle, url and WhatsApp).
 */
package app.galbevo.luckywukong.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import app.galbevo.luckywukong.helpers.MyBroadcastReceiver;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.TextHelper;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceHelper.init(this);

        // Same steps as the language spinners; nothing stored keeps the device language.
        String language = PreferenceHelper.getStringPref("key00000003");
        if (!TextHelper.isTextEmpty(language)) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }

        // The same PendingIntent each start, so set() replaces the previous alarm: the reminder
        // fires only after three days without a start.
        Intent alarmIntent = new Intent(this, MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_DAY, pendingIntent);

        Intent i = new Intent(this, BeforeLoginActivity.class);
        if (getIntent().getExtras() != null) {
            i.putExtras(getIntent().getExtras());
        }
        startActivity(i);
        finish();
    }
}
