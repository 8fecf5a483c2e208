/*
 * Binds GameLobbyAllFragment's gameContainer and clears it again. The constructor looks up the
 * required LinearLayout by id in the source view. unbind nulls that field and drops the stored
 * target, so a second unbind throws IllegalStateException.
 */
package app.galbevo.luckywukong.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import app.galbevo.luckywukong.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameLobbyAllFragment_ViewBinding implements Unbinder {
    private GameLobbyAllFragment target;

    @UiThread
    public GameLobbyAllFragment_ViewBinding(GameLobbyAllFragment target, View source) {
        this.target = target;

        // The lookup fails if the layout lacks this id or the view is not a LinearLayout.
        target.gameContainer = Utils.findRequiredViewAsType(source, R.id.game_chooser_container, "field 'gameContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameLobbyAllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gameContainer = null;
    }
}
