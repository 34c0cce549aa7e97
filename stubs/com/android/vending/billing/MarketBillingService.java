/*
 * Answers billing bundles locally: version 1 support checks succeed, and every purchase returns at
 * once as canceled with a new request id.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Play store's in-app billing service (Market Billing API version 1, the bundle
 * protocol), which cannot be had here. It answers locally: the support check with its response
 * code, and any purchase unpaid, since no payment can be taken.
 */
public class MarketBillingService {

	// Response codes of the protocol, in its order.
	static final int RESULT_OK = 0;
	static final int RESULT_SERVICE_UNAVAILABLE = 2;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	// Purchase state of an order that was not paid.
	static final int PURCHASE_STATE_CANCELED = 1;

	private static long nextRequestId = 1;

	public Bundle sendBundle(Bundle request) throws RemoteException {
		String method = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			// Only version 1 of the protocol is served.
			response.putInt("RESPONSE_CODE", request.getInt("API_VERSION") == 1
					? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
		} else if ("REQUEST_PURCHASE".equals(method)) {
			response.putInt("RESPONSE_CODE", RESULT_OK);
			response.putLong("REQUEST_ID", nextRequestId++);
			response.putInt("PURCHASE_STATE", PURCHASE_STATE_CANCELED);
		} else {
			response.putInt("RESPONSE_CODE", RESULT_SERVICE_UNAVAILABLE);
		}
		return response;
	}
}
