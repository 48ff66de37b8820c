/*
 * Serializable settings for one test, passed between screens as the config intent extra. It
 * carries ad network flags for five screen positions, the layout type, per-category option lists,
 * and the result text and percentage. setAdProvider turns a provider name from a string resource
 * into a flag and stores it at one position. getOption picks an option from the list selected by
 * categoryKey.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

// テスト固有の情報を保管するクラス.
public final class TestConfig implements Serializable {
	// 広告情報
	public int titleTopAdNetwork;
	/**
	 * This and the other AdNetwork fields hold the flags written by setAdProvider.
	 */
	public int titleBottomAdNetwork;
	public int playTopAdNetwork;
	public int playBottomAdNetwork;
	int resultBottomAdNetwork;
	public int displayLongSide;

	/**
	 * The outer index is the category number taken from categoryKey; the inner index is the
	 * option.
	 */
	public ArrayList<ArrayList> choices;

	public String chatiiUrl;

	public String dalterelTestsUrl;

	public int layoutType;

	public int playTopAdType;
	public int playBottomAdType;

	public int resultPercent;
	public String dalterelUrl;

	public String resultText;

	public boolean landscape = false;

	public boolean debugMode = false;

	public boolean adLiquidHeight = false;
	public int tabRowHeight;

	/**
	 * Set to the full list of band texts when the last answer is given.
	 */
	ArrayList<String> resultTexts;
	ArrayList<Integer> answerIds;

	public int titleBottomAdType;
	public String mailSubject;
	
	public String shareText;
	public String questionNumberFormat;
	public int resultBottomAdType;
	public int titleSizedCount = 0;
	public int maxScore = 0;
	public int titleTopAdType;
	public int adHeight;

	public int timeLimit = 0;
	public int playState;

	public ArrayList<String> titles;
	public int textAreaWidth;

	public int motifWidth;
	
	int motifHeight;

	public String marketUrl;

	public String categoryKey = "type_0";

	/**
	 * 広告プロバイダをセットする.
	 */
	public final void setAdProvider(Activity context, int adType, int iconTypeId, int bannerTypeId, int wvTypeId, int positionIndex) {
		// 2 is kept only when the adType 1 or 2 string is "nend". Otherwise adType 1 maps "ast" to 1
		// and "imobile" to 3; adType 2 maps "imobile" to 3 and "admob" to 4; adType 3 maps "ast-nt"
		// to 5 and "own" to 6. Anything else gives 0.
		int adProviderFlag = 2;
		// 広告の種類でswitch
		switch (adType) {
		case 1: {
			// Only the resource id that matches adType is read; the other two ids are ignored.
			String provider = context.getString(iconTypeId);
			if (provider.equals("ast")) {
				adProviderFlag = 1;
				break;
			}
			if (!provider.equals("nend")) {
				if (!provider.equals("imobile")) {
					adProviderFlag = 0;
					break;
				}
				adProviderFlag = 3;
			}
			break;
		}
		case 2: {
			String provider = context.getString(bannerTypeId);
			if (!provider.equals("nend")) {
				if (provider.equals("imobile")) {
					adProviderFlag = 3;
				} else {
					if (!provider.equals("admob")) {
						adProviderFlag = 0;
						break;
					}
					adProviderFlag = 4;
				}
			}
			break;
		}
		case 3: {
			String provider = context.getString(wvTypeId);
			if (provider.equals("ast-nt")) {
				adProviderFlag = 5;
				break;
			}
			if (provider.equals("own")) {
				adProviderFlag = 6;
				break;
			}
			adProviderFlag = 0;
			break;
		}
		// An unknown adType still stores 0 at the given position.
		default:
			Log.d(this.getClass().getName(), "広告会社セット失敗");
			adProviderFlag = 0;
			break;
		}

		// Positions 0 to 4 are title top, title bottom, play top, play bottom and result bottom;
		// any other position is only logged.
		switch (positionIndex) {
		case 0:
			this.titleTopAdNetwork = adProviderFlag;
			return;
		case 1:
			this.titleBottomAdNetwork = adProviderFlag;
			return;
		case 2:
			this.playTopAdNetwork = adProviderFlag;
			return;
		case 3:
			this.playBottomAdNetwork = adProviderFlag;
			return;
		case 4:
			this.resultBottomAdNetwork = adProviderFlag;
			return;
		default:
			Log.d(this.getClass().getName(), "広告会社セット失敗");
		}
		return;
	}

	// カテゴリに応じたオプションを返す.
	public final String getOption(int number) {
		// substring(5) drops the five-character "type_" prefix, so "type_2" selects
		// choices.get(2). A key with no number after the prefix throws NumberFormatException.
		return (String)this.choices.get(Integer.parseInt(categoryKey.substring(5))).get(number);
	}
}
