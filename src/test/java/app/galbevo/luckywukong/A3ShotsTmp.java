package app.galbevo.luckywukong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import app.galbevo.luckywukong.activities.*;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.entities.LoginEntity;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class A3ShotsTmp {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/a3shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        TestSupport.server();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        String phone = "01" + (10000000 + new Random().nextInt(89999999));
        Map<String, String> s = Sha1Helper.getSecret();
        String m = api.userRegister("", phone, s.get("millis"), s.get("secret"), Constant.getCompany(), Constant.getAgent(), "en", "t").execute().body().getMessage();
        s = Sha1Helper.getSecret();
        LoginEntity login = api.userLogin("", phone, m.substring(m.length() - 6), s.get("millis"), s.get("secret"), Constant.getAgent(), "en").execute().body();
        PreferenceHelper.setPref("skfas8dkkaksd", login.getToken());
        Intent i = new Intent().putExtra("game", "918Kiss").putExtra("value", "SCR888").putExtra("username", "lw" + phone).putExtra("password", "abcd1234")
                .putExtra("image", TestSupport.server() + "img/game-scr888.png").putExtra("pack", "x").putExtra("livepack", "").putExtra("url", "u").putExtra("liveurl", "");
        ActionActivity a = Robolectric.buildActivity(ActionActivity.class, i).setup().get();
        TestSupport.idleFor(1000);
        shot(a.getWindow().getDecorView(), "action");
        a.findViewById(R.id.rl_deposit).performClick();
        TestSupport.idleFor(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "binding");
        BankActivity b = Robolectric.buildActivity(BankActivity.class, new Intent()).setup().get();
        TestSupport.idleFor(1500);
        shot(b.getWindow().getDecorView(), "banks");
        s = Sha1Helper.getSecret();
        api.withdrawalBinding(Constant.getHeader(), s.get("secret"), s.get("millis"), "en", Constant.getAgent(), "1122334455", "Ali", "2").execute();
        NewWithdrawActivity w = Robolectric.buildActivity(NewWithdrawActivity.class, new Intent().putExtra("value", "SCR888")).setup().get();
        TestSupport.idleFor(1500);
        shot(w.getWindow().getDecorView(), "withdraw");
        PreferenceHelper.clearAll();
        BeforeLoginActivity h = Robolectric.buildActivity(BeforeLoginActivity.class, new Intent()).setup().get();
        TestSupport.idleFor(2000);
        shot(h.getWindow().getDecorView(), "lobby");
    }
}
