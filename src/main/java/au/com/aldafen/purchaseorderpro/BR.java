/*
 * Declares one public class exposing a single compile-time int constant, _all, equal to zero.
 */
package au.com.aldafen.purchaseorderpro;

public class BR {
  public static final int _all = 0;

}
