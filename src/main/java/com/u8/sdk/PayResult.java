/*
 * Holds one purchase outcome, a product id and a success flag; unset fields read as null and
 * false.
 */
package com.u8.sdk;

public class PayResult {
	private String productID;
	private boolean payResult;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public boolean isPayResult() {
		return payResult;
	}

	public void setPayResult(boolean payResult) {
		this.payResult = payResult;
	}
}
