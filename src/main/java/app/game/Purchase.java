package app.game;

import app.game.BillingConstants.ManagementType;
import app.game.BillingConstants.PurchaseState;

import java.io.Serializable;

/**
 * A Purchase object represents an in-app billing purchase.  Purchase
 * objects encode the purchase state of the given item as well as its
 * associated properties (the order ID, product ID, purchase time,
 * purchase state and developer payload).
 */
public final class Purchase implements Serializable{

    /**
     * No serialVersionUID is declared, so changing these fields changes the default one and
     * earlier serialized objects no longer read back.
     */
    private String orderId;
    private String skuId;
    private ManagementType skuType;
    private PurchaseState purchaseState;
    private long purchaseTime;
    private String developerPayload;
    private int quantity;
    

    protected Purchase(String orderId, String skuId, ManagementType skuType, PurchaseState purchaseState,
            long purchaseTime, String devPayload, int quantity) {
    	Logger.debugCaller();
        this.orderId = orderId;
        this.skuId = skuId;
        this.skuType = skuType;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.developerPayload = devPayload;
        this.quantity = quantity;
    }

    /**
     * A different order id counts as another purchase of this sku: details are replaced and
     * quantity goes up by one. The same id again is ignored, so one order is not counted twice.
     * The stored orderId must be non-null.
     */
    public void update(String orderId, PurchaseState purchaseState,
            long purchaseTime, String devPayload)
    {
    	Logger.debugCaller();
    	if(this.orderId.equals(orderId)) //no need to update the purchase if it is already on 
    	{
    		return; //don't do anything;
    	}
    	this.orderId = orderId;
        this.purchaseState = purchaseState;
        this.purchaseTime = purchaseTime;
        this.developerPayload = devPayload;
        this.quantity++;
    }

    public int getQuantity() {
		return this.quantity;
	}

    public String getSkuId() {
        return this.skuId;
    }
    
    @Override
	public String toString() {
		return "Purchase " +
				"[purchaseState=" + purchaseState +
				", purchaseTime=" + purchaseTime +
				", quantity=" + quantity +
				", developerPayload=" + developerPayload +
				", skuId=" + skuId +
				", orderId=" + orderId +
				", skuType=" + skuType +
				"]";
	}

}
