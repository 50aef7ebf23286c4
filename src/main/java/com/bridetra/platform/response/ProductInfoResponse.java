/*
 * Holds product and order details beside the base error fields: uid and token, product id, name
 * and description, currency, order id, pay type, pay URL, extra data and an amount. Each field has
 * a plain getter and setter with no checks, so the strings stay null and amount stays 0 until set.
 */
package com.bridetra.platform.response;

public class ProductInfoResponse extends BaseResponse {
	private String uid;
	private String token;
	private String productId;
	private String productName;
	private String productDesc;
	private String currency;
	private String orderId;
	private String payType;
	private String payUrl;
	private String extraData;
	/**
	 * Stored as an int, so it holds only whole values within the int range.
	 */
	private int amount;
	
	public ProductInfoResponse() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}
}
