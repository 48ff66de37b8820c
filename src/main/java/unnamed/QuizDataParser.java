/*
 * Turns quiz JSON into parallel nested lists indexed by question, then variant, then answer:
 * question texts, answer texts and integer rates, plus a flat list of detail strings. Each level's
 * size is the key count of its JSON object, and items are then fetched by generated keys, so keys
 * must run from 1 without gaps. Each parse method catches JSONException, prints it, and returns
 * whatever it collected before the failure. The asset constructor parses through JsonAssetLoader
 * first, while the other uses the given object.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizDataParser extends JsonAssetLoader {

	ArrayList<ArrayList<String>> questionTexts = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<ArrayList<String>>> answerTexts = new ArrayList<ArrayList<ArrayList<String>>>();
	ArrayList<ArrayList<ArrayList<Integer>>> rateValues = new ArrayList<ArrayList<ArrayList<Integer>>>();
	ArrayList<String> details = new ArrayList<String>();

	public QuizDataParser(final String assetName, final Resources resources) {
		super(assetName, resources);
		this.questionTexts = parseQuestions(this.json); 
		this.answerTexts = parseAnswers(this.json);
		this.rateValues = parseRates(this.json);
		this.details = parseDetails(this.json);
	}

	public QuizDataParser(final JSONObject json) {
		this.questionTexts = parseQuestions(json); 
		this.answerTexts = parseAnswers(json);
		this.rateValues = parseRates(json);
		this.details = parseDetails(json);
	}

	/**
	 * Expects "questions" to be an array with one object per question, whose keys are q{i}_{j}
	 * numbered from 1. For example, the second variant of the third question is under key q3_2.
	 */
	private ArrayList<ArrayList<String>> parseQuestions(final JSONObject json) { 
		ArrayList<ArrayList<String>> outQuestions = new ArrayList<ArrayList<String>>();
		try {
			JSONArray questionsJson = json.getJSONArray("questions");
			int questionCount = questionsJson.length(); 
			//question要素の数
			for (int i = 0; i < questionCount; i++) {
				ArrayList<String> question = new ArrayList<String>();
				JSONObject variantsJson = questionsJson.getJSONObject(i); 
				int variantCount = variantsJson.length(); //1問当たりのパターンの数
				for (int j = 0; j < variantCount; j++) {
					question.add(j, variantsJson.getString("q" + (i + 1) + "_" + (j + 1)));
				}
				Log.d(getClass().getName(),"q" + (i + 1) + "の数は" + question.size());
				outQuestions.add(question);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outQuestions; 
	}

	/**
	 * Reads only the first element of "answers": an object with keys q1, q2 and so on, each an
	 * array of variant objects keyed q{i}_a{j}_{k}. Answer 2 of variant 1 of question 3 is
	 * therefore q3_a1_2. The question count here comes from that object's key count, not from the
	 * questions array.
	 */
	private static ArrayList<ArrayList<ArrayList<String>>> parseAnswers(final JSONObject json) {
		ArrayList<ArrayList<ArrayList<String>>> answers = new ArrayList<ArrayList<ArrayList<String>>>();
		try {
			JSONArray answersJson = json.getJSONArray("answers");
			JSONObject byQuestion = answersJson.getJSONObject(0);
			int questionCount = byQuestion.length();
			Log.d("q_num", String.valueOf(questionCount));
			for (int i = 0; i < questionCount; i++) { //1問当たり問題文でループ回す
				ArrayList<ArrayList<String>> questionAnswers = new ArrayList<ArrayList<String>>(); //1問当たり
				JSONArray variantsJson = byQuestion.getJSONArray("q" + (i + 1));
				int variantCount = variantsJson.length();
				Log.d("q_rand_num", String.valueOf(variantCount));
				for (int j = 0; j < variantCount; j++) { //問題文のパターンでループ回す
					ArrayList<String> ans = new ArrayList<String>();
					JSONObject variantJson = variantsJson.getJSONObject(j);
					int answerCount = variantJson.length();
					Log.d("ans_num", String.valueOf(answerCount));
					for (int k = 0; k < answerCount; k++) {
						ans.add(k, variantJson.getString("q" + (i + 1) + "_a" + (j + 1) + "_" + (k + 1)));
					}
					questionAnswers.add(ans);
				}
				answers.add(questionAnswers);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return answers;
	}

	/**
	 * Uses the same layout as parseAnswers, under "rates", with each value read as an int. A value
	 * that cannot be read as an int throws JSONException and ends parsing at that point.
	 */
	private static ArrayList<ArrayList<ArrayList<Integer>>> parseRates(final JSONObject json) {
		ArrayList<ArrayList<ArrayList<Integer>>> rates = new ArrayList<ArrayList<ArrayList<Integer>>>();
		try {
			JSONArray ratesJson = json.getJSONArray("rates");
			JSONObject byQuestion = ratesJson.getJSONObject(0);
			int questionCount = byQuestion.length(); //question要素の数
			Log.d("q_num", String.valueOf(questionCount));
			for (int i = 0; i < questionCount; i++) { //1問当たり問題文でループ回す
				ArrayList<ArrayList<Integer>> questionRates = new ArrayList<ArrayList<Integer>>(); //1問当たり
				JSONArray variantsJson = byQuestion.getJSONArray("q" + (i + 1));
				int variantCount = variantsJson.length();
				Log.d("q_rand_num", String.valueOf(variantCount));
				for (int j = 0; j < variantCount; j++) { //問題文のパターンでループ回す
					ArrayList<Integer> rate = new ArrayList<Integer>();
					JSONObject variantJson = variantsJson.getJSONObject(j);
					int answerCount = variantJson.length();
					Log.d("ans_num", String.valueOf(answerCount));
					for (int k = 0; k < answerCount; k++) {
						rate.add(k, variantJson.getInt("q" + (i + 1) + "_a" + (j + 1) + "_" + (k + 1)));
					}
					questionRates.add(rate);
				}
				rates.add(questionRates);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rates;
	}

	/**
	 * Reads keys d_1 up to d_n from the first object in "details", where n is that object's key
	 * count.
	 */
	private static ArrayList<String> parseDetails(final JSONObject json) { 
		ArrayList<String> outDetails = new ArrayList<String>();
		try {
			JSONArray detailsJson = json.getJSONArray("details");
			JSONObject byKey = detailsJson.getJSONObject(0);
			for (int k = 0; k < byKey.length(); k++) {
				outDetails.add(k, byKey.getString("d_"+ (k + 1)));
				Log.d("tdm#makeDetailArray", outDetails.get(k));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outDetails;
	}
}
