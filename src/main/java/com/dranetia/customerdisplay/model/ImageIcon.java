/*
 * Icon record read by Images_Download, which saves the file at url under the name in image. Fields
 * not set by a constructor stay null or zero.
 */
package com.dranetia.customerdisplay.model;

public class ImageIcon {

    public String url;
    public String image;
    public String path;

    public int icon_type;
    public int type;
    public String rewards_name;

    public int is_enable;
    public String iconId;
    public String code;

    public ImageIcon(String url){
        this.url = url;
    }
    public ImageIcon(){

    }

    public String getUrl() {
        return url;
    }
}
