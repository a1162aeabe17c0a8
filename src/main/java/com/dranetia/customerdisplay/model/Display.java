/*
 * Display identity and keys; RedeemRewards sends displayKey and displayMasterKey with its request.
 */
package com.dranetia.customerdisplay.model;

public class Display {

public String displyaID = "";

public String displayKey = "";

public String displayMasterKey = "";

public int displayType = 0;

public String backgroung_image = "";
}
