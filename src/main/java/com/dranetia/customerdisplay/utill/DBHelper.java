/*
 * Stores the customer display's local state in SQLite: the current order lines, a catalog of
 * downloadable product and reward images with download flags, image blobs, the POS and display
 * addresses with a currency, the display registration, single-row customer, check-in and
 * common-text records, and two reward lists. onCreate builds every table at schema version 6, and
 * onUpgrade brings older files to that version in two guarded steps. Each data method gets a
 * database from DatabaseManager, runs one statement or query, closes any cursor, then calls
 * closeDatabase before returning. Several tables are kept to one row by always writing id 1,
 * either with replace or with update followed by insert.
 */
package com.dranetia.customerdisplay.utill;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranetia.customerdisplay.model.Checkins;
import com.dranetia.customerdisplay.model.CommonData;
import com.dranetia.customerdisplay.model.Customer;
import com.dranetia.customerdisplay.model.Display;
import com.dranetia.customerdisplay.model.ImageIcon;
import com.dranetia.customerdisplay.model.Product;
import com.dranetia.customerdisplay.model.Rewards;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the file does not exist yet, and onUpgrade when the stored
 * version is lower than DATABASE_VERSION.
 */
public class DBHelper extends SQLiteOpenHelper {

 // Database Version
	  private  static  final int DATABASE_VERSION = 6;
	    // Database Name
	  private  static  final String DATABASE_NAME = "customer_display";
    //table name
      private  static  final String TABLE_TEMP = "temp_table";
      /**
       * image_table holds raw image blobs written by insertImage and read by getImage. It is a
       * different table from table_images below.
       */
      private  static  final String TABLE_IMAGE = "image_table";
      /**
       * table_images is the image catalog. Its rows are keyed by image_code and carry an
       * is_download flag.
       */
      private  static  final String TABLE_IMAGES = "table_images";
      /**
       * table_ip is kept to the single row with id 1 by insertIP and insertMyIp. Those two methods
       * each write a different address column of that row.
       */
      private  static  final String TABLE_IP = "table_ip";
      private  static  final String TABLE_DISPLAY= "display_table";
	  private  static  final String TABLE_REGISTRATION= "registration";
	  private  static  final String TABLE_PRODUCT= "product";
      private  static  final String TABLE_CHECKINS= "table_checkins";
	  private  static  final String TABLE_NEXT_REWARDS= "table_next_rewards";
      private  static  final String TABLE_EARNED_REWARDS= "table_earned_rewards";
	  private  static  final String TABLE_COMMON_DATA= "common_data";
	  private  static  final String TABLE_CUSTOMER= "table_customer";
    //column key
      private  static  final String KEY_ID = "id";
    // table image column
      private  static  final String PRODUCT_IMAGE = "unit_image";
	  private  static  final String POS_IP = "pos_ip";
	  private  static  final String DISPLAY_IP = "display_ip";
	  
	  //table display key column
	  
	  private  static  final String DISPLAY_ID = "display_id";
	  private  static  final String DISPLAY_KEY = "display_key";
	  private  static  final String MASTER_KEY = "master_key";
      private  static  final String UNIT_PRICE = "price";
      private  static  final String QTY = "qty";
      private  static  final String TOT_PRICE = "tot_price";
      private  static  final String ORDER_ID = "order_id";
      private  static  final String PRODUCT_NAME = "name";
      private  static  final String PRODUCT_CODE = "product_code";
	  private  static  final String SUBTOTAL = "subtotal";
	  private  static  final String DISCOUNT = "discount";
	  private  static  final String TAXES = "taxes";
      private  static  final String CURRENCY = "currency";
	  
	  private  static  final String IMG_URL = "image_url";
	  private  static  final String IMG_PATH = "image_path";
	  private  static  final String IMG_NAME = "image_name";
	  private  static  final String IMG_CODE = "image_code";
	  /**
	   * Set to 0 by addImages and to 1 by updateProductImg. getIconList returns only the rows that
	   * still have 0.
	   */
	  private  static  final String IMG_IS_DOWNLOAD = "is_download";
	  /**
	   * Compared with Utility.ENABLE_REWARD_IMAGE by the two reward-image queries.
	   */
	  private  static  final String IS_ENABLE = "is_enable";
	  private  static  final String DISPLAY_TYPE = "display_type";
	  private  static  final String BACKGROUND_IMAGE = "background_image";
	// TABLE_CHECKINS
	  private  static  final String CUS_PHONE_NUMBER = "phone_number";
	  private  static  final String CHECKIN_MSG = "checkin_msg";
	  private  static  final String ALREADY_CHECKINS = "already_checkins";
	  private  static  final String NEED_CHECKINS = "need_checkins";
	  private  static  final String CUS_UNIQUE_ID = "cus_unique_id";
	  private  static  final String CUSTOMER_STATUS = "customer_status";
	  private  static  final String CUSTOMER_UNIQUE_ID = "customer_unique_id";

	  //TABLE_CUSTOMER
	  
	  private  static  final String F_NAME = "f_name";
	  private  static  final String L_NAME = "l_name";
	  private  static  final String EMAIL = "email";
	  private  static  final String DOB = "dob";
	  
	  //TABLE_COMMON_DATA
	  
	  private  static  final String CUS_GUIDE_TEXT = "cus_guide_text";
	  private  static  final String TERMS_LINK = "terms_link";
	  private  static  final String POLICY_LINK = "policy_link";
	  private  static  final String REDEEM_MSG = "redeem_msg";
	  
