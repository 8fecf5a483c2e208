package app.galbevo.luckywukong.activities;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class A2ShotTmp {

    static void shot(View v, String name) throws Exception {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/a2-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void click(AfterLoginActivity a, int id) { a.findViewById(id).performClick(); TestSupport.idleFor(800); }

    @Test
    public void shots() throws Exception {
        AfterLoginActivityTest t = new AfterLoginActivityTest();
        t.setUp();
        t.tabsSwitchTheContentAndMoreOpensTheSheet();
        java.lang.reflect.Field f = AfterLoginActivityTest.class.getDeclaredField("activity");
        f.setAccessible(true);
        AfterLoginActivity a = (AfterLoginActivity) f.get(t);
        ShadowDialog.getLatestDialog();
        click(a, R.id.btn_games);
        shot(a.getWindow().getDecorView(), "home");
        a.findViewById(R.id.btn_user).performClick();
        TestSupport.idleFor(1500);
        shot(a.getWindow().getDecorView(), "profile");
        a.findViewById(R.id.btn_about_us).performClick();
        TestSupport.idleFor(300);
        a.findViewById(R.id.btn_daily_bonus).performClick();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "picker");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_wukong_yellow).performClick();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cards");
    }
}
