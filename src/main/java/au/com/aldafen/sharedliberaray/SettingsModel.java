/*
 * Stores and reads the app's settings as single key-value entries in one private preferences file
 * named "settings". Every getter reads straight from SharedPreferences and falls back to a fixed
 * default while its key has never been written, so nothing is cached here. Every setter writes one
 * key through its own editor and apply(). apply() updates the in-memory values at once and writes
 * to disk in the background. No getter or setter checks its value, so any string or number is
 * stored and read back unchanged.
 */
package au.com.aldafen.sharedliberaray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences under the property names. Kotlin reads and writes
 * them as properties (settings.currency) or through the getters and setters.
 */
public class SettingsModel {
    /**
     * Preferences for the file named "settings". The platform returns one shared instance per name
     * within a process, so every SettingsModel sees the others' writes at once.
     */
    private final SharedPreferences preferences;

    public SettingsModel(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Empty until setVersionName stores a value. If a key was stored under another type, the typed
     * getter throws ClassCastException.
     */
    public String getVersionName() { return preferences.getString("versionName", ""); }
    /**
     * Each setter commits one key on its own, so three setter calls make three separate background
     * writes. A getter called straight after a setter already sees the new value.
     */
    public void setVersionName(String value) { preferences.edit().putString("versionName", value).apply(); }

    public boolean getSubscribed() { return preferences.getBoolean("subscribed", false); }
    public void setSubscribed(boolean value) { preferences.edit().putBoolean("subscribed", value).apply(); }

    /**
     * Reads true until setFirstTime(false) has been stored.
     */
    public boolean getFirstTime() { return preferences.getBoolean("firstTime", true); }
    public void setFirstTime(boolean value) { preferences.edit().putBoolean("firstTime", value).apply(); }

    public int getSavedCount() { return preferences.getInt("savedCount", 0); }

    public String getLastReviewVersion() { return preferences.getString("lastReviewVersion", ""); }
    public void setLastReviewVersion(String value) { preferences.edit().putString("lastReviewVersion", value).apply(); }

    /**
     * Falls back to "USD". The stored string is returned as it is, with no check that it is a
     * known code.
     */
    public String getCurrency() { return preferences.getString("currency", "USD"); }
    public void setCurrency(String value) { preferences.edit().putString("currency", value).apply(); }

    public boolean getCurrencyFront() { return preferences.getBoolean("currencyFront", true); }
    public void setCurrencyFront(boolean value) { preferences.edit().putBoolean("currencyFront", value).apply(); }

    /**
     * Defaults to 2. It is stored as a plain int, so any number, negative ones included, is kept.
     */
    public int getDecimalPlacement() { return preferences.getInt("decimalPlacement", 2); }
    public void setDecimalPlacement(int value) { preferences.edit().putInt("decimalPlacement", value).apply(); }

    public String getDecimalSymbol() { return preferences.getString("decimalSymbol", "."); }
    public void setDecimalSymbol(String value) { preferences.edit().putString("decimalSymbol", value).apply(); }

    /**
     * The default "," pairs with the "." above. Nothing stops both symbols from being stored as
     * the same string.
     */
    public String getThousandSymbol() { return preferences.getString("thousandSymbol", ","); }
    public void setThousandSymbol(String value) { preferences.edit().putString("thousandSymbol", value).apply(); }

    /**
     * A date pattern string, "dd-MM-yyyy" until another pattern is stored.
     */
    public String getDateFormat() { return preferences.getString("dateFormat", "dd-MM-yyyy"); }

    /**
     * Defaults to 1. What each number selects is decided by the code that reads it.
     */
    public int getTaxType() { return preferences.getInt("taxType", 1); }
    public void setTaxType(int value) { preferences.edit().putInt("taxType", value).apply(); }

    public String getTax1Abbreviation() { return preferences.getString("tax1Abbreviation", "Tax"); }
    public void setTax1Abbreviation(String value) { preferences.edit().putString("tax1Abbreviation", value).apply(); }

    /**
     * Rates are floats, so a rate such as 7.15 comes back as the nearest float, about 7.1500001,
     * not as an exact decimal.
     */
    public float getTax1Rate() { return preferences.getFloat("tax1Rate", 10f); }
    public void setTax1Rate(float value) { preferences.edit().putFloat("tax1Rate", value).apply(); }

    public String getTax2Abbreviation() { return preferences.getString("tax2Abbreviation", "Tax 2"); }
    public void setTax2Abbreviation(String value) { preferences.edit().putString("tax2Abbreviation", value).apply(); }

    /**
     * The second rate defaults to 0, while the first defaults to 10.
     */
    public float getTax2Rate() { return preferences.getFloat("tax2Rate", 0f); }
    public void setTax2Rate(float value) { preferences.edit().putFloat("tax2Rate", value).apply(); }

    /**
     * Each document kind keeps its prefix under its own key, with its own default.
     */
    public String getOrderPrefix() { return preferences.getString("orderPrefix", "PO"); }
    public void setOrderPrefix(String value) { preferences.edit().putString("orderPrefix", value).apply(); }

    public String getInvoicePrefix() { return preferences.getString("invoicePrefix", "INV"); }

    public String getEstimatePrefix() { return preferences.getString("estimatePrefix", "EST"); }

    public String getQuotePrefix() { return preferences.getString("quotePrefix", "QT"); }

    public String getReceiptPrefix() { return preferences.getString("receiptPrefix", "REC"); }

    public String getWorkOrderPrefix() { return preferences.getString("workOrderPrefix", "WO"); }

    public String getPaystubPrefix() { return preferences.getString("paystubPrefix", "PS"); }

    /**
     * Starts at 1 while the key is absent.
     */
    public int getNextSerialNo() { return preferences.getInt("nextSerialNo", 1); }

    /**
     * The labels from here down default to English text and are returned exactly as stored.
     */
    public String getInvoiceNoTitle() { return preferences.getString("invoiceNoTitle", "Order No"); }

    public String getInvoiceDateTitle() { return preferences.getString("invoiceDateTitle", "Date"); }

    public String getInvoiceDueDateTitle() { return preferences.getString("invoiceDueDateTitle", "Due Date"); }

    public String getInvoiceItemTitle() { return preferences.getString("invoiceItemTitle", "Item"); }
    public void setInvoiceItemTitle(String value) { preferences.edit().putString("invoiceItemTitle", value).apply(); }

    /**
     * Shares the default "Item" with invoiceItemTitle and itemTitle. Each key is stored apart, so
     * changing one leaves the others as they were.
     */
    public String getEarningTitle() { return preferences.getString("earningTitle", "Item"); }

    public String getItemTitle() { return preferences.getString("itemTitle", "Item"); }
    public void setItemTitle(String value) { preferences.edit().putString("itemTitle", value).apply(); }

    public String getItemRateTitle() { return preferences.getString("itemRateTitle", "Rate"); }
    public void setItemRateTitle(String value) { preferences.edit().putString("itemRateTitle", value).apply(); }

    public String getPercentageTitle() { return preferences.getString("percentageTitle", "Percentage"); }
    public void setPercentageTitle(String value) { preferences.edit().putString("percentageTitle", value).apply(); }

    public String getDescriptionTitle() { return preferences.getString("descriptionTitle", "Description"); }
    public void setDescriptionTitle(String value) { preferences.edit().putString("descriptionTitle", value).apply(); }

    public String getCodeTitle() { return preferences.getString("codeTitle", "Code"); }
    public void setCodeTitle(String value) { preferences.edit().putString("codeTitle", value).apply(); }

    public String getRateTitle() { return preferences.getString("rateTitle", "Rate"); }
    public void setRateTitle(String value) { preferences.edit().putString("rateTitle", value).apply(); }

    public String getQtyTitle() { return preferences.getString("qtyTitle", "Qty"); }
    public void setQtyTitle(String value) { preferences.edit().putString("qtyTitle", value).apply(); }

    public String getAmountTitle() { return preferences.getString("amountTitle", "Amount"); }
    public void setAmountTitle(String value) { preferences.edit().putString("amountTitle", value).apply(); }

    public String getValueTitle() { return preferences.getString("valueTitle", "Value"); }

    public String getHoursTitle() { return preferences.getString("hoursTitle", "Hours"); }

    public String getYtdTitle() { return preferences.getString("ytdTitle", "YTD"); }

    public String getDeductionTitle() { return preferences.getString("deductionTitle", "Deduction"); }

    public String getDeductionValueTitle() { return preferences.getString("deductionValueTitle", "Value"); }

    public String getNetPay() { return preferences.getString("netPay", "Net Pay"); }

    /**
     * Holds a label string, "Billing Address" by default, not an address.
     */
    public String getBillingAddress() { return preferences.getString("billingAddress", "Billing Address"); }
    public void setBillingAddress(String value) { preferences.edit().putString("billingAddress", value).apply(); }

    public String getShippingAddress() { return preferences.getString("shippingAddress", "Shipping Address"); }
    public void setShippingAddress(String value) { preferences.edit().putString("shippingAddress", value).apply(); }

    public boolean getPrintYTD() { return preferences.getBoolean("printYTD", true); }

    /**
     * Defaults to 0, and no range is enforced.
     */
    public int getStartMonth() { return preferences.getInt("startMonth", 0); }

    public boolean getAutoResetYTD() { return preferences.getBoolean("autoResetYTD", true); }

    /**
     * A long that reads 0 until it has been written.
     */
    public long getResetYTDDate() { return preferences.getLong("resetYTDDate", 0L); }

    public int getPaperType() { return preferences.getInt("paperType", 0); }

    public int getTemplate() { return preferences.getInt("template", 1); }

    public int getNewTemplate() { return preferences.getInt("newTemplate", 1); }

    /**
     * Sizes are floats: the font size is 10 and the logo height is 20 by default.
     */
    public float getFontSize() { return preferences.getFloat("fontSize", 10f); }

    public float getLogoHeight() { return preferences.getFloat("logoHeight", 20f); }

    public int getHeaderAlign() { return preferences.getInt("headerAlign", 0); }

    public int getItemsAlign() { return preferences.getInt("itemsAlign", 0); }

    public int getDragHeader() { return preferences.getInt("dragHeader", 0); }

    /**
     * Like the other int choices above, the default is 0 or 1 and no range is checked.
     */
    public int getResolution() { return preferences.getInt("resolution", 1); }
}
