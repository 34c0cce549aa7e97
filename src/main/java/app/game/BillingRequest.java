package app.game;

import android.os.Bundle;
import android.os.RemoteException;

import com.ajani.vending.billing.BillingService;

/**
 * Base class for billing requests.
 */
public abstract class BillingRequest {
	protected BillingService service;
	protected long requestId;

	private final int code;

	public BillingRequest(BillingService service, int code) {
		this.service = service;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * This is called to execute a call to the MarketBillingService.
	 * 
	 * @return the request ID associated with the call
	 * @throws RemoteException
	 *             if there was an error making the remote procedure call
	 */
	protected abstract long execute() throws RemoteException;

	/**
	 * Run the request if connected to the service, or add it to pending
	 * requests.
	 * 
	 * @return true if connected to the service or the request was added to the
	 *         pending requests
	 */
	public boolean runOrQueue() {
		// A direct run is tried first.
		if (runIfConnected()) {
			return true;
		}
		// Queues only while a connection is in progress; with no service and none pending, it
		// reports false.
		if (service.isConnecting()) {
			Logger.debug("Adding request to pending state.");
			BillingService.addPendingRequest(this);
			return true;
		}
		return false;
	}

	/**
	 * Run the request if the service is connected.
	 * 
	 * @return true if the request was executed
	 */
	public boolean runIfConnected() {
		Logger.debug("begin execution runIfConnected @"
				+ this.getClass().getSimpleName());
		// A null binder means not connected: execute is skipped and false returned.
		if (service.getService() != null) {
			try {
				requestId = execute();
				Logger.debug("request id: " + requestId);
				// Only non-negative IDs are recorded as sent. A negative ID still counts as
				// executed and returns true.
				if (requestId >= 0) {
					BillingService.addSentRequest(requestId, this);
					Logger.debug("Request Added to sent Request..");
				}
				return true;
			} catch (RemoteException e) {
				onRemoteException(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Called when the service encountered an exception responding to the
	 * request.
	 * 
	 * @param e
	 *            the exception
	 */
	protected void onRemoteException(RemoteException e) {
		Logger.warn("remote billing service crashed", e);
		// Clears the reference after a failed remote call.
		service = null;
	}

	/**
	 * Called with the response code for the request.
	 * 
	 * @param responseCode
	 *            the response code
	 */
	public void onResult(BillingConstants.ResponseCode responseCode) {
	}

	protected Bundle sendBundle(Bundle request) throws RemoteException {
		Logger.debug("Request Bundle :" + request);
		return service.getService().sendBundle(request);
	}

	protected Bundle createBundle(String method) {
		Logger.debugCaller();
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		// Every request carries the method name, API version 1 and this package's name.
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME",
				service.getPackageName());
		return request;
	}

	/**
	 * Logs the response data.
	 * 
	 * @param method
	 *            the method name to log
	 * @param response
	 *            the bundle to log
	 */
	protected void logResponseData(String method, Bundle response) {
		// A bundle without RESPONSE_CODE reads as 0 and logs RESULT_OK.
		BillingConstants.ResponseCode rc = BillingConstants.ResponseCode.fromOrdinal((response
				.getInt("RESPONSE_CODE")));

		Logger.debug(method + " received " + rc.toString());
	}
}
