/*
 * Gson model for one document type, holding its name and id as strings.
 */
package com.caldabex.driver.document;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("document_name")
	private String documentName;

	@SerializedName("id")
	private String id;

	public String getDocumentName(){
		return documentName;
	}

	public String getId(){
		return id;
	}
}
