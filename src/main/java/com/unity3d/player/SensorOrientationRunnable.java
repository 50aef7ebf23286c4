package com.unity3d.player;

final class SensorOrientationRunnable implements Runnable
{
	private SensorLocationHandler sensors;

	SensorOrientationRunnable(SensorLocationHandler sensors)
	{
		this.sensors = sensors;
	}

	@Override
	public final void run()
	{
		// 0 means no axis lies within 30 degrees of gravity; otherwise the value is 1 to 6.
		sensors.unityPlayer.nativeDeviceOrientation(sensors.deviceOrientation);
	}
}
