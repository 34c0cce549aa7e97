/*
 * An alert with Connect and Later buttons over a thanks message taken from resources. Both buttons
 * log an FB_Thank_You analytics event, and Connect also shares the game. Either button then closes
 * the dialog.
 */
package app.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.ajani.falldown_30113896.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ThanksDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public ThanksDialog(Context context) {
        super(context);

        setupDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is made non-cancelable, so back and outside taps do not close it.
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    private void setupDialog() {
        setTitle(R.string.app_name);
        // The resource string is formatted with two empty arguments before being rendered as HTML.
        setMessage(Html.fromHtml(String
                .format(getContext().getResources().getString(R.string.thanks_msg), "", "")));
        setButton(DialogInterface.BUTTON_POSITIVE, "Connect", this);
        setButton(DialogInterface.BUTTON_NEGATIVE, "Later", this);
    }

    @Override
    public void show() {
        // The message TextView is looked up only after super.show(), once the dialog's content has
        // been built.
        super.show();

        TextView tv = (TextView) findViewById(android.R.id.message);
        tv.setTextSize(ScreenScaler.scaleInt(45));
        tv.setGravity(Gravity.CENTER);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button id logs nothing but still falls through to dismiss.
        switch (which) {
            case BUTTON_POSITIVE:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("CONNECT", "Connect");
                FlurryAgent.logEvent("FB_Thank_You", map);
                ShareHelper.shareGame(getContext());
                break;

            case BUTTON_NEGATIVE:
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("MAY_BE_LATER", "May Be Later");
                FlurryAgent.logEvent("FB_Thank_You", map1);
                break;
        }
        // Runs after either button, so the dialog always closes on a click.
        dismiss();
    }
}
