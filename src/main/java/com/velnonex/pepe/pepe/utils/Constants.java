/*
 * Holds the app's shared integer and string constants: item and screen type codes, settings row
 * types, category and subcategory ids, and contact and store references. Several groups serve as
 * switch case labels elsewhere, which requires them to be compile-time constants.
 */
package com.velnonex.pepe.pepe.utils;

public class Constants {

    /**
     * Item type codes; each block restarts at 0, so values are unique only within their own group.
     */
    public final static int LETTER_ITEM_TYPE = 0;
    public final static int PLACE_ITEM_TYPE = 1;
    public final static int URL_ITEM_TYPE = 2;

    public final static int BLOCK_SCREEN_SMS = 0;
    public final static int BLOCK_SCREEN_DATA = 1;

    public final static int SETTINGS_SIMPLE_ITEM_STYLE = 0;

    /**
     * Matched in the SettingsListItem constructor switch and in SettingsActivity.onClick; values
     * must stay distinct or that switch will not compile.
     */
    public final static int SETTINGS_ITEM_TYPE_CHANGE_NUMBER = 0;
    public final static int SETTINGS_ITEM_TYPE_TOS = 1;
    public final static int SETTINGS_ITEM_TYPE_CONTACT = 2;
    public final static int SETTINGS_ITEM_TYPE_LOGOUT = 3;
    public final static int SETTINGS_ITEM_TYPE_VERSION = 4;

    public final static String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";

    /**
     * Category ids mapped to drawables in ImageUtils.getDefaultImageResource; ids with no case
     * there, such as subcategory and letter, get the default drawable.
     */
    public final static String CATEGORY_SUBCATEGORY = "subcategory";
    public final static String CATEGORY_EMERGENCY = "emergency";
    public final static String CATEGORY_PUBLIC_SECTOR = "public_sector";
    public final static String CATEGORY_PRIVATE_SECTOR = "private_sector";
    public final static String CATEGORY_NATURAL_PERSON = "natural_person";
    public final static String CATEGORY_LETTER = "letter";
    public final static String CATEGORY_BACK = "back";

    /**
     * "e1" and "e2" share the switch in ImageUtils.getSubcategoryImageResource with the numeric
     * ids below, so all of them must stay distinct strings.
     */
    public final static String PRIVATE_SUBCATEGORY = "p";
    public final static String EMERGENCY_SUBCATEGORY = "e";
    public final static String EMERGENCY_SUBCATEGORY_EMERGENCY = "e1";
    public final static String EMERGENCY_SUBCATEGORY_MEDIA = "e2";

    public final static String PEPE_WEB_PAGE = "https://www.facebook.com/example.page/";
    public final static String PEPE_PHONE_NUMBER = "51900000000";
    public final static String PEPE_GOOGLEPLAY_URL = "https://play.google.com/store/apps/details?id=com.velnonex.pepe.pepe&hl=es_PE";

    //private subcategories
    public final static String SUBCATEGORY_CAR_REPAIR = "1";
    /**
     * Ids are decimal strings matched exactly, so "1" and "01" are different ids.
     */
    public final static String SUBCATEGORY_EVENTS = "2";
    public final static String SUBCATEGORY_CHILD_GAMES = "3";
    public final static String SUBCATEGORY_OPTIC = "4";
    public final static String SUBCATEGORY_WHITE_LINE = "5";
    public final static String SUBCATEGORY_CONCILIATION = "6";
    public final static String SUBCATEGORY_PLOT = "7";
    public final static String SUBCATEGORY_PC = "8";
    public final static String SUBCATEGORY_TOW = "9";
    public final static String SUBCATEGORY_RESTAURANT = "10";
    public final static String SUBCATEGORY_FLOWERS = "11";
    public final static String SUBCATEGORY_GENERAL = "12";
    public final static String SUBCATEGORY_HOTELS = "13";
    public final static String SUBCATEGORY_TOURS = "14";
    public final static String SUBCATEGORY_REAL_STATE = "15";
    public final static String SUBCATEGORY_NOTARY = "16";
    public final static String SUBCATEGORY_HEALTH = "17";
    public final static String SUBCATEGORY_LIQUOR = "18";
    public final static String SUBCATEGORY_VETERINARY = "19";
}
