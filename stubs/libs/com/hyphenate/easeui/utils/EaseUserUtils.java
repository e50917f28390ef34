// Stand-in for EaseUI (com.hyphenate.easeui.utils.EaseUserUtils): looks a user up through the
// app's profile provider.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public final class EaseUserUtils {
    private EaseUserUtils() {
    }

    /** The provider's user, or null when no provider is set. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }
}
