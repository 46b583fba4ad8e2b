package com.caldabex.driver.feeder

/**
 * One destination station offered for onboarding, as listed by DestinationstationAdapter.
 */
class DestinationstationList(val destinationstationid: String, val destinationstationname: String)
