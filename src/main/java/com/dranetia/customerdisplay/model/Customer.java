/*
 * Customer profile fields, each starting empty, that RedeemRewards fills and saves.
 */
package com.dranetia.customerdisplay.model;

public class Customer {

    public String cusUniqueId = "";

    public String f_name = "";

    public String l_name = "";

    public String dob = "";

    public String email = "";

}
