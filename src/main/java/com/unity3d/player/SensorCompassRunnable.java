/*
 * Sends the five compass values, raw field x, y, z, heading and declination-corrected heading,
 * with the last magnetic update time.
 */
package com.unity3d.player;

final class SensorCompassRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorCompassRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		sensors.unityPlayer.nativeCompass(sensors.compassValues[0], sensors.compassValues[1], sensors.compassValues[2], sensors.compassValues[3], sensors.compassValues[4], sensors.lastUpdateTime);
	}
}
