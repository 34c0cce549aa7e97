/*
 * Asks the billing service whether in-app billing is supported and stores the answer in the shared
 * BillingStatus flag. execute builds a CHECK_BILLING_SUPPORTED bundle, sends it and reads
 * RESPONSE_CODE from the reply.
 */
package app.game;

import android.os.Bundle;
import android.os.RemoteException;

import com.ajani.vending.billing.BillingService;

public final class BillingSupportCheck extends BillingRequest {

	public BillingSupportCheck(BillingService service) {
		this(service, -1);
	}

	public BillingSupportCheck(BillingService service, int requestId) {
		super(service, requestId);
	}

	@Override
	protected long execute() throws RemoteException {
		Logger.debug("executing run() @" + this.getClass().getSimpleName());

		Bundle request = createBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = sendBundle(request);
		// A reply without RESPONSE_CODE counts as billing unavailable, so support is then set to
		// false.
		int responseCode = response.containsKey("RESPONSE_CODE")
				? response.getInt("RESPONSE_CODE") : BillingConstants.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal();
		Logger.info("Check Billing Support response code :" + BillingConstants.ResponseCode
				.fromOrdinal(responseCode));
		BillingStatus.setSupported(responseCode == BillingConstants.ResponseCode.RESULT_OK.ordinal());
		// Returns the shared last request id, not this request's own id.
		return BillingConstants.lastRequestId;
	}

}
