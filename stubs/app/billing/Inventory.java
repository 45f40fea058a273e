// Stand-in for the in-app billing Inventory: the products the user owns, keyed by sku.
package app.billing;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();

    Inventory(Map<String, Purchase> owned) {
        purchases.putAll(owned);
    }

    public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }

    public Purchase getPurchase(String sku) { return purchases.get(sku); }
}
