// Stand-in for China Unicom's billing SDK: answers unpaid unless a test calls setPaid(true).
package com.unicom.dcLoader;

import android.app.Activity;

public class Utils {
	private static Utils instance;
	private boolean paid;

	public interface UnipayCommandResultListener {
		void CommandResult(String result);
	}

	public static Utils getInstances() {
		if (null == instance) {
			instance = new Utils();
		}
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void customCommand(Activity activity, String command, UnipayCommandResultListener listener) {
		listener.CommandResult("{\"result\":\"" + (paid ? 1 : 0) + "\"}");
	}
}
