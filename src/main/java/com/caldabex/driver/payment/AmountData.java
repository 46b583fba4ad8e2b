/*
 * Pairs an amount string with a selected flag; both fields are public and can be changed freely.
 */
package com.caldabex.driver.payment;

public class AmountData {

    public String value;
    public Boolean selected;

    public AmountData(String value, Boolean selected){

        this.value = value;
        this.selected = selected;
    }
}
