/*
 * Stand-in for the 91 platform SDK's purchase description (the SDK can't be had here).
 */
package com.nd.commplatform.entry;

public class NdBuyInfo {
    private String serial;
    private String productId;
    private String productName;
    private double productPrice;
    private int count;
    private String payDescription;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }
}
