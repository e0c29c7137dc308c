// Stand-in for the pay SDK's init listener.
package com.yydocf.interfaces;

public interface OnIapInitListener {
	void setOnListener(int code, String sdkId);
}
