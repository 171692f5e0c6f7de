// Stand-in for the payment service that sells the VIP plans; no payment service is rebuilt here.
// Like every billing stand-in it answers unpaid: each order comes back cancelled by the user.
package billing;

public class BillingStandIn {
    /** The result code of an order the user cancelled. */
    public static final String USER_CANCELLED = "6001";

    /** Orders vipTime's plan (2 month, 3 season, 4 year) at amount yuan; returns the result code. */
    public static String pay(double amount, int vipTime) {
        return USER_CANCELLED;
    }
}
