package com.allatra.fgogutentagomen.re;

/**
 * FGO独自リソース定義class
 */
public final class R {
		
	/** リソースmipmap定義 */
	public static final class mipmap {

        /** アプリアイコン */
        public static final int app_icon = 0x7f020000;

        /** アプリアイコン（丸版） */
        public static final int app_icon_round = 0x7f020001;
    }

    /** リソースdrawable定義 */
	public static final class drawable {

        /** バナー */
        public static final int app_banner = 0x7F010000;
    }
	
	/** リソースstring定義 */
	public static final class string {
		
        /** アプリ名 */
        public static final int app_name = 0x7f030000;

        /** GLサーフェス説明 */
        public static final int game_view_content_description = 0x7f030001;

        /** エラーダイアログメッセージ */
        public static final int kdm__signin_other_error = 0x7f030002;

        /** プラグイン：共有ダイアログ共通タイトル */
        public static final int ot__sns_module__title_share_popup = 0x7f030003;

        /** プラグイン：Facebook共有エラー メッセージ */
        public static final int ot__snsmodule__app_activity_alert_not_found_facebook_application = 0x7f030004;

        /** プラグイン：Line共有エラー メッセージ */
        public static final int ot__snsmodule__app_activity_alert_not_found_line_application = 0x7f030005;

        /** プラグイン：Twitter共有エラー メッセージ */
        public static final int ot__snsmodule__app_activity_alert_not_found_twitter_application = 0x7f030006;

    }
	
	/** リソースstyle定義 */
	public static final class style {
		
		/** メインスタイル：ベース */
		public static final int BaseUnityTheme = 0x7f040000;
		
		/** メインスタイル：Opaqueテーマ断片を許可 */
		public static final int UnityThemeSelector = 0x7f040001;
		
		/** メインスタイル：Translucentテーマ断片を許可 */
		public static final int UnityThemeSelector_Translucent = 0x7f040002;
		
	}

    /** リソースxml定義 */
    public static final class xml {

        /** FileProviderパス定義 */
        public static final int provider_paths = 0x7f050000;

    }

}
