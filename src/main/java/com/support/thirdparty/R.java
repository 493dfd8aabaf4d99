package com.support.thirdparty;

public final class R {
    public static final class drawable {
        public static final int android_sdk_btn_close = 2130837540;
        public static final int android_sdk_dialog_frame = 2130837541;
        public static final int android_sdk_download_bg = 2130837542;
        public static final int android_sdk_list_banner1 = 2130837543;
        public static final int android_sdk_list_banner2 = 2130837544;
        public static final int android_sdk_list_download = 2130837545;
        public static final int android_sdk_return_bg = 2130837546;
    }

    public static final class layout {
        public static final int android_sdk_ad_quit = 2130903046;
        public static final int android_sdk_ad_sales = 2130903047;
        public static final int android_sdk_ad_start = 2130903048;
        public static final int android_sdk_list = 2130903049;
        public static final int android_sdk_list_item = 2130903050;
        public static final int android_sdk_list_view_pager = 2130903051;
    }

    public static final class string {
        public static final int android_sdk_download = 2131099678;
        public static final int android_sdk_exit = 2131099679;
        public static final int android_sdk_exit_confirm = 2131099680;
        public static final int android_sdk_expired = 2131099681;
        public static final int android_sdk_guess_you_like = 2131099682;
        public static final int android_sdk_more = 2131099683;
        public static final int android_sdk_return = 2131099684;
        public static final int android_sdk_sale_left_time = 2131099685;
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int DialogStyle = 2131230720;
    }
}
