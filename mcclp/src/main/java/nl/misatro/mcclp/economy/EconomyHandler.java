/*
 * Wraps a Vault economy in one shared instance that getInstance creates on first use. initialize
 * must supply the Economy before any balance, charge, deposit or currency-name call, because each
 * of them dereferences the field and throws NullPointerException while it is null.
 */
package nl.misatro.mcclp.economy;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class EconomyHandler {

	private static EconomyHandler economyHandler = null;
	/**
	 * Set only by initialize; every method below forwards to it by player name.
	 */
	private Economy economy;

	public static EconomyHandler getInstance() {
		if (economyHandler == null) {
			economyHandler = new EconomyHandler();
		}
		return economyHandler;
	}

	public void initialize(Economy economy) {
		this.economy = economy;
	}

	public boolean enoughCurrency(String playerName, double price) {
		double balance = getBankBalance(playerName);
		// The bound is inclusive: a balance of 100 and a price of 100 counts as enough.
		if (price <= balance) {
			return true;
		}
		return false;
	}

	public double getBankBalance(String playerName) {
		return economy.getBalance(playerName);
	}

	public boolean chargePlayer(String playerName, double price) {
		// No balance check is made here, so success depends only on the economy's response;
		// callers that need a check call enoughCurrency first.
		EconomyResponse economyResponse = economy.withdrawPlayer(playerName, price);
		return economyResponse.transactionSuccess();
	}

	public boolean depositPlayer(String playerName, double price) {
		EconomyResponse economyResponse = economy.depositPlayer(playerName, price);
		return economyResponse.transactionSuccess();
	}

	/**
	 * Method <b>{@link #getCurrencyName()}</b> returns the plural currency name.
	 * 
	 * @return the plural currency string
	 */
	public String getCurrencyName() {
		return economy.currencyNamePlural();
	}
}
