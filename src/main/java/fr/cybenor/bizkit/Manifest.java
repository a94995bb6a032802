package fr.cybenor.bizkit;

/**
 * Permission names used by Google services.
 */
public final class Manifest
{
	
	/**
	 * Follows the layout of the generated Manifest.permission class, so the name is read as
	 * Manifest.permission.C2D_MESSAGE.
	 */
	public static final class permission
	{
		public static final String C2D_MESSAGE = "nss.android.bizkit.permission.C2D_MESSAGE";
	}
}