	  //reward columns
	  private  static  final String VISIT_COUNT = "visit_count";
	  private  static  final String REWARDS_QTY = "rewards_qty";
      private  static  final String REWARDS_DISCRIPTION = "rewards_discription";
	  private  static  final String REWARDS_NAME = "rewards_name";
	  private  static  final String REWARDS_CODE = "rewards_code";
      /**
       * Unique key of table_earned_rewards. It is what insertEarnedRewards replaces on and what
       * deleteEarnedRewards(String) matches.
       */
      private  static  final String REWARDS_LINE_ID = "reaward_line_id";
	 
	/**
	 * id is UNIQUE rather than a primary key. Because insertCustomerData always writes id 1,
	 * replace swaps that one row instead of adding rows.
	 */
	private String CREATE_TABLE_CUSTOMER = "CREATE TABLE IF NOT EXISTS " + TABLE_CUSTOMER + "(id INTEGER UNIQUE,"
	        + CUS_UNIQUE_ID + " TEXT DEFAULT ''," +F_NAME + " TEXT DEFAULT ''," +L_NAME + " TEXT DEFAULT '',"+ //
	        EMAIL + " TEXT DEFAULT ''," +DOB + " TEXT DEFAULT '');";


	/**
	 * Kept to one row the same way: insertCommonData replaces the row with id 1.
	 */
	private String CREATE_TABLE_COMMON_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_COMMON_DATA + "(id INTEGER UNIQUE,"
	        + CUS_GUIDE_TEXT + " TEXT DEFAULT ''," +TERMS_LINK + " TEXT DEFAULT '',"
	        +REDEEM_MSG + " TEXT DEFAULT ''," +POLICY_LINK + " TEXT DEFAULT '');";

	/**
	 * rewards_code is UNIQUE, so insertNextRewards replaces any row with the same code. Counts are
	 * TEXT with a default of '0' and are read back with getInt.
	 */
	private String CREATE_TABLE_NEXT_REWARDS = "CREATE TABLE IF NOT EXISTS " + TABLE_NEXT_REWARDS + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        + REWARDS_CODE + " TEXT UNIQUE," +REWARDS_NAME + " TEXT DEFAULT ''," +REWARDS_DISCRIPTION + " TEXT DEFAULT '',"
	        +VISIT_COUNT + " TEXT DEFAULT '0'," +REWARDS_QTY + " TEXT DEFAULT '0');";

	/**
	 * Only reaward_line_id is unique here, so several earned rewards may share one rewards_code.
	 */
	private String CREATE_TABLE_EARNED_REWARDS = "CREATE TABLE IF NOT EXISTS " + TABLE_EARNED_REWARDS + "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
	        + REWARDS_CODE + " TEXT DEFAULT ''," +REWARDS_NAME + " TEXT DEFAULT ''," +REWARDS_LINE_ID + " TEXT UNIQUE,"
	        +REWARDS_DISCRIPTION + " TEXT DEFAULT ''," +VISIT_COUNT + " TEXT DEFAULT '0'," +REWARDS_QTY + " TEXT DEFAULT '0');";

	/**
	 * Both id and customer_unique_id are unique. A replace with id 1 therefore removes any row
	 * that clashes on either column before it inserts.
	 */
	private String CREATE_TABLE_CHECKINGS = "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKINS + "(id INTEGER UNIQUE,"
	        + CUSTOMER_UNIQUE_ID + " TEXT UNIQUE," +CUS_PHONE_NUMBER + " TEXT DEFAULT ''," +ALREADY_CHECKINS + " TEXT DEFAULT '0',"
	        +NEED_CHECKINS + " TEXT DEFAULT '0'," +CUSTOMER_STATUS + " TEXT DEFAULT ''," +CHECKIN_MSG + " TEXT DEFAULT '');";

	  /**
	   * The name and version are fixed. The null argument means the default cursor factory is
	   * used.
	   */
	  public   DBHelper(Context context) {
		    super(context, DATABASE_NAME, null, DATABASE_VERSION);
		  }
	  
	  /**
	   * The create statements leave out display_type, background_image and currency. These three
	   * columns are added by ALTER TABLE afterwards, as in onUpgrade, so both paths build the same
	   * columns.
	   */
	  @Override
	    public void onCreate(SQLiteDatabase db) {
		  db.execSQL(CREATE_TEMP_TABLE);
		  db.execSQL(CREATE_IMAGE_TABLE);
		  db.execSQL(CREATE_IP_TABLE);
		  db.execSQL(CREATE_DISPLAY_TABLE);
		  db.execSQL(CREATE_PRODUCT_IMGS);
		  // This ALTER must follow CREATE_DISPLAY_TABLE. SQLite raises an error when it adds a
		  // column that already exists, so the column must not be moved into the create statement
		  // while this line stays.
		  db.execSQL("ALTER TABLE " + TABLE_DISPLAY + " ADD COLUMN " + DISPLAY_TYPE + " TEXT DEFAULT '0'");
		  db.execSQL(CREATE_TABLE_CHECKINGS);
		  db.execSQL(CREATE_TABLE_NEXT_REWARDS);
		  db.execSQL(CREATE_TABLE_EARNED_REWARDS);
		  db.execSQL(CREATE_TABLE_COMMON_DATA);
		  db.execSQL(CREATE_TABLE_CUSTOMER);
		  db.execSQL("ALTER TABLE " + TABLE_DISPLAY + " ADD COLUMN " + BACKGROUND_IMAGE +  " TEXT DEFAULT ''");
          // table_ip must already exist, so this line has to stay after CREATE_IP_TABLE.
          db.execSQL("ALTER TABLE " + TABLE_IP + " ADD COLUMN " + CURRENCY + " TEXT DEFAULT ''");
		  }
	  
	  /**
	   * The guards add up. A file at version 4 runs both blocks, a file at version 5 runs only the
	   * currency step, and a file at version 6 runs neither.
	   */
	  @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Versions below 5 get the image catalog, display_type, the loyalty tables and
	        // background_image. The ALTERs assume display_table exists from before.
	        if (oldVersion < 5) {
			    db.execSQL(CREATE_PRODUCT_IMGS);
				db.execSQL("ALTER TABLE " + TABLE_DISPLAY + " ADD COLUMN " + DISPLAY_TYPE + " TEXT DEFAULT '0'");
				db.execSQL(CREATE_TABLE_CHECKINGS);
				db.execSQL(CREATE_TABLE_NEXT_REWARDS);
				db.execSQL(CREATE_TABLE_EARNED_REWARDS);
				db.execSQL(CREATE_TABLE_COMMON_DATA);
				db.execSQL(CREATE_TABLE_CUSTOMER);
			    db.execSQL("ALTER TABLE " + TABLE_DISPLAY + " ADD COLUMN " + BACKGROUND_IMAGE +  " TEXT DEFAULT ''");
			  }
            // The step from 5 to 6 adds only the currency column to table_ip.
            if (oldVersion < 6	)
            { db.execSQL("ALTER TABLE " + TABLE_IP + " ADD COLUMN " + CURRENCY + " TEXT DEFAULT ''");}
	        }
		   
