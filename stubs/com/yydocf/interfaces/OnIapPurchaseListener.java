// Stand-in for the pay SDK's purchase listener.
package com.yydocf.interfaces;

public interface OnIapPurchaseListener {
	void setOnListener(int result, String payCode);
}
