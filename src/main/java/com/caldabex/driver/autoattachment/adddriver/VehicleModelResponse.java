package com.caldabex.driver.autoattachment.adddriver;

/** Gson model of the getDriveVehicleModels reply: the models of one category, in the categories' shape. */
public class VehicleModelResponse extends VehicleCategoryResponse {
}
