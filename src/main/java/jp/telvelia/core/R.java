package jp.telvelia.core;

public final class R {
    private R() {
    }

    public static final class string {
        /* アプリ名 */
        public static final int app_name = 0x7f030000;
        /* エラーダイアログメッセージ */
        public static final int kdm__signin_other_error = 0x7f030002;
        public static final int ot__sns_module__title_share_popup = 0x7f030003;
        public static final int ot__snsmodule__app_activity_alert_not_found_facebook_application = 0x7f030004;
        public static final int ot__snsmodule__app_activity_alert_not_found_line_application = 0x7f030005;
        public static final int ot__snsmodule__app_activity_alert_not_found_twitter_application = 0x7f030006;

        private string() {
        }
    }

}
