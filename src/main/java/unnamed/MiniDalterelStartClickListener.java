/*
 * Starts the play screen for the selected item when the dialog's start button is clicked. It
 * copies the detail JSON and the selected testId into AdLayoutHelper's static fields and sets the
 * config's categoryKey to the item's designType. It then starts PlayActivity with the config and
 * an "mt" flag of true, and cancels the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import net.dalterel.pstemp.activities.MiniDalterelActivity;
import net.dalterel.pstemp.activities.PlayActivity;

final class MiniDalterelStartClickListener implements View.OnClickListener {

    final MiniDalterelDetailCallback parent;

    MiniDalterelStartClickListener(final MiniDalterelDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(final View v) {

    	// These statics are set before the activity starts and keep their values until the next
    	// click overwrites them.
    	AdLayoutHelper.json = MiniDalterelActivity.getDetailJson(this.parent.activity);
    	AdLayoutHelper.selectedTestId = MiniDalterelActivity.getSelectedItem(this.parent.activity).testId;

    	MiniDalterelActivity.getConfig(this.parent.activity).categoryKey = MiniDalterelActivity.getSelectedItem(this.parent.activity).designType;
        final Intent intent = new Intent(this.parent.activity, PlayActivity.class);
        // categoryKey is set just before this, so the config passed here already carries the
        // item's designType.
        intent.putExtra("config", MiniDalterelActivity.getConfig(this.parent.activity));
        intent.putExtra("mt", true);
        this.parent.activity.startActivity(intent);
        MiniDalterelActivity.getDialog(this.parent.activity).cancel();
    }
}
