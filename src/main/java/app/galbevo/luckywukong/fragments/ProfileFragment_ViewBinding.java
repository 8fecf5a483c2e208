/*
 * Copies the six profile views from the inflated layout into ProfileFragment's fields when the
 * fragment is bound, and sets them back to null in unbind. Each lookup throws if its id is absent
 * or the view has another type.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for ProfileFragment; it fills and clears the profile views.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        // The quoted text only names the field in the error raised when the view is missing or of
        // the wrong type.
        target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
        target.lvGameAccounts = Utils.findRequiredViewAsType(source, R.id.lv_game_accounts, "field 'lvGameAccounts'", ListView.class);
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.btnChangePassword = Utils.findRequiredViewAsType(source, R.id.btn_change_password, "field 'btnChangePassword'", Button.class);
        target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        // Because target was set to null by the first unbind, a second call throws instead of
        // nulling the fields again; the fragment's fields stay null until the next bind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAccountName = null;
        target.lvGameAccounts = null;
        target.etOldPassword = null;
        target.etNewPassword = null;
        target.btnChangePassword = null;
        target.btnLogout = null;
    }
}
