package com.allatra.fgogutentagomen.re.resources;

/**
 * FGO独自リソース定義class
 */
public final class R {
	
	private R() {
	}
			
	/** リソースxml定義 */
	public static final class xml {

        private xml() {
        }

        /** FileProviderパス定義 */
        public static final int provider_paths = 0x7f050000;
		
	}
	
}
