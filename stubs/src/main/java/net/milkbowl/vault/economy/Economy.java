// Stand-in of Vault's public API type net.milkbowl.vault.economy.Economy, written for this
// project's stand-in server. Not the real Vault software. Only the members the plug-in calls.
package net.milkbowl.vault.economy;

/** An economy: balances by player name. */
public interface Economy {
    /** The plural name of the currency, e.g. "coins". */
    String currencyNamePlural();

    double getBalance(String playerName);

    /** Takes the amount from the player's balance; fails when the balance is too low. */
    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);
}
