/*
 * Holder of four text values, each defaulting to an empty string.
 */
package com.dranetia.customerdisplay.model;

public class CommonData {
    public String cus_guide_text = "";
    public String terms_link = "";
    public String policy_link = "";
    public String redeem_msg = "";
}
