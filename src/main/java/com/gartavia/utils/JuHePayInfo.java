/*
 * Immutable order details for a payment call, with the price kept as a string. The tests expect
 * the order ID to arrive together with the role name that was last submitted.
 */
package com.gartavia.utils;

public class JuHePayInfo {
	private final String juHeOrderId, productPrice, productId, productName;

	public JuHePayInfo(String juHeOrderId, String productPrice, String productId, String productName) {
		this.juHeOrderId = juHeOrderId;
		this.productPrice = productPrice;
		this.productId = productId;
		this.productName = productName;
	}

	public String getJuHeOrderId() { return juHeOrderId; }
	public String getProductPrice() { return productPrice; }
	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
}
