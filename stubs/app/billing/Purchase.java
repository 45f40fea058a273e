// Stand-in for the in-app billing Purchase record (product id plus developer payload only).
package app.billing;

public class Purchase {
    private final String sku;
    private final String developerPayload;

    /**
     * Takes sku and payload directly, while the library's Purchase parses them from the purchase
     * JSON.
     */
    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() { return sku; }

    public String getDeveloperPayload() { return developerPayload; }

    @Override
    public String toString() { return "Purchase(" + sku + ", " + developerPayload + ")"; }
}
