/*
 * Gson model for a reply holding two lists under the JSON keys "alldata" and "mydata", typed as
 * AlldataItem and MydataItem; either stays null when its key is absent.
 */
package com.caldabex.driver.changelocation.landmark;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("alldata")
	private List<AlldataItem> alldata;

	@SerializedName("mydata")
	private List<MydataItem> mydata;

	public void setAlldata(List<AlldataItem> alldata){
		this.alldata = alldata;
	}

	public List<AlldataItem> getAlldata(){
		return alldata;
	}

	public void setMydata(List<MydataItem> mydata){
		this.mydata = mydata;
	}

	public List<MydataItem> getMydata(){
		return mydata;
	}
}
