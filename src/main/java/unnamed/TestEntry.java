/*
 * Plain mutable record of one list card with no logic; list code fills and reads its public fields
 * directly, so every field may still be unset.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

// みにテスト一覧の1件(カード)のデータ.
public final class TestEntry {
	// テストID
	public int testId;
	public String title;
	// 作者名
	public String authorName;
	// 問題数
	public int questionCount;
	public String designType;
	public String description;
	public int playCount;
	// 評価数と評価の合計
	public int ratingCount;
	/**
	 * The two sums are kept rather than an average; whoever derives the average must handle a
	 * count of zero.
	 */
	public int ratingTotal;
	// ブクマ数
	public int bookmarkCount;
	/**
	 * Kept as text, not parsed into a date.
	 */
	public String createdTime;

	// 一覧の最初(広告を表示する)と最後の要素
	public boolean isFirst;
	public boolean isLast;

	// カードのアイコン画像
	public Bitmap thumbnail;

	// 広告(最初の要素のみ): アプリのパッケージID, 読み込んだ画像, 表示中のビュー
	public ArrayList<String> adIds;
	public ArrayList<Bitmap> adBitmaps;
	public LinearLayout adArea;
	public ArrayList<ImageView> adImages;
	public ArrayList<Button> adButtons;
}
