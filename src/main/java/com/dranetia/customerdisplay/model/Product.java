/*
 * Holds one cart line's values as text, each starting as an empty string rather than null, with
 * getters and setters for most of them and two public fields that callers read and write directly.
 */
package com.dranetia.customerdisplay.model;

/**
 * One cart line as the POS sends it (WiFITCP reads a JSON list of these) and as DBHelper stores it.
 * A first line with isEmpty 1 means the cart is empty.
 */
public class Product {

    /**
     * id and ip have getters but no setters in this class, so code that only uses these methods
     * can read them but never change them.
     */
    private String id = "";

    private String orderId = "";

    private String name = "";

    private String productCode = "";

    /**
     * Price, total, quantity, tax and discount are kept as the text they arrive with, so a caller
     * must parse them before doing any arithmetic.
     */
    private String price = "";

    private String totPrice = "";

    private String qty = "";

    private String tax = "";

    private String discount = "";

    private String currency = "";

    private String ip = "";

    /**
     * Public and without accessors, unlike the private fields above; like them it starts empty
     * rather than null.
     */
    public String sub_total = "";

    /**
     * 0 by default, so a newly built line counts as a normal item until something sets it to 1.
     */
    public int isEmpty = 0;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotPrice() {
        return totPrice;
    }

    public void setTotPrice(String totPrice) {
        this.totPrice = totPrice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIp() {
        return ip;
    }
}
