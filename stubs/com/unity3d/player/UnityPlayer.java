// Stand-in for Unity's player class: UnitySendMessage prints its message.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		// Only prints. Unity instead calls the named method on that GameObject.
		System.out.println(gameObject + "." + method + " " + message);
	}
}
