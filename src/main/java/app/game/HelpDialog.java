/*
 * Builds a non-cancelable alert with the game icon, the app name and an HTML feedback message. Its
 * single button closes it through the base fragment's dismissDialog.
 */
package app.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import com.ajani.falldown_30113896.R;

public class HelpDialog extends BaseFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.game_icon);
        builder.setTitle(R.string.app_name);
        // The text has no format specifiers, so String.format returns it unchanged. Html.fromHtml
        // then renders its link markup.
        builder.setMessage(Html.fromHtml(String.format(
                "If you have any query suggestion or feedback regarding this game, please feel free to write us at :- <a href=''>support@games.example</a> We would be happy to assist you.",
                "", "")));
        // Back and outside taps do not close it; only the OK button does.
        builder.setCancelable(false);
        builder.setPositiveButton("OK, Got it", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog();
            }
        });
        return builder.create();
    }
}
