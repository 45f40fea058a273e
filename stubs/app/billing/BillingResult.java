// Stand-in for the in-app billing helper's result type (IabResult in the store's sample code).
package app.billing;

public class BillingResult {
    private final int response;
    private final String message;

    /**
     * Stores the message as given, while IabResult adds or substitutes a response description.
     */
    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() { return response; }

    public String getMessage() { return message; }

    public boolean isSuccess() { return response == 0; }

    public boolean isFailure() { return !isSuccess(); }

    @Override
    public String toString() { return "BillingResult: " + message + " (response: " + response + ")"; }
}
