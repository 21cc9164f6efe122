// Stand-in for the OneSignal push-notification SDK, 3.x API (no push server can be reached here):
// the set-up builder, whose init() registers with none.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private OneSignal() {}

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {}
    }
}
