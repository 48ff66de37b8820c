package unnamed;

import android.app.Activity;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

// テスト固有の情報を保管するクラス.
public final class TestConfig implements Serializable {
	// 広告情報
	public int adNetworkSlot0;
	public int adNetworkSlot1;
	public int adNetworkSlot2;
	public int adNetworkSlot3;
	int adNetworkSlot4;
	public int adSlotCount;

	public ArrayList<ArrayList> choices;

	public String description;

	public String imageUrl;

	public int layoutType;

	public int questionIndex;
	public int lastAnswer;

	public int scoreValue;
	public String titleText;

	public String adCode;

	public boolean randomOrder = false;

	public boolean showAnswers = false;

	public boolean showResult = false;
	public int pageCount;

	ArrayList<String> answerTexts;
	ArrayList<Integer> answerIds;

	public int colorIndex;
	public String colorCode;
	
	public String category;
	public String fontName;
	public int fontSize;
	public int score = 0;
	public int maxScore = 0;
	public int resultLevel;
	public int questionCount;

	public int timeLimit = 0;
	public int playState;

	public ArrayList<String> titles;
	public int shuffleQuestions;

	public int displayMode;
	
	int retryCount;

	public String author;

	public String categoryKey = "type_0";

	/**
	 * 広告プロバイダをセットする.
	 */
	public final void setAdProvider(Activity context, int resId, int resIndex1, int resIndex2, int resIndex3, int positionIndex) {
		// 2 is kept only when the resId 1 or 2 string is "nend". Otherwise resId 1 maps "ast" to 1
		// and "imobile" to 3; resId 2 maps "imobile" to 3 and "admob" to 4; resId 3 maps "ast-nt"
		// to 5 and "own" to 6. Anything else gives 0.
		int adProviderFlag = 2;
		// リソースのインデックス値でswitch
		switch (resId) {
		case 1: {
			String config = context.getString(resIndex1);
			if (config.equals("ast")) {
				adProviderFlag = 1;
				break;
			}
			if (!config.equals("nend")) {
				if (!config.equals("imobile")) {
					adProviderFlag = 0;
					break;
				}
				adProviderFlag = 3;
			}
			break;
		}
		case 2: {
			String exportFixed = context.getString(resIndex2);
			if (!exportFixed.equals("nend")) {
				if (exportFixed.equals("imobile")) {
					adProviderFlag = 3;
				} else {
					if (!exportFixed.equals("admob")) {
						adProviderFlag = 0;
						break;
					}
					adProviderFlag = 4;
				}
			}
			break;
		}
		case 3: {
			String appli_ntForWall = context.getString(resIndex3);
			if (appli_ntForWall.equals("ast-nt")) {
				adProviderFlag = 5;
				break;
			}
			if (appli_ntForWall.equals("own")) {
				adProviderFlag = 6;
				break;
			}
			adProviderFlag = 0;
			break;
		}
		default:
			Log.d(this.getClass().getName(), "広告会社セット失敗");
			adProviderFlag = 0;
			break;
		}

		// positionIndex 0 to 4 picks the slot; other values only log and store nothing.
		switch (positionIndex) {
		case 0:
			this.adNetworkSlot0 = adProviderFlag;
			return;
		case 1:
			this.adNetworkSlot1 = adProviderFlag;
			return;
		case 2:
			this.adNetworkSlot2 = adProviderFlag;
			return;
		case 3:
			this.adNetworkSlot3 = adProviderFlag;
			return;
		case 4:
			this.adNetworkSlot4 = adProviderFlag;
			return;
		default:
			Log.d(this.getClass().getName(), "広告会社セット失敗");
		}
		return;
	}

	// カテゴリに応じたオプションを返す.
	public final String getOption(int number) {
		// categoryKey after its five-character prefix must parse as an index into choices:
		// "type_0" reads choices[0]. The chosen entry must be a String.
		return (String)this.choices.get(Integer.parseInt(categoryKey.substring(5))).get(number);
	}
}
