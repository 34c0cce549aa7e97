/*
 * Shows a centered progress spinner over the activity, builds a transparent WebView from an HTML
 * string and hands it to a ScoreFragment, then removes the spinner again.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ajani.gameframework.impl.GameActivity;

public class AsyncWebLoader extends AsyncTask<Void, Void, Void> {

	private Context context;
	private ScoreFragment scoreFragment;
	private String html;
	private WebView webView;
	private RelativeLayout loadingLayout;

	public AsyncWebLoader(ScoreFragment fragment, Context context, String html) {
		this.scoreFragment = fragment;
		this.context = context;
		this.html = html;
	}

	@Override
	protected void onPreExecute() {

		// The overlay is attached with GameActivity.addContentView, so the context given to the
		// constructor must be a GameActivity. Full-size params make the overlay cover the content
		// beneath it.
		loadingLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		ProgressBar bar = new ProgressBar(context);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		barParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loadingLayout.addView(bar, barParams);
		((GameActivity) context).addContentView(loadingLayout,
				layoutParams);

		webView = new WebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The page comes only from the html string, read as UTF-8 text/html, with empty base and
		// history URLs.
		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		scoreFragment.setWebView(webView);
	}

	@Override
	protected Void doInBackground(Void... params) {

		// No work is done here, so onPostExecute runs as soon as this returns.
		return null;
	}

	/**
	 * Removes the overlay from the parent that addContentView placed it in. This relies on
	 * onPreExecute having created loadingLayout.
	 */
	@Override
	protected void onPostExecute(Void result) {
		((ViewGroup) loadingLayout.getParent()).removeView(loadingLayout);
	}

}
