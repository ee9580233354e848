/*
 * Picks the store whose page the rate dialog opens; RateConfig defaults to GOOGLEPLAY.
 */
package com.solnorio;

public enum Store {

   GOOGLEPLAY,
   AMAZON
}
