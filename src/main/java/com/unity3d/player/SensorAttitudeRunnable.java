/*
 * Sends the handler's rotated attitude quaternion, in the order x, y, z, w, to nativeAttitude,
 * always passing 0 as the timestamp.
 */
package com.unity3d.player;

final class SensorAttitudeRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorAttitudeRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		UnityPlayer unityPlayer = sensors.unityPlayer;
		float x = sensors.attitude[0];
		float y = sensors.attitude[1];
		float z = sensors.attitude[2];
		float w = sensors.attitude[3];
		long timestamp = 0;
		unityPlayer.nativeAttitude(x, y, z, w, timestamp);
	}
}
