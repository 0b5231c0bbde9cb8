package com.prirevo.clip;

import android.view.View;
import android.view.ViewGroup;

final class LoginHelpCloseListener implements android.view.View.OnClickListener {
    final actWidgetLogin helper;
    final ViewGroup container;

    LoginHelpCloseListener(actWidgetLogin actWidgetLogin, ViewGroup viewGroup) {
        this.helper = actWidgetLogin;
        this.container = viewGroup;
    }

    /**
     * Removes the help view and resets help state, then marks the login help as shown.
     */
    public final void onClick(View view) {
        this.container.removeView(this.helper.helpView);
        actWidgetLogin.resetHelp(this.helper);
        this.helper.firstRunHelper.setLoginStartupHelperShown();
    }
}
