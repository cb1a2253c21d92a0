package com.talnolor.simpleappblock;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int black = 2131034145;

        public static int ic_launcher_background = 2131034185;

        public static int purple_200 = 2131034208;

        public static int purple_500 = 2131034209;

        public static int purple_700 = 2131034210;

        public static int teal_200 = 2131034223;

        public static int teal_700 = 2131034224;

        public static int white = 2131034229;
    }

    public static final class drawable {

        private drawable() {}

        public static int ic_launcher_background = 2131165301;

        public static int ic_launcher_foreground = 2131165302;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_round = 2131492865;
    }

    public static final class string {

        private string() {}

        public static int accept = 2131623963;

        public static int ad_free = 2131623964;

        public static int add_apps = 2131623965;

        public static int app_name = 2131623967;

        public static int cancel = 2131623976;

        public static int configure_apps = 2131623997;

        public static int configure_apps_interstitial_ad_id = 2131623998;

        public static int confirm_password = 2131623999;

        public static int enter_initial_password = 2131624004;

        public static int enter_password = 2131624005;

        public static int incorrect_password = 2131624011;

        public static int launcherscreen_banner_ad_id = 2131624013;

        public static int no_apps = 2131624079;

        public static int no_match_passwords = 2131624080;

        public static int one_signal_app_id = 2131624095;

        public static int password = 2131624096;

        public static int remove_ads = 2131624102;

        public static int save = 2131624110;

        public static int save_ads_insterstitial_ad_id = 2131624111;

        public static int search_apps = 2131624112;

        public static int select_apps = 2131624114;

        public static int select_unselect_all = 2131624115;

        public static int set_password = 2131624117;
    }

    public static final class style {

        private style() {}

        public static int Theme_SimpleAppBlock = 2131689748;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 2131820544;

        public static int data_extraction_rules = 2131820546;

        public static int gma_ad_services_config = 2131820547;
    }
}
