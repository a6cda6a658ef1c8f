/*
 * A plain mutable record for one purchase: the caller's order id, product name, description and
 * id, a count, an amount and a free-form extension string. It has only getters and setters, so
 * whatever is set is returned unchanged, and unset fields stay null or zero.
 */
package com.teldanex.proxy.classs;

/**
 * 支付信息
 */

public class PayInfo {

    private String cpOrder;
    private String productName;
    private String productDes;
    private String productID;
    /**
     * Not checked here, so zero or negative counts are stored as given.
     */
    private int count;
    /**
     * A float with no unit and no rounding applied in this class; the caller must agree on what
     * the number means.
     */
    private float amount;
    /**
     * Passed through untouched; this class does not parse or limit it.
     */
    private String extension;

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
