/*
 * Handles the detail download for the item the user tapped. onStart puts a loading message into
 * the dialog text, and onResult either reports failure or fills in the activity. On success it
 * stores contents.main as the detail JSON and sets the config titles to meta.r_head and
 * meta.r_foot. It then shows meta.l_desc and wires the start button to a
 * MiniDalterelStartClickListener. It writes through the dialog, dialog text and button that
 * MiniDalterelItemClickListener registered on the activity.
 */
package unnamed;

import java.util.ArrayList;

import net.dalterel.pstemp.activities.MiniDalterelActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MiniDalterelDetailCallback implements JsonLoadListener {

    final MiniDalterelActivity activity;

    public MiniDalterelDetailCallback(final MiniDalterelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        MiniDalterelActivity.getDialogText(this.activity).setText("データを取得中……");
    }

    @Override
    public final void onResult(final JSONObject result) {
        // A null result is treated as a failed load. Both a message and the dialog text report it,
        // and the start button is left unwired.
        if (result == null) {
            AppUtils.showMessage(this.activity, "データを取得できませんでした。");
            MiniDalterelActivity.getDialogText(this.activity).setText("データを取得できませんでした。");
            return;
        }
        try {
            // The button label and detail JSON are set before meta is read. If a meta key is
            // missing, they stay set while the catch shows the failure text.
            MiniDalterelActivity.getDialogButton(this.activity).setText("診断スタート");
            MiniDalterelActivity.setDetailJson(activity, result.getJSONObject("contents").getJSONObject("main"));

            final String resultText = result.getJSONObject("contents")
            		.getJSONObject("meta").getString("l_desc");
            final String headerText = result.getJSONObject("contents")
            		.getJSONObject("meta").getString("r_head");
            final String footerText = result.getJSONObject("contents")
            		.getJSONObject("meta").getString("r_foot");
            
            // Order matters: index 0 holds the header and index 1 holds the footer.
            final ArrayList<String> titles = new ArrayList<String>();
            titles.add(headerText);
            titles.add(footerText);
            
            MiniDalterelActivity.getConfig(activity).titles = titles;
            
            MiniDalterelActivity.getDialogText(this.activity).setText(resultText);
            // The start handler is attached only after every key has parsed, so a partial result
            // never leads to the play screen.
            MiniDalterelActivity.getDialog(this.activity).startButton.setOnClickListener(new MiniDalterelStartClickListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
            MiniDalterelActivity.getDialogText(this.activity).setText("データを取得できませんでした。");
            AppUtils.showMessage(this.activity, "データを取得できませんでした。");
        }
    }
}
