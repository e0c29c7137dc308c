/*
 * No-op lifecycle hooks that U8SDK's matching methods call once registered.
 */
package com.u8.sdk;

public class ActivityCallbackAdapter {
	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
