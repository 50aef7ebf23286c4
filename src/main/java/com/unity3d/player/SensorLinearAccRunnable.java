/*
 * Sends the linear acceleration fields last stored by the shared handler, with their event
 * timestamp, to nativeLinearAcc.
 */
package com.unity3d.player;

final class SensorLinearAccRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorLinearAccRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		sensors.unityPlayer.nativeLinearAcc(sensors.linearAccX, sensors.linearAccY, sensors.linearAccZ, sensors.linearAccTimestamp);
	}
}
