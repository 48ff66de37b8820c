/*
 * Turns the list download into the card list. onResult reads meta for the sort label, the color
 * choices (only when the config has none yet) and the ad ids and file names. It then builds one
 * TestEntry per element of contents and appends each to the activity's item list. After that it
 * binds the adapter, starts a BitmapLoader for each card icon and for each ad image, and sets the
 * item click listener that opens the detail dialog. A JSONException shows a failure message in
 * place of the sort label, and items appended before the failure stay in the list.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

import net.dalterel.pstemp.activities.MiniDalterelActivity;
import net.dalterel.satantest.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MiniDalterelListCallback implements JsonLoadListener {

    final MiniDalterelActivity activity;

    public MiniDalterelListCallback(final MiniDalterelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        MiniDalterelActivity.getSortLabel(this.activity).setText("読み込み中……");
    }

    @Override
    public final void onResult(final JSONObject result) {

        // On a null result only a message is shown, so the sort label keeps its loading text.
        if (result == null) {
            AppUtils.showMessage(this.activity, "データを取得できませんでした。");
            return;
        }
        try {
            final JSONObject meta = result.getJSONObject("meta");

            MiniDalterelActivity.getSortLabel(this.activity).setText(meta
                    .getString("sort"));
            
            // Choices are built only once and kept in the config, so later loads reuse them
            // instead of reading color_codes again.
            if(MiniDalterelActivity.getConfig(this.activity).choices == null || MiniDalterelActivity.getConfig(this.activity).choices.size() == 0){
            	final ArrayList<ArrayList> colors = new ArrayList<ArrayList>();
                final JSONObject colorListObj = meta.getJSONObject("color_codes");
                // The number of keys in color_codes sets the loop bound, and the keys are read as
                // type_0 up to type_(n-1). For example, three keys must be exactly type_0, type_1
                // and type_2; any other name makes getJSONArray throw.
                final int length = colorListObj.length();
                for (int i = 0; i < length; ++i) {
                    final JSONArray choicesJSON = colorListObj.getJSONArray("type_"+i);
                    final int choiceCount = choicesJSON.length();
                    final ArrayList choices = new ArrayList();
                    for (int j = 0; j < choiceCount; ++j) {
                        choices.add(choicesJSON.getString(j));
                        Log.d(getClass().getName(), "postExecute :color="+choicesJSON.getString(j));
                    }
                    colors.add(choices);
                }
                // Assigned only after every list has parsed, so a failure part-way leaves the
                // earlier choices untouched.
                MiniDalterelActivity.getConfig(this.activity).choices = colors;
            }

            final JSONArray adIds = meta.getJSONArray("ad_ids");
            final JSONArray adFileNames = meta.getJSONArray("ad_file_names");
            final ArrayList<String> adIdList = new ArrayList<String>();
            final ArrayList<String> adFileNameList = new ArrayList<String>();
            // The bound comes from ad_ids alone, so ad_file_names needs at least as many entries
            // or getString throws.
            for (int k = 0; k < adIds.length(); ++k) {
                adIdList.add(adIds.getString(k));
                adFileNameList.add(adFileNames.getString(k));
            }

            final JSONArray contents = result.getJSONArray("contents");
            final int contentLength = contents.length();
            for (int i = 0; i < contentLength; ++i) {
                final JSONObject content = contents.getJSONObject(i);

                final TestEntry item = new TestEntry();
                // Numeric fields arrive as strings. Integer.parseInt throws NumberFormatException
                // on non-numeric text, which is not a JSONException and so passes out of this
                // method.
                item.testId = Integer.parseInt(content.getString("test_id"));
                item.title = content.getString("title");
                item.authorName = content.getString("name");
                item.questionCount = Integer.parseInt(content
                        .getString("q_num"));
                item.designType = content.getString("design_type");
                item.description = content.getString("description");
                item.playCount = Integer.parseInt(content
                        .getString("play_count"));
                item.ratingCount = Integer.parseInt(content
                        .getString("rate_count"));
                item.ratingTotal = Integer.parseInt(content
                        .getString("rate_sum"));
                item.bookmarkCount = Integer.parseInt(content
                        .getString("bm_count"));
                item.createdTime = content.getString("created_time");
                // Only the first item carries the ad id list. A single-element contents array
                // makes that item both first and last.
                if (i == 0) {
                    item.isFirst = true;
                    item.adIds = adIdList;
                }
                if (i == contentLength - 1) {
                    Log.d(getClass().getName(), "postExecute setLast!");
                    item.isLast = true;
                }
                // Appended to the activity's list, which this method does not clear beforehand.
                MiniDalterelActivity.getItems(this.activity).add(item);
            }
            // The adapter shares the activity's list object, so both see the same entries.
            MiniDalterelActivity.getAdapter(this.activity).items = MiniDalterelActivity.getItems(this.activity);
            MiniDalterelActivity.getCardListView(this.activity).setAdapter(MiniDalterelActivity.getAdapter(this.activity));

            for (int j = 0; j < MiniDalterelActivity.getAdapter(this.activity).getCount(); ++j) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    // The card position j is passed with the task so its callback can tell which
                    // card the icon belongs to.
                    final BitmapLoader task = new BitmapLoader(MiniDalterelActivity.getCardIconCallback(this.activity), j);
                    MiniDalterelActivity.getCardIconTasks(this.activity).add(task);
                    // The icon URL is the image base, then designType, then "_ic_", then
                    // questionCount. For example, "quiz" with 10 questions gives the base followed
                    // by "quiz_ic_10".
                    task.execute(MiniDalterelActivity.getImageDataUrl(this.activity) + MiniDalterelActivity.getItems(this.activity).get(j).designType + "_ic_" + MiniDalterelActivity.getItems(this.activity).get(j).questionCount);
                }
            }
            MiniDalterelActivity.getCardListView(this.activity).setOnItemClickListener(new MiniDalterelItemClickListener(this));
            if (AppUtils.isNetworkAvailable(activity) && !MiniDalterelActivity.getItems(this.activity).isEmpty()) {
                // This reads item 0, which an empty contents array does not give. Both ad lists come
                // from one loop, so index l stays in range.
                for (int l = 0; l < MiniDalterelActivity.getItems(this.activity).get(0).adIds.size(); ++l) {
                    // The ad index l is passed as the position. Each image URL is the
                    // mt_img_data_url string resource plus the matching file name.
                    final BitmapLoader adTask = new BitmapLoader(MiniDalterelActivity.getAdImageCallback(this.activity), l);
                    MiniDalterelActivity.getAdImageTasks(this.activity).add(adTask);
                    adTask.execute(this.activity.getString(R.string.mt_img_data_url) + adFileNameList.get(l));
                }
            }
        } catch (JSONException e) {
            // The sort label shows the failure text, and items and tasks already created stay in
            // place.
            e.printStackTrace();
            AppUtils.showMessage(this.activity, "データを取得できませんでした。");
            MiniDalterelActivity.getSortLabel(this.activity).setText("データを取得できませんでした。");
        }
    }
}
