package com.ajani.vending.billing;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import java.util.HashMap;
import java.util.LinkedList;

import app.game.BillingRequest;
import app.game.Logger;

/**
 * The client of the store's billing service. It connects when made; the connection arrives on the
 * main thread, and requests queued meanwhile then run.
 */
public class BillingService extends ContextWrapper {

	private static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	private static final HashMap<Long, BillingRequest> sentRequests = new HashMap<Long, BillingRequest>();

	private MarketBillingService service;
	private boolean connecting;

	public BillingService(Context context) {
		super(context);
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onServiceConnected(new MarketBillingService());
			}
		});
	}

	private void onServiceConnected(MarketBillingService connected) {
		Logger.debug("billing service connected");
		service = connected;
		connecting = false;
		while (!pendingRequests.isEmpty()) {
			if (!pendingRequests.peek().runIfConnected()) {
				return;
			}
			pendingRequests.remove();
		}
	}

	/** The connected service, or null while not connected. */
	public MarketBillingService getService() {
		return service;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public static void addPendingRequest(BillingRequest request) {
		pendingRequests.add(request);
	}

	public static void addSentRequest(long requestId, BillingRequest request) {
		sentRequests.put(requestId, request);
	}
}
