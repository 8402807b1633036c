/*
 * A plain row holder filled by DBHelper.getlist, with one string field per table column, each
 * empty until set.
 */
package com.cs.hotspotmanager;

public class CustomListClass {
    public String row_id = "";
    public String NAME = "";
    public String PASSWORD = "";
    public String START_TIME = "";
    public String END_TIME = "";
    public String CONNECTED_DEVICES_NO = "";
    public String CONNECTED_DEVICES_LIST = "";
    public String CONNECTED_DEVICES_LIST_MAC = "";
    public String USAGE_DATA = "";
}
