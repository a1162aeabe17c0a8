/*
 * Reward entry fields; strings start empty and numbers at zero.
 */
package com.dranetia.customerdisplay.model;

public class Rewards {

    public String name = "";

    public String code = "";

    public int qty = 0;

    public int visitCount = 0;

    public String table_id = "";
}
