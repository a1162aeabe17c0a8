package com.dranetia.customerdisplay;

public class API {


    private static String QA = "https://dev.studio.example/shop_qa/API/modules";
    private static String TEST_URL = "https://sub.studio.example/shop_test/API/modules";
    public static final String LIVE_URL = "https://dev.shopvendor.example/modules";
    public static final String DEVELOPMENT = "https://devapi.studio.example/modules/";
    /**
     * Every endpoint below is built from BASE_URL once, when the class loads. Reassigning one of
     * the non-final URLs later does not change BASE_URL or the other endpoints. The system property
     * customerdisplay.base_url points it at another backend; LIVE_URL by default.
     */
    public static final String BASE_URL = System.getProperty("customerdisplay.base_url", LIVE_URL);
    public static final String IP_UPLOAD = BASE_URL + "/backup_device_display_data.php";
    public static final String registerCustomerDisplay = BASE_URL + "/device_display_authentication.php";
    public static  String productDownloadUrl = BASE_URL + "/download_products.php";
    public static  String downloadRewards = BASE_URL + "/device_display_loyality_rewards_manage.php";
    public static  String  downloadConform = BASE_URL + "/download_lists_confirmation.php";
    public static String download_pos_terminal_changes = BASE_URL + "/download_pos_terminal_changes.php";


}
