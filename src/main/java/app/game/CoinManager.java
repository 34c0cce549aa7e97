/*
 * Keeps one shared instance that reads and writes the balance through PrefsStorage; all access is
 * synchronized on that instance.
 */
package app.game;

import android.content.Context;

/**
 * The player's coin balance, kept in the game's preferences file.
 */
public class CoinManager {

	private static CoinManager instance;
	private Context context;

	public static synchronized CoinManager getInstance(Context context) {
		if (instance == null) {
			instance = new CoinManager();
		}
		// Stores the application context rather than the caller's, so the shared instance holds no
		// Activity; it is refreshed on every call.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public synchronized int getCoins() {
		return PrefsStorage.getInt(context, "fall_down", "key_total_coins", 0);
	}

	public synchronized void addCoins(int coins) {
		// Reads then writes under the instance lock, so two adds through this object cannot lose
		// an update.
		PrefsStorage.putInt(context, "fall_down", getCoins() + coins, "key_total_coins");
	}

	public synchronized void spend(int coins) {
		// Spending is adding the negated amount.
		addCoins(-coins);
	}
}
