/*
 * Adapter that renders each TestEntry in items as a card showing the title, author, play and
 * bookmark counts, description, thumbnail and an average star rating. The entry flagged isFirst
 * also gets a strip with one image and market button per ad id. Its image and button views are
 * stored back on the entry so bitmaps that arrive later can be placed. The entry flagged isLast
 * gets a footer with site and app buttons. items must be assigned before the list asks for a
 * count. The context must be an Activity, because it is cast when the ads or the footer are built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.dalterel.satantest.R;

public final class TestListAdapter extends BaseAdapter {
	public ArrayList<TestEntry> items;
	// コンテキスト保存
	private Context context;
	private LayoutInflater inflater;

	public TestListAdapter(Context context) {
		this.context = context;
		// Resolved once here and reused by every getView call.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are the test ids, not the positions.
		return items.get(position).testId;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TestEntry item = items.get(position);
		// convertView is not reused. Each call builds a new card and, for the first entry, new ad
		// views that replace those stored on the entry.
		View view = inflater.inflate(R.layout.mt_list, parent, false);
		// タイトル
		TextView txtTitle = (TextView) view.findViewById(R.id.test_title);
		txtTitle.setText(item.title);

		// 作者名
		TextView txtAuthor = (TextView) view.findViewById(R.id.name);
		txtAuthor.setText("by " + item.authorName);

		// プレイ回数
		TextView txtPlayCnt = (TextView) view.findViewById(R.id.play_count);
		txtPlayCnt.setText(item.playCount + "回");

		// ブクマ数
		TextView txtBm = (TextView) view.findViewById(R.id.bm_count);
		txtBm.setText(item.bookmarkCount + "人");

		// サムネ下の説明文
		TextView txtContent = (TextView) view.findViewById(R.id.s_desc);
		txtContent.setText(item.description);

		// 画像
		ImageView thumb = (ImageView) view.findViewById(R.id.test_ic);
		thumb.setTag(item.testId); // idをタグ付け

		// With no thumbnail, the image keeps whatever the layout sets.
		if(item.thumbnail != null) {
			thumb.setImageBitmap(item.thumbnail);
		}

		// 評価星
		double rating = item.ratingCount == 0 ? 0 : Double.valueOf(item.ratingTotal)/Double.valueOf(item.ratingCount);
		// The rating is the average of the ratings, or 0 when there are none. For example, 10 over
		// 3 gives 3.333…, which rounds half-up to 3.33.
		BigDecimal roundedRating = new BigDecimal(rating).setScale(2,BigDecimal.ROUND_HALF_UP);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.star_rating);
		ratingBar.setRating(roundedRating.floatValue());

		// スクロール広告表示.
		if(item.isFirst) {
			LinearLayout scrollAdContainer = (LinearLayout) view.findViewById(R.id.card_list_layout);
			LinearLayout scrollAdAppendix = (LinearLayout)inflater.inflate(R.layout.mt_list_ad_appendix, null, false);

			// 広告エリアの代入
			LinearLayout scrollAdArea = item.adArea = (LinearLayout)scrollAdAppendix.findViewById(R.id.scroll_ad_area);
			// 複数広告分のイメージ領域と、ボタン領域を用意.
			ArrayList<ImageView> scrollAdImgList = new ArrayList<ImageView>();
			// Like adArea above, these lists end up on the entry so the ad views can be reached
			// after getView returns.
			ArrayList<Button> scrollAdBtnList = new ArrayList<Button>();
			// One element per ad id; images and buttons are kept in id order, so index i matches
			// adIds index i.
			for(int i = 0; i < item.adIds.size(); i++) {
				FrameLayout scrollAdElement = (FrameLayout)inflater.inflate(R.layout.mt_ad_elm, null, false);
				ImageView scrollAdImg = (ImageView) scrollAdElement.findViewById(R.id.scroll_ad_img);
				Button scrollAdBtn = (Button) scrollAdElement.findViewById(R.id.scroll_ad_btn);
				scrollAdImgList.add(scrollAdImg);
				scrollAdBtnList.add(scrollAdBtn);

				// 広告アクティビティ参照を更新.
				AdLayoutHelper.currentActivity = (Activity)this.context;
				// The static currentActivity is set to this adapter's activity before each market
				// listener is built.
				String adPackageId = item.adIds.get(i);
				scrollAdBtn.setOnClickListener(new MarketLinkClickListener(adPackageId));

				// ステートリストピッカー.
				StateListDrawable stlDrawable = AppUtils.createStateListDrawable(Color.TRANSPARENT, Color.parseColor(AppUtils.toAlphaColor("#cccccc", this.context.getString(R.string.mt_clicked_alpha))));
				// 安全に背景セット.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					scrollAdBtn.setBackground(stlDrawable);
				} else {
					scrollAdBtn.setBackgroundDrawable(stlDrawable);
				}

				scrollAdArea.addView(scrollAdElement);
			}
			item.adImages = scrollAdImgList;
			item.adButtons = scrollAdBtnList;
			// 読み込み済みの画像があれば表示.
			if(item.adBitmaps != null && item.adBitmaps.size() > 0) {
				// Bitmaps that are already loaded are placed by position, so adBitmaps must not
				// outnumber adIds.
				for(int i = 0; i < item.adBitmaps.size(); i++) {
					item.adImages.get(i).setImageBitmap(item.adBitmaps.get(i));
				}
			}
			// Index 0 puts the ad strip at the top of card_list_layout.
			scrollAdContainer.addView(scrollAdAppendix, 0);
		}

		if (item.isLast) {
			Log.d(this.getClass().getName(), "getView : 最後の要素");
			LinearLayout appendixContainer = (LinearLayout) view.findViewById(R.id.card_list_layout);
			LinearLayout appendix = (LinearLayout)inflater.inflate(R.layout.mt_list_appendix, null, false);
			// サイトボタン
			Button siteAppendixButton = (Button) appendix.findViewById(R.id.mt_more_btn_site);
			// アプリボタン
			Button appAppendixButton = (Button) appendix.findViewById(R.id.mt_more_btn_app);
			// 広告アクティビティ参照を更新.
			AdLayoutHelper.currentActivity = (Activity)this.context;
			// 遷移先を設定.
			siteAppendixButton.setOnClickListener(new WebsiteLinkClickListener());
			// 広告アクティビティ参照を更新.
			AdLayoutHelper.currentActivity = (Activity)this.context;
			// 遷移先を設定.
			appAppendixButton.setOnClickListener(new StoreAppLinkClickListener());
			// The footer is appended after the card content.
			appendixContainer.addView(appendix);
		}
		return view;
	}
}
