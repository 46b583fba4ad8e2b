package com.caldabex.driver.feeder

/**
 * One boarded ticket of the feeder vehicle, as listed by FeederTripHistoryAdapter.
 */
class FeederTripHistory(val ticketid: String, val customername: String, val noofpassengers: String)
