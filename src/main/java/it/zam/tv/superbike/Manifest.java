/*
 * Holds the name of the app's own C2DM message permission as a constant.
 */
package it.zam.tv.superbike;

public final class Manifest {
	/** Permission definitions for c2dm **/
	public static final class permission {
		public static final String C2D_MESSAGE = "it.zam.tv.superbike.permission.C2D_MESSAGE";
	}
}
