/*
 * Opens the detail dialog when a card in the list is tapped. It creates and shows a new
 * CustomDialog, records the tapped item as the activity's selected item, and fills in the title,
 * author and icon from that item. It registers the dialog's description text and start button with
 * the activity so later updates reach this dialog. With a network it starts a detail JsonLoader
 * for the item's testId; without one it shows an offline message and labels the button as closed.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import net.dalterel.pstemp.activities.MiniDalterelActivity;

final class MiniDalterelItemClickListener implements AdapterView.OnItemClickListener {

    final MiniDalterelListCallback parent;

    MiniDalterelItemClickListener(final MiniDalterelListCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // A fresh dialog on each tap replaces whatever dialog the activity held before.
        MiniDalterelActivity.setDialog(this.parent.activity, new CustomDialog(this.parent.activity));
        Log.d(this.getClass().getName(), "onItemClick position=" + position);
        MiniDalterelActivity.getDialog(this.parent.activity).show();
        // position indexes the activity's item list, which MiniDalterelListCallback also handed to
        // the adapter, so both share the same order.
        MiniDalterelActivity.setSelectedItem(this.parent.activity, MiniDalterelActivity.getItems(this.parent.activity).get(position));
        MiniDalterelActivity.getDialog(this.parent.activity).testId = MiniDalterelActivity.getSelectedItem(this.parent.activity).testId;
        MiniDalterelActivity.getDialog(this.parent.activity).titleText.setText(MiniDalterelActivity.getSelectedItem(this.parent.activity).title);
        MiniDalterelActivity.getDialog(this.parent.activity).nameText.setText(MiniDalterelActivity.getSelectedItem(this.parent.activity).authorName);
        MiniDalterelActivity.getDialog(this.parent.activity).iconImage.setImageBitmap(MiniDalterelActivity.getSelectedItem(this.parent.activity).thumbnail);

        // Registered before the task is created and started, so any text or label update made
        // during the load lands on this dialog.
        MiniDalterelActivity.setDialogText(this.parent.activity, MiniDalterelActivity.getDialog(this.parent.activity).descriptionText);
        MiniDalterelActivity.setDialogButton(this.parent.activity, MiniDalterelActivity.getDialog(this.parent.activity).startButton);
        if (AppUtils.isNetworkAvailable(this.parent.activity)) {
            final JsonLoader task = MiniDalterelActivity.createDetailTask(this.parent.activity);
            // The task is kept in the activity's detail task list as well as being started.
            MiniDalterelActivity.getDetailTasks(this.parent.activity).add(task);
            // The URL is the content data base URL with the testId appended; for example, testId
            // 42 gives the base followed by "42".
            task.execute(MiniDalterelActivity.getContentDataUrl(this.parent.activity) + MiniDalterelActivity.getSelectedItem(this.parent.activity).testId);
        } else {
            MiniDalterelActivity.getDialogText(this.parent.activity).setText("インターネット接続がありません。");
            MiniDalterelActivity.getDialogButton(this.parent.activity).setText("閉鎖中");
        }
    }
}
