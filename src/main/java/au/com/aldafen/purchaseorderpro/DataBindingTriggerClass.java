/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package au.com.aldafen.purchaseorderpro;

public class DataBindingTriggerClass {
}
