/*
 * Maps billing enum constants to Android intent action strings, and turns integer codes from
 * billing responses back into enums. The four market actions are fixed strings, while the three
 * app-specific actions are built from the context's package name. Each fromOrdinal method maps an
 * index by declaration order and falls back to a default when the number is out of range.
 */
package app.game;

import android.content.Context;

public class BillingConstants {

	public enum BillingAction {
		ACTION_MARKET_BILLING_SERVICE, // "com.android.vending.billing.MarketBillingService.BIND"
		ACTION_NOTIFY, // "com.android.vending.billing.IN_APP_NOTIFY"
		ACTION_RESPONSE_CODE, // "com.android.vending.billing.RESPONSE_CODE"
		ACTION_PURCHASE_STATE_CHANGED, // "com.android.vending.billing.PURCHASE_STATE_CHANGED"
		ACTION_CONFIRM_NOTIFICATION, // context.getPackageName() + ".CONFIRM_NOTIFICATION"
		ACTION_GET_PURCHASE_INFORMATION,
		// context.getPackageName() + ".GET_PURCHASE_INFORMATION"
		ACTION_RESTORE_TRANSACTIONS;

		// context.getPackageName() + ".RESTORE_TRANSACTIONS"

		public static String getAction(BillingAction action, Context context) {
			// The first four cases never touch context, so they work with a null context; the last
			// three dereference it through buildAction.
			switch (action) {
			case ACTION_MARKET_BILLING_SERVICE:
				return "com.android.vending.billing.MarketBillingService.BIND";
			case ACTION_NOTIFY:
				return "com.android.vending.billing.IN_APP_NOTIFY";
			case ACTION_RESPONSE_CODE:
				return "com.android.vending.billing.RESPONSE_CODE";
			case ACTION_PURCHASE_STATE_CHANGED:
				return "com.android.vending.billing.PURCHASE_STATE_CHANGED";

			case ACTION_CONFIRM_NOTIFICATION:
				return buildAction(context, "CONFIRM_NOTIFICATION");
			case ACTION_GET_PURCHASE_INFORMATION:
				return buildAction(context, "GET_PURCHASE_INFORMATION");
			case ACTION_RESTORE_TRANSACTIONS:
				return buildAction(context, "RESTORE_TRANSACTIONS");
			}
			// Every constant has a case above, so this return only satisfies the compiler; a null
			// action throws before any case is chosen.
			return "ACTION_ERROR";
		}

		private static String buildAction(Context context, String action) {
			// For a package named com.example.game and the action RESTORE_TRANSACTIONS, this gives
			// com.example.game.RESTORE_TRANSACTIONS.
			return context.getPackageName() + "." + action;
		}

	}

	/**
	 * Response codes returned by MarketBilling requests.
	 */
	public enum ResponseCode {
		RESULT_OK, // = 0
		RESULT_USER_CANCELED, // = 1
		RESULT_SERVICE_UNAVAILABLE, // = 2
		RESULT_BILLING_UNAVAILABLE, // = 3
		RESULT_ITEM_UNAVAILABLE, // = 4
		RESULT_DEVELOPER_ERROR, // = 5
		RESULT_ERROR; // = 6

		/**
		 * Relies on declaration order matching the numeric codes noted above, so reordering or
		 * inserting constants changes which code maps to which result.
		 */
		public static ResponseCode fromOrdinal(final int i) {
			ResponseCode[] rc = ResponseCode.values();
			if (i >= 0 && i < rc.length) {
				return rc[i];
			}
			// An out-of-range code such as 7 or -1 becomes RESULT_ERROR.
			return ResponseCode.RESULT_ERROR;
		}
	}

	/**
	 * Possible states of a purchase.
	 */
	public enum PurchaseState {
		PURCHASED, // = 0,
		CANCELED, // = 1
		REFUNDED, // = 2
		PENDING, // = 3
		AVAILABLE; // = 4;

		public static PurchaseState fromOrdinal(int i) {
			PurchaseState[] psa = PurchaseState.values();
			if (i >= 0 && i < psa.length)
				return psa[i];
			// An out-of-range state such as 5 falls back to CANCELED, not to an error value.
			return PurchaseState.CANCELED;
		}
	}

	public enum ManagementType {
		MANAGED, UNMANAGED, UNKNOWN
	}

	/**
	 * Starts at -1 before any id is stored; it is public, static and mutable, so every caller
	 * shares one value.
	 */
	public static long lastRequestId = -1;

}
