package app.game;

/**
 * Registered through BannerView.setCancelListener, which holds one static listener shared by every
 * BannerView.
 */
public interface CancelListener {
	
	/**
	 * Called when the close button is clicked.
	 */
	public void onCancel();
	
}
