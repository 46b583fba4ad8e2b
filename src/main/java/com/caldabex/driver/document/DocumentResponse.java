package com.caldabex.driver.document;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the uploadDocument.php reply; data carries the id the server gave the document.
 */
public class DocumentResponse {

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	@SerializedName("data")
	private Data data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		@SerializedName("document_id")
		private String documentId;

		public String getDocumentId() {
			return documentId;
		}
	}
}
