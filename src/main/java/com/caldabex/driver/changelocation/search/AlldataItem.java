package com.caldabex.driver.changelocation.search;

/**
 * Element type of the search Data model's alldata list (nothing reads its fields).
 */
public class AlldataItem {
}
