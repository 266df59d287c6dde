package com.selledex.utils;

public final class R {
    private R() {
    }

    public static final class drawable {

        public static final int bg_custom_toast = 0x7f080072;

        private drawable() {
        }
    }


    public static final class id {

        public static final int customToast_tv_message  = 0x7f0a0147;

        private id() {
        }
    }

    public static final class layout {

        public static final int gm_layout_custom_toast  = 0x7f0d00c1;

        private layout() {
        }
    }


    public static final class string {

        public static final int app_name  = 0x7f120037;

        private string() {
        }
    }

}
