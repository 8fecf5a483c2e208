/*
 * The constructor must get the fragment's inflated view, because each lookup searches that view by
 * id. unbind sets the three fields to null and forgets the fragment, so these views read as null
 * afterwards. The fields are cleared through this binding's own target reference, which unbind
 * nulls first, so a second call fails at once.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for GameLobbyMainFragment; it fills and clears the tabs, pager and language
 * spinner.
 */
public class GameLobbyMainFragment_ViewBinding implements Unbinder {
    private GameLobbyMainFragment target;

    @UiThread
    public GameLobbyMainFragment_ViewBinding(GameLobbyMainFragment target, View source) {
        this.target = target;

        // Throws when the id is missing or the view is not of the given class; the string names
        // the field in that error message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_language, "field 'spinner'", AppCompatSpinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameLobbyMainFragment target = this.target;
        // Guards against a second unbind, which finds target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.vpMain = null;
        target.spinner = null;
    }
}
