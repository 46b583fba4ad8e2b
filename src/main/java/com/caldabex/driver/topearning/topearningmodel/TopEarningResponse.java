package com.caldabex.driver.topearning.topearningmodel;

/**
 * Reply model of ServerAPI.topEarning; no screen reads its fields.
 */
public class TopEarningResponse {
}
