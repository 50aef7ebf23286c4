/*
 * Reads the platform API level once, when the class is initialized, and constructs a helper for
 * each level reached. Only the level 11 helper is kept, in platformHelper, which stays null below
 * API 11.
 */
package com.unity3d.player;

import android.os.Build;

public final class VersionChecks
{
	static final ApiLevel11Helper platformHelper;

	private static boolean supportsSdk5 = (Build.VERSION.SDK_INT >= 5);
	private static boolean supportsSdk8 = (Build.VERSION.SDK_INT >= 8);
	static final boolean supportsSdk11 = (Build.VERSION.SDK_INT >= 11);
	private static boolean supportsSdk12 = (Build.VERSION.SDK_INT >= 12);
	private static boolean supportsSdk14 = (Build.VERSION.SDK_INT >= 14);

	static
	{
		if (supportsSdk5)
			new ApiLevel5Helper();
		if (supportsSdk8)
			new ApiLevel8Helper();
		platformHelper = supportsSdk11 ? new ApiLevel11Helper() : null;
		if (supportsSdk12)
			new ApiLevel12Helper();
		if (supportsSdk14)
			new ApiLevel14Helper();
	}
}
