/*
 * Receives the id and name of a tapped station.
 */
package com.caldabex.driver.feeder

interface OnclicklistenerFeeder {
    fun OnclicklistenerFeed(destinationstationid: String, destinationstationname: String)

}
