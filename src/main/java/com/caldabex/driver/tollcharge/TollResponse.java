package com.caldabex.driver.tollcharge;

/**
 * Reply model of ServerAPI.tollamountCheck; no screen reads its fields.
 */
public class TollResponse {
}
