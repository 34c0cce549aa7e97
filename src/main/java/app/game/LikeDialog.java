/*
 * Shows a full-screen dialog fragment holding a WebView and a close button. The WebView has
 * JavaScript enabled and loads a Facebook page whose path comes from the host activity's intent
 * extra "app_url_to_like". Closing by the button or by canceling notifies FacebookHelper.callback,
 * if one is set, and then finishes the host activity.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ajani.falldown_30113896.R;

public class LikeDialog extends BaseFragment implements View.OnClickListener
{

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static LikeDialog instance;
    
    public static LikeDialog getInstance()
    {
        if(instance == null)
            instance = new LikeDialog();
        return instance;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with a full-screen theme that has no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.dialog_like_page, null);

        view.findViewById(R.id.bt_close_dialog_like_page).setOnClickListener(this);

        // setupWebView searches again inside this view. findViewById matches the view itself when
        // the ids are equal, so it gets back the same WebView.
        setupWebView(view.findViewById(R.id.web_view_dialog_like_page));

        return view;

    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The callback runs before the activity is finished.
        if (FacebookHelper.callback != null)
            FacebookHelper.callback.onResult("");
        // Canceling ends the host activity as well as closing the dialog.
        getActivity().finish();
        super.onCancel(dialog);
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(View view)
    {
        WebView webView = (WebView) view.findViewById(R.id.web_view_dialog_like_page);
        webView.clearView();
        webView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    // Every followed link loads inside this WebView; returning true marks the URL
                    // as handled here.
                    view.loadUrl(url);
                    return true;
                }
            });
        webView.getSettings().setJavaScriptEnabled(true);
        // If the extra is missing, string concatenation appends the text "null" to the address.
        webView.loadUrl("https://www.facebook.com/" + getActivity().getIntent().getStringExtra("app_url_to_like"));
    }

    @Override
    public void onClick(View v)
    {
        // The close button cancels rather than dismisses, so onCancel's callback and finish both
        // run.
        if (R.id.bt_close_dialog_like_page == v.getId())
            getDialog().cancel();
    }
}
