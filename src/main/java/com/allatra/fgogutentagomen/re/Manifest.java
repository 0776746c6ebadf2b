/*
 * Holds a permission name string in a nested permission class, shaped like Android's Manifest.
 */
package com.allatra.fgogutentagomen.re;

/**
 * AndroidManifest パーミッション定義class
 */
public final class Manifest {
		
	/** パーミッション定義 */
	public static final class permission {

        public static final String C2D_MESSAGE = "com.metaps.analytics.unity.permission.C2D_MESSAGE";

	}
	
}
