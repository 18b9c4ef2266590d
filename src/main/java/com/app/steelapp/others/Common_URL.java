/*
 * Holds the server endpoint addresses used across the app behind a single shared instance, and
 * each getter returns its string unchanged. Several entries end in "?" or "=" so that callers
 * append a query. Service_Expire, for example, appends the saved user_id to the accountinfo
 * address. The fields are private and have no setters, so every caller sees the same values.
 */
package com.app.steelapp.others;

public class Common_URL {
	

	/**
	 * Lazily created by getInstance and then reused for every later call.
	 */
	private static Common_URL object;
	private String signup = "http://www.appbackend.example/xml/signupprocess.php?";
	private String login = "http://www.appbackend.example/xml/devicelogin.php?";
	private String forgotpassword = "http://www.appbackend.example/xml/forgotpassword.php?";
	private String steelprice = "http://www.pricefeed.example/xml/prices.php?";
	private String news = "http://www.pricefeed.example/xml/news.php";
	private String news_detail = "http://www.pricefeed.example/xml/news.php?id=";
	private String machinery = "http://www.pricefeed.example/xml/plantmachinery.php";
	/**
	 * Unlike the other pricefeed entries, this one has no www prefix.
	 */
	private String directory = "http://pricefeed.example/xml/directory.php?";
	private String countries = "http://www.pricefeed.example/xml/countries.php";
	/**
	 * Ends at cid=, so the caller must append a value for cid.
	 */
	private String price_step1 = "http://www.pricefeed.example/xml/productsnew.php?cid=";
	private String steel_catagories = "http://www.pricefeed.example/xml/product-categories.php";
	private String change_password = "http://www.appbackend.example/xml/changepassword.php?";
	private String logistics = "http://www.pricefeed.example/xml/logistics-products.php";
	private String logistics_step1 = "http://www.pricefeed.example/xml/logistics-childproducts.php?pid=";
	private String logistics_step2 = "http://www.pricefeed.example/xml/logistics-productstype.php?pid=";
	/**
	 * Ends with "?" and no parameter name, so callers supply the whole query string.
	 */
	private String logistics_step3 = "http://www.pricefeed.example/xml/logistics-data.php?";
	private String contactcheck = "http://www.appbackend.example/xml/contactcount.php?user_id=";
	private String contactsync = "http://www.appbackend.example/xml/contactsync.php?user_id=";
	private String accountinfo = "http://www.appbackend.example/xml/account-info.php?id=";
	private String ads_url ="http://www.pricefeed.example/xml/ads-listing.php";
	/**
	 * Also read by CommonUtilities as its SERVER_URL.
	 */
	private String gcm = "http://www.appbackend.example/gcm/Gcms/register";
	private String message ="http://www.appbackend.example/gcm/gcms/jsonmessages";
	/**
	 * Ends at id=, so callers append an id.
	 */
	private String profile = "http://www.appbackend.example/xml/profile.php?id=";


	/**
	 * Synchronized so two threads calling at once cannot both see null and build separate
	 * instances.
	 */
	public static synchronized Common_URL getInstance() {
		if (object == null) {
			object = new Common_URL();
		}
		return object;
	}
	public String getsignup(){
		return signup;
	}
	public String getlogin(){
		return login;
	}
	public String getforgotpassword(){
		return forgotpassword;
	}
	public String getsteelprice(){
		return steelprice;
	}
	public String getnews(){
		return news;
	}
	public String getnews_detail(){
		return news_detail;
	}
	public String getmachinery(){
		return machinery;
	}
	public String getdirectory(){
		return directory;
	}
	public String getcountries(){
		return countries;
	}
	public String getprice_step1(){
		return price_step1;
	}
	public String getsteel_catagories(){
		return steel_catagories;
	}
	public String getchange_password(){
		return change_password;
	}
	public String getlogistics(){
		return logistics;
	}
	public String getlogistics_step1(){
		return logistics_step1;
	}
	public String getlogistics_step2(){
		return logistics_step2;
	}
	public String getlogistics_step3(){
		return logistics_step3;
	}
	public String getcontactcheck(){
		return contactcheck;
	}
	public String getcontactsync(){
		return contactsync;
	}
	public String getaccountinfo(){
		return accountinfo;
	}
	public String getads_url(){
		return ads_url;
	}
	public String getgcm_url(){
		return gcm;
	}
	public String getmessage_url(){
		return message;
	}
	public String getprofile(){
		return profile;
	}

}
