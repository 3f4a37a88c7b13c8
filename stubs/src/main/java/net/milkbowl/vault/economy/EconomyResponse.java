// Stand-in of Vault's public API type net.milkbowl.vault.economy.EconomyResponse, written for this
// project's stand-in server. Not the real Vault software.
package net.milkbowl.vault.economy;

/** The outcome of an economy transaction. */
public class EconomyResponse {
    /** Whether a transaction succeeded. */
    public static enum ResponseType {
        SUCCESS(1),
        FAILURE(2),
        NOT_IMPLEMENTED(3);

        private final int id;

        ResponseType(int id) {
            this.id = id;
        }

        int getId() {
            return id;
        }
    }

    /** The amount changed. */
    public final double amount;
    /** The balance after the transaction. */
    public final double balance;
    public final ResponseType type;
    /** Why it failed, if it did. */
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public boolean transactionSuccess() {
        return type == ResponseType.SUCCESS;
    }
}
