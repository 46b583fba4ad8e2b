/*
 * Gson model for the same two keys, but "mydata" is an untyped List<Object>, so Gson fills it with
 * its generic maps, lists, strings, numbers or booleans rather than typed items.
 */
package com.caldabex.driver.changelocation.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("alldata")
	private List<AlldataItem> alldata;

	@SerializedName("mydata")
	private List<Object> mydata;

	public void setAlldata(List<AlldataItem> alldata){
		this.alldata = alldata;
	}

	public List<AlldataItem> getAlldata(){
		return alldata;
	}

	public void setMydata(List<Object> mydata){
		this.mydata = mydata;
	}

	public List<Object> getMydata(){
		return mydata;
	}
}