	  /**
	   * Id 1 keeps table_ip to a single row. The row is updated, or inserted when missing, so
	   * display_ip keeps its value here, as pos_ip and currency do in insertMyIp.
	   */
	  public  void insertIP(String ip,String currency){
				SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_ID, 1);
				values.put(POS_IP, ip);
				values.put(CURRENCY, currency);
				if (db.update(TABLE_IP, values, KEY_ID + " = ?", new String[]{"1"}) == 0)
					db.insert(TABLE_IP, null, values);
		    DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		   
		  }

	/**
	 * Returns the catalog entries not yet downloaded. If there are none, the list is empty.
	 */
	public List<ImageIcon> getIconList() {
		List<ImageIcon> iconList = new ArrayList<ImageIcon>();

		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_IMAGES +" WHERE "+ IMG_IS_DOWNLOAD +" = 0" ;

		Cursor   cursor = db.rawQuery(selectQuery, null);
		// The count check is needed because the do-while reads the first row without testing it.
		// On an empty cursor the getString calls would fail.
		if (cursor.getCount() > 0) {
			 cursor.moveToFirst();
			do {
				ImageIcon icon = new ImageIcon();
				icon.url=cursor.getString(cursor.getColumnIndex(IMG_URL));
				icon.image=cursor.getString(cursor.getColumnIndex(IMG_NAME));
				icon.code=cursor.getString(cursor.getColumnIndex(IMG_CODE));
				iconList.add(icon);
			} while (cursor.moveToNext());
		}
		cursor.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return iconList;

	}
		   
		  /**
		   * image_code is unique, so adding the same code again replaces the row. That resets
		   * is_download to 0 and queues the image again.
		   */
		  public  void addImages(ImageIcon icon){


			  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();

			  ContentValues values = new ContentValues();

			  values.put(IMG_CODE, icon.code);
			  // The stored image_name is icon.iconId, not icon.image, and updateProductImg and
			  // getImageStatus later match on it.
			  values.put(IMG_NAME, icon.iconId);
			  values.put(REWARDS_NAME, icon.rewards_name);
			  values.put(IMG_URL, icon.url + icon.iconId);
			  values.put(IMG_IS_DOWNLOAD, 0);
			  values.put(IS_ENABLE, icon.is_enable);
			  db.replace(TABLE_IMAGES, null, values);
			  DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		   }

	/**
	 * Sets is_download to 1 on every catalog row whose image_name matches, so getIconList stops
	 * returning them.
	 */
	public  void updateProductImg(String iconName){


		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();

		ContentValues values = new ContentValues();

		values.put(IMG_IS_DOWNLOAD, 1);
		db.update(TABLE_IMAGES, values, IMG_NAME+" = ?", new String[]{String.valueOf(iconName)});
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	}
		  /**
		   * The table has UNIQUE(order_id, product_code). Writing the same pair again removes the
		   * old row and inserts a new one with a new, higher id, which makes it the line
		   * getLastProductDetails returns.
		   */
		  public void insertDataToTempTable(Product prod)throws SQLiteException{
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		    ContentValues values = new ContentValues();
			values.put(ORDER_ID, prod.getId());
			values.put(PRODUCT_NAME, prod.getName());
			values.put(PRODUCT_CODE, prod.getProductCode());
			values.put(UNIT_PRICE, prod.getPrice()); 
			values.put(TOT_PRICE, prod.getTotPrice());
			values.put(QTY, prod.getQty());
			values.put(TAXES, prod.getTax());
			values.put(DISCOUNT, prod.getDiscount());
			values.put(CURRENCY, prod.getCurrency());
			values.put(SUBTOTAL, prod.sub_total);
            db.replace(TABLE_TEMP, null, values);
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		  }
		  
		  /**
		   * Changes the cart line with the given id.
		   */
		  public void updateTempTable(String upadateId,Product prod){ 
			// The row is chosen by its id column. order_id is taken from getOrderId, while
			// insertDataToTempTable stores getId. Product code, tax, discount, currency and
			// subtotal stay as they were.
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
			ContentValues values = new ContentValues();
			values.put(PRODUCT_NAME , prod.getName());
			values.put(UNIT_PRICE , prod.getPrice());
			values.put(TOT_PRICE, prod.getTotPrice());
			values.put(QTY, prod.getQty()); 
			values.put(ORDER_ID, prod.getOrderId()); 
			db.update(TABLE_TEMP, values, KEY_ID+"= ?", new String[]{upadateId});
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		  }
		  
		  /**
		   * Counts rows by fetching the whole result and reading getCount. On an empty table it
		   * returns 0.
		   */
		  public  int getTempLength(){
		    int size;
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		    String selectQuery="SELECT * FROM "+TABLE_TEMP;
		    Cursor cursor =db.rawQuery(selectQuery, null);
		    size=cursor.getCount();
		    cursor.close();
		    DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			return size;  
		  }
		  
		  /**
		   * The same count as getTempLength, turned into true when the order table has no lines.
		   */
		  public boolean isEmpty(){
			  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase(); 
			  final String MY_QUERY = "SELECT * FROM "+ TABLE_TEMP ;
		      Cursor mCursor = db.rawQuery(MY_QUERY, null); 
		      boolean isEmpty;
		      if(mCursor.getCount() > 0){
		    	  isEmpty=false;
		      }
		      else
		      {
		    	  isEmpty=true;
		    }
		      mCursor.close();
		      DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			  return isEmpty;

		  }
		  
		  /**
		   * Removes every line with this order id, which can be several rows with different
		   * product codes.
		   */
		  public  void deleteRecord(String order_id){
			  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
			  db.delete(TABLE_TEMP, ORDER_ID+"=?", new String[]{String.valueOf(order_id)});
			  DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			  System.out.println("dddd "+order_id);
		  }
		  /**
		   * Reads only the row with the highest id, so the loop runs at most once. With no rows it
		   * returns a new Product with nothing set. Tax is not copied here.
		   */
		  public Product getLastProductDetails(){
			  String selectQuery;
			  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		      Product p=new Product();
			  selectQuery = "SELECT  * FROM " + TABLE_TEMP +" ORDER BY "+KEY_ID+" DESC LIMIT 1";
			  Cursor c =db.rawQuery(selectQuery, null);
			  if (c.getCount() > 0) {
			   c.moveToFirst();
			   do{
				   p.setOrderId(c.getString(c.getColumnIndex(ORDER_ID)));
				   p.setName(c.getString(c.getColumnIndex(PRODUCT_NAME)));
				   p.setPrice(c.getString(c.getColumnIndex(UNIT_PRICE)));
				   p.setTotPrice(c.getString(c.getColumnIndex(TOT_PRICE)));
				   p.setQty(c.getString(c.getColumnIndex(QTY)));
				   p.setCurrency(c.getString(c.getColumnIndex(CURRENCY)));
				   p.setDiscount(c.getString(c.getColumnIndex(DISCOUNT)));
				   p.sub_total=c.getString(c.getColumnIndex(SUBTOTAL));
				   p.setProductCode(c.getString(c.getColumnIndex(PRODUCT_CODE)));
			   }while(c.moveToNext()); 
			  }
				c.close();
				DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			  return p;
		  }

	/**
	 * Returns "" when the code is not in the catalog. Because image_code is unique, at most one
	 * name can match.
	 */
	public String getImageName(String code) {
		String pName="";
		String selectQuery;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		// sqlEscapeString wraps the code in quotes and doubles any quote inside it, so a code like
		// O'Brien still compares as one literal.
		selectQuery = "SELECT  "+IMG_NAME+" FROM " + TABLE_IMAGES +" WHERE " + IMG_CODE +" = "+DatabaseUtils.sqlEscapeString(code);
		Cursor c =db.rawQuery(selectQuery, null);
		if (c.getCount() > 0){
			c.moveToFirst();
			pName=c.getString(c.getColumnIndex(IMG_NAME));
		}
		c.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return pName;
	}

	/**
	 * Returns 0 both when the image is not downloaded and when no row has that name. Callers
	 * cannot tell these two cases apart.
	 */
	public int getImageStatus(String iconName) {
		int pName=0;
		String selectQuery;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		selectQuery = "SELECT  "+IMG_IS_DOWNLOAD+" FROM " + TABLE_IMAGES +" WHERE " + IMG_NAME +" = "+DatabaseUtils.sqlEscapeString(iconName);
		Cursor c =db.rawQuery(selectQuery, null);
		if (c.getCount() > 0){
			c.moveToFirst();
			pName=c.getInt(c.getColumnIndex(IMG_IS_DOWNLOAD));
		}
		c.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return pName;
	}

	/**
	 * Lists the image names of enabled reward images, skipping rows whose name is an empty string.
	 * The list is empty when none match.
	 */
	public List<String> getReawardImageNameList() {
		List<String> pList=new ArrayList<>();
		String selectQuery;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		selectQuery = "SELECT  "+IMG_NAME+" FROM " + TABLE_IMAGES +" WHERE " + IS_ENABLE +" = "+Utility.ENABLE_REWARD_IMAGE+" AND "+IMG_NAME+" != "+DatabaseUtils.sqlEscapeString("");
		Cursor c =db.rawQuery(selectQuery, null);
		if (c.getCount() > 0){
			c.moveToFirst();
			do {
				pList.add(c.getString(c.getColumnIndex(IMG_NAME)));
			}while(c.moveToNext());
		}
		c.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return pList;
	}

	/**
	 * Takes the first match of the same query as getReawardImageNameList. With no ORDER BY, SQLite
	 * decides which row comes first, and the result is "" when nothing matches.
	 */
	public String getReawardImageName() {
		String pName="";
		String selectQuery;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		selectQuery = "SELECT  "+IMG_NAME+" FROM " + TABLE_IMAGES +" WHERE " + IS_ENABLE +" = "+Utility.ENABLE_REWARD_IMAGE+" AND "+IMG_NAME+" != "+DatabaseUtils.sqlEscapeString("");
		Cursor c =db.rawQuery(selectQuery, null);
		if (c.getCount() > 0){
			c.moveToFirst();
				pName=c.getString(c.getColumnIndex(IMG_NAME));
		}
		c.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return pName;
	}

	/**
	 * Returns all order lines newest first. Only order id, name, prices, quantity, tax and
	 * discount are filled; currency, subtotal and product code are not.
	 */
	public List<Product> getProductDetailsList() {
			  String selectQuery;
			  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		      List<Product> pList=new ArrayList<Product>();
		      
			  selectQuery = "SELECT  * FROM " + TABLE_TEMP +" ORDER BY "+KEY_ID+" DESC ";
			  Cursor c =db.rawQuery(selectQuery, null);
			  if (c.getCount() > 0) {
			   c.moveToFirst();
			   do{
				   Product p=new Product();
				   p.setOrderId(c.getString(c.getColumnIndex(ORDER_ID)));
				   p.setName(c.getString(c.getColumnIndex(PRODUCT_NAME)));
				   p.setPrice(c.getString(c.getColumnIndex(UNIT_PRICE)));
				   p.setTotPrice(c.getString(c.getColumnIndex(TOT_PRICE)));
				   p.setQty(c.getString(c.getColumnIndex(QTY)));
				   p.setTax(c.getString(c.getColumnIndex(TAXES)));
				   p.setDiscount(c.getString(c.getColumnIndex(DISCOUNT)));
				   pList.add(p);
			   }while(c.moveToNext());
			  
			  }
				c.close();
				DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			  return pList;
		  }
	    /**
	     * Every value column is TEXT, including prices and quantities. UNIQUE(order_id,
	     * product_code) is the conflict key used by replace in insertDataToTempTable.
	     */
	    private  static  final String CREATE_TEMP_TABLE = " CREATE TABLE IF NOT EXISTS "
	    		+TABLE_TEMP+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+ORDER_ID+" TEXT,"
	    		+PRODUCT_NAME+" TEXT,"+PRODUCT_CODE+" TEXT,"+TOT_PRICE+" TEXT DEFAULT '',"
			+QTY+ " TEXT DEFAULT '', "+UNIT_PRICE+" TEXT DEFAULT '', "+DISCOUNT+" TEXT DEFAULT '', "
			+SUBTOTAL+" TEXT DEFAULT '', "+TAXES+ " TEXT DEFAULT '', "+CURRENCY+" TEXT DEFAULT '',  UNIQUE("+ORDER_ID+","+PRODUCT_CODE+"))";
	    
	    
	    /**
	     * Only id is unique, so the replace in insertImage never conflicts and always adds a row.
	     * getImage and updateImage work on the row with the highest id.
	     */
	    private  static  final String CREATE_IMAGE_TABLE = " CREATE TABLE IF NOT EXISTS "
	    		+TABLE_IMAGE+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
	    		+PRODUCT_IMAGE+" BLOB ,"+POS_IP+" TEXT)";
	    
	    /**
	     * An INTEGER PRIMARY KEY with no value supplied takes the next rowid. The writers supply
	     * id 1 explicitly.
	     */
	    private  static  final String CREATE_IP_TABLE = " CREATE TABLE IF NOT EXISTS "
	    		+TABLE_IP+"("+KEY_ID+" INTEGER PRIMARY KEY UNIQUE,"
	    		+POS_IP+" TEXT  DEFAULT '',"+DISPLAY_IP+" TEXT  DEFAULT '')";
		  
		  /**
		   * display_type and background_image are added by ALTER TABLE in onCreate and onUpgrade,
		   * not here.
		   */
		  private  static  final String CREATE_DISPLAY_TABLE = "CREATE TABLE IF NOT EXISTS "
				  +TABLE_DISPLAY+"("+KEY_ID+" INTEGER PRIMARY KEY UNIQUE,"
				  +DISPLAY_ID+" TEXT DEFAULT '',"+DISPLAY_KEY+" TEXT DEFAULT '', "+MASTER_KEY
				  +" TEXT DEFAULT '' )";

		//TABLE_IMAGES PRODUCT IMAGE TABLE

		private  static  final String CREATE_PRODUCT_IMGS = "CREATE TABLE IF NOT EXISTS "
				+TABLE_IMAGES+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+IMG_CODE+" TEXT UNIQUE,"
				+IMG_URL+" TEXT DEFAULT '',"+IMG_PATH+" TEXT DEFAULT '',"+IMG_NAME+" TEXT DEFAULT '',"
				+REWARDS_NAME+" TEXT DEFAULT '',"
				+IS_ENABLE+" TEXT DEFAULT '0',"
				+IMG_IS_DOWNLOAD+" INTEGER DEFAULT '0');";

	/**
	 * Returns the blob in the newest image_table row, or null when the table is empty.
	 */
	public byte[] getImage() {
	    byte[] image=null;
        
        SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		 String selectQuery="SELECT * FROM "+TABLE_IMAGE+" ORDER BY "+KEY_ID+" DESC LIMIT 1";
		 Cursor cursor =db.rawQuery(selectQuery, null);
		 if (cursor.getCount() > 0) {
			 cursor.moveToFirst();
			 do{ 
				image= cursor.getBlob(cursor.getColumnIndex(PRODUCT_IMAGE));
		     }while(cursor.moveToNext());
		 }
		 cursor.close();
		 DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		return image;
	}

	/**
	 * Appends a new image row. Older rows stay in place until resetTable clears the table.
	 */
	public  void insertImage(byte[] image,String posIp){
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		ContentValues values = new ContentValues ();
        values.put(PRODUCT_IMAGE, image);
        values.put(POS_IP, posIp);
         //second argument is String containing nullColumnHack
         db.replace(TABLE_IMAGE, null, values);
        DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	}
	
	/**
	 * Changes the newest image_table row, the one getImage reads.
	 */
	public  void updateImage(byte[] image,String posIp){
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		ContentValues values = new ContentValues();
		values.put(PRODUCT_IMAGE , image);
		values.put(POS_IP, posIp); 
		// The subquery picks the highest id. If the table is empty, MAX is NULL and no row
		// changes.
		db.update(TABLE_IMAGE, values, KEY_ID +" = (SELECT MAX("+KEY_ID+") FROM "+TABLE_IMAGE+")", null);
        DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	}
	
	/**
	 * True when image_table has no rows, which happens before the first insertImage and after
	 * resetTable.
	 */
	public boolean isImgEmpty(){
		  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase(); 
		  final String MY_QUERY = "SELECT * FROM "+ TABLE_IMAGE ;
	      Cursor mCursor = db.rawQuery(MY_QUERY, null); 
	      boolean isEmpty;
	      if(mCursor.getCount() > 0){
	    	  isEmpty=false;
	      }
	      else
	      {
	    	  isEmpty=true;
	    }
	      mCursor.close();
	      DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		  return isEmpty;

	  }
	
	/**
	 * Clears the order lines and the image blobs only. AUTOINCREMENT keeps its counters, so ids
	 * keep rising after the reset. The addresses, registration, catalog and loyalty tables are
	 * left alone.
	 */
	public void  resetTable(){  
		//Delete all rows from table
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();  
		db.delete(TABLE_TEMP, null, null);
		db.delete(TABLE_IMAGE, null, null);
        DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	  } 

	/**
	 * Returns pos_ip from the row with the highest id, or "" when table_ip is empty. Since the
	 * writers use id 1, this is normally that row.
	 */
	public String getIp() {
	    String ip="";
        
        SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		String selectQuery="SELECT * FROM "+TABLE_IP+" ORDER BY "+KEY_ID+" DESC LIMIT 1";
		 Cursor cursor =db.rawQuery(selectQuery, null);
		 if (cursor.getCount() > 0) {
			 cursor.moveToFirst();
             do{  
				 ip=cursor.getString(cursor.getColumnIndex(POS_IP));
			 }while(cursor.moveToNext());
		 }
		 cursor.close();
		 DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		 
		return ip;
	}
	/**
	 * Reads currency from the same row getIp reads. It returns "" when table_ip has no rows.
	 */
	public String getCurrency() {
		String currency="";

		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		String selectQuery="SELECT * FROM "+TABLE_IP+" ORDER BY "+KEY_ID+" DESC LIMIT 1";
		Cursor cursor =db.rawQuery(selectQuery, null);
		System.out.println("sdssfsf 3 "+cursor.getCount());
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
				currency=cursor.getString(cursor.getColumnIndex(CURRENCY));
		}
		cursor.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		System.out.println("sdssfsf 2 "+currency);

		return currency;
	}
	/**
	 * No id is given, so on an empty table the first insert gets id 1, the row
	 * addDisplayBackgroundImage updates. Calling it again adds another row.
	 */
	public  void addDisplay(Display display) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(DISPLAY_ID, display.displyaID);
		values.put(DISPLAY_KEY, display.displayKey);
		values.put(MASTER_KEY, display.displayMasterKey);
		values.put(DISPLAY_TYPE,display.displayType);
		db.insert(TABLE_DISPLAY, null, values);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}
	/**
	 * Updates only the row with id 1. If no display has been added yet, nothing is written.
	 */
	public  void addDisplayBackgroundImage(Display display) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(BACKGROUND_IMAGE, display.backgroung_image);
		db.update(TABLE_DISPLAY, values, KEY_ID+" = 1 ", null);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * id 1 with replace swaps the whole row, so a null field clears that column rather than
	 * keeping the old text.
	 */
	public void insertCommonData(CommonData data) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(KEY_ID, "1");
		values.put(CUS_GUIDE_TEXT, data.cus_guide_text);
		values.put(TERMS_LINK, data.terms_link);
		values.put(POLICY_LINK, data.policy_link);
		values.put(REDEEM_MSG, data.redeem_msg);
		db.replace(TABLE_COMMON_DATA, null, values);
        DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	}
	
	/**
	 * True as soon as any display row exists. It is the registration check paired with addDisplay.
	 */
	public  boolean isRegister(){
		boolean isRegisted;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase(); 
	    Cursor cursor =db.rawQuery("SELECT * FROM "+TABLE_DISPLAY+" ORDER BY id LIMIT 1", null);
	    if(cursor.getCount()>0){
	    	isRegisted=true;
	    }
	    else
		{
	    	isRegisted=false;
    }
	    cursor.close();
	    DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		return isRegisted;
	}

	/**
	 * Returns display_ip from the row with the lowest id, which is where insertMyIp writes. It
	 * returns "" when the table is empty.
	 */
	public String getSavedIP(){
	    String result="";
        
        SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase(); 
	    Cursor cursor =db.rawQuery("SELECT * FROM "+TABLE_IP+" ORDER BY id LIMIT 1", null);
	    if(cursor.getCount()>0){
	    	 cursor.moveToFirst();
	         do{  
	        	 result=cursor.getString(cursor.getColumnIndex(DISPLAY_IP));
	         }while(cursor.moveToNext());
	    }
	    cursor.close();
	    DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		return result;
	}

	/**
	 * With no rows it returns a new Display with nothing set. With several rows, the first one
	 * SQLite returns is used. display_type is a TEXT column read with getInt.
	 */
	public Display getDisplay(){
		  
		  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		  Display mDisplay=new Display();
		  Cursor cursor =db.rawQuery("SELECT * FROM "+TABLE_DISPLAY, null);
		   if (cursor.getCount() > 0){
			   cursor.moveToFirst();
			   mDisplay.displyaID=cursor.getString(cursor.getColumnIndex(DISPLAY_ID));
			   mDisplay.displayKey=cursor.getString(cursor.getColumnIndex(DISPLAY_KEY));
			   mDisplay.displayMasterKey=cursor.getString(cursor.getColumnIndex(MASTER_KEY));
			   mDisplay.displayType=cursor.getInt(cursor.getColumnIndex(DISPLAY_TYPE));
			   mDisplay.backgroung_image=cursor.getString(cursor.getColumnIndex(BACKGROUND_IMAGE));
		  }

		   cursor.close();
		  DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		  return mDisplay;
	  }

	/**
	 * Writes id 1 of table_ip, keeping its pos_ip and currency.
	 */
	public  void insertMyIp(String ip){
		  
		  ContentValues values = new ContentValues (); 
		  SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
	      values.put(KEY_ID, 1);
	      values.put(DISPLAY_IP, ip);
	      if (db.update(TABLE_IP, values, KEY_ID + " = ?", new String[]{"1"}) == 0)
	          db.insert(TABLE_IP, null, values);
	      DatabaseManager.getInstance(DBHelper.this).closeDatabase();

	   }
	
	/**
	 * No WHERE clause is given, so master_key changes in every display row. It returns false when
	 * no display is registered.
	 */
	public boolean updateNewAppKey(String appKey) {
	    ContentValues values = new ContentValues ();
	    SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
	    values.put(MASTER_KEY, appKey);
	    int rows = db.update(TABLE_DISPLAY, values, null, null); 
	    DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	    return (rows>0);
	  } 
	
	 
	  /**
	   * SUM reads the TEXT quantities as numbers; for example, '2' and '1.5' give 3.5. On an empty
	   * table SUM yields NULL rather than a row count of zero.
	   */
	  public double getSumOfQty() {
		  double result=0;
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
			String selectQuery="SELECT SUM("+QTY+") FROM "+TABLE_TEMP;
			Cursor cursor =db.rawQuery( selectQuery, null);
			if (cursor.getCount()>0) {
				cursor.moveToFirst();
				do{  
					result=cursor.getDouble(0);
				}while(cursor.moveToNext());
			}
			cursor.close();
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();
			return result;
		}

		/**
		 * Replace with id 1 keeps a single check-in row. replace returns the new row id, or -1
		 * when the write fails.
		 */
		public void insertCheckinsDetails(Checkins checkins) {
			ContentValues values = new ContentValues();
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
			values.put(KEY_ID, "1");
			values.put(CUS_PHONE_NUMBER, checkins.phone_number);
			values.put(ALREADY_CHECKINS, checkins.already_checkins);
			values.put(NEED_CHECKINS, checkins.need_checkins);
			values.put(CHECKIN_MSG, checkins.checkin_msg);
			values.put(CUSTOMER_STATUS, checkins.customerStatus);
			values.put(CUSTOMER_UNIQUE_ID, checkins.customerUniqId);
			long status=db.replace(TABLE_CHECKINS, null, values);
			System.out.println("jsosjosjo "+checkins.phone_number+" "+checkins.already_checkins+" "+checkins.need_checkins+" "+checkins.checkin_msg+" "+status);
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		}
		/**
		 * Clears the single check-in row.
		 */
		public void deleteCheckinsDetails() {
			ContentValues values = new ContentValues();
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
			db.delete(TABLE_CHECKINS, null, null);
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();
		}

		/**
		 * Copies the first row into a new Checkins, or returns it with nothing set when the table
		 * is empty. customer_status is stored but not read back here.
		 */
		public Checkins getAllCheckins() {
			Checkins checkins=new Checkins();
			String selectQuery = "SELECT * FROM " +TABLE_CHECKINS;
			SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
			Cursor cursor =db.rawQuery(selectQuery, null);

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
		          checkins.checkin_msg=cursor.getString(cursor.getColumnIndex(CHECKIN_MSG));
		          checkins.already_checkins=cursor.getInt(cursor.getColumnIndex(ALREADY_CHECKINS));
                  checkins.need_checkins=cursor.getInt(cursor.getColumnIndex(NEED_CHECKINS));
				  checkins.customerUniqId=cursor.getString(cursor.getColumnIndex(CUSTOMER_UNIQUE_ID));
				  checkins.phone_number=cursor.getString(cursor.getColumnIndex(CUS_PHONE_NUMBER));
			}
			cursor.close();
			DatabaseManager.getInstance(DBHelper.this).closeDatabase();

			return checkins;
		}

	/**
	 * Reads the single customer row written by insertCustomerData. When the table is empty, it
	 * returns a new Customer with nothing set.
	 */
	public Customer getCustomer() {
		Customer customer=new Customer();
		String selectQuery = "SELECT * FROM " +TABLE_CUSTOMER;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		Cursor cursor =db.rawQuery(selectQuery, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
               customer.cusUniqueId=cursor.getString(cursor.getColumnIndex(CUS_UNIQUE_ID));
				customer.dob=cursor.getString(cursor.getColumnIndex(DOB));
				customer.f_name=cursor.getString(cursor.getColumnIndex(F_NAME));
				customer.l_name=cursor.getString(cursor.getColumnIndex(L_NAME));
				customer.email=cursor.getString(cursor.getColumnIndex(EMAIL));
		}
		cursor.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return customer;
	}

	/**
	 * Keyed by the line id, so writing the same table_id again replaces that entry.
	 * rewards_discription is not written and keeps its default ''.
	 */
	public void insertEarnedRewards(Rewards rewards) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(REWARDS_LINE_ID, rewards.table_id);
		values.put(REWARDS_NAME, rewards.name);
		values.put(REWARDS_CODE, rewards.code);
		values.put(REWARDS_QTY, rewards.qty);
		values.put(VISIT_COUNT, rewards.visitCount);
		db.replace(TABLE_EARNED_REWARDS, null, values);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * Clears every earned reward. The overload below removes just one line id.
	 */
	public void deleteEarnedRewards() {
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		db.delete(TABLE_EARNED_REWARDS, null, null);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}
	public void deleteEarnedRewards(String rewards_id) {
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		db.delete(TABLE_EARNED_REWARDS, REWARDS_LINE_ID+" = ?", new String[]{String.valueOf(rewards_id)});
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}
	/**
	 * Clears every upcoming reward.
	 */
	public void deleteNextRewards() {
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		db.delete(TABLE_NEXT_REWARDS, null, null);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * Clears the stored customer row, so getCustomer afterwards returns an empty Customer.
	 */
	public void deleteCustomerData() {
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		db.delete(TABLE_CUSTOMER, null, null);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * Returns earned rewards in whatever order SQLite returns them, with the line id in table_id.
	 * The list is empty when the table has no rows.
	 */
	public List<Rewards> getAllEarnedRewards() {
		List<Rewards> mRewards=new ArrayList<>();
		String selectQuery = "SELECT * FROM " +TABLE_EARNED_REWARDS;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		Cursor cursor =db.rawQuery(selectQuery, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
               Rewards rewards=new Rewards();
				rewards.code=cursor.getString(cursor.getColumnIndex(REWARDS_CODE));
				rewards.name=cursor.getString(cursor.getColumnIndex(REWARDS_NAME));
				rewards.qty=cursor.getInt(cursor.getColumnIndex(REWARDS_QTY));
				rewards.visitCount=cursor.getInt(cursor.getColumnIndex(VISIT_COUNT));
				rewards.table_id=cursor.getString(cursor.getColumnIndex(REWARDS_LINE_ID));
				mRewards.add(rewards);
			} while (cursor.moveToNext());
		}
		cursor.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return mRewards;
	}

	/**
	 * rewards_code is unique, so a reward with the same code replaces its earlier row, which then
	 * gets a new id.
	 */
	public void insertNextRewards(Rewards rewards) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(REWARDS_NAME, rewards.name);
		values.put(REWARDS_CODE, rewards.code);
		values.put(REWARDS_QTY, rewards.qty);
		values.put(VISIT_COUNT, rewards.visitCount);
		db.replace(TABLE_NEXT_REWARDS, null, values);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * Replace with id 1 keeps one customer, and each call overwrites every field of that row.
	 */
	public void insertCustomerData(Customer customer) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		values.put(KEY_ID, "1");
		values.put(CUS_UNIQUE_ID, customer.cusUniqueId);
		values.put(F_NAME, customer.f_name);
		values.put(L_NAME, customer.l_name);
		values.put(EMAIL, customer.email);
		values.put(DOB, customer.dob);
		db.replace(TABLE_CUSTOMER, null, values);
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();
	}

	/**
	 * table_id is left unset because table_next_rewards has no line id column. The list is empty
	 * when the table has no rows.
	 */
	public List<Rewards> getAllNextRewards() {
		List<Rewards> mRewards=new ArrayList<>();
		String selectQuery = "SELECT * FROM " +TABLE_NEXT_REWARDS;
		SQLiteDatabase db = DatabaseManager.getInstance(DBHelper.this).openDatabase();
		Cursor cursor =db.rawQuery(selectQuery, null);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				Rewards rewards=new Rewards();
				rewards.code=cursor.getString(cursor.getColumnIndex(REWARDS_CODE));
				rewards.name=cursor.getString(cursor.getColumnIndex(REWARDS_NAME));
				rewards.qty=cursor.getInt(cursor.getColumnIndex(REWARDS_QTY));
				rewards.visitCount=cursor.getInt(cursor.getColumnIndex(VISIT_COUNT));
				mRewards.add(rewards);
			} while (cursor.moveToNext());
		}
		cursor.close();
		DatabaseManager.getInstance(DBHelper.this).closeDatabase();

		return mRewards;
	}

}
