package com.melvibex.gameroom.resources;

public final class R {
    private R() {
    }
    public static final class string {
        public static final int appcenter_initial_log_level = 2131361793;
        public static final int appcenter_startup_type = 2131361794;
        public static final int appcenter_use_crashes = 2131361795;
        private string() {
        }
    }
}
