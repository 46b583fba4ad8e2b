/*
 * Gson model pairing a document name with its verification status, both strings. It sits in its
 * own package beside the same-named document-type model.
 */
package com.caldabex.driver.document.status;

import com.google.gson.annotations.SerializedName;

public class DataItem{

	@SerializedName("document_name")
	private String documentName;

	@SerializedName("verification_status")
	private String verificationStatus;

	public String getDocumentName(){
		return documentName;
	}

	public String getVerificationStatus(){
		return verificationStatus;
	}
}
