/*
 * Stores the user's evaluation answers as one serialized list in a private app file and reads them
 * back. The file name comes from the saved e-mail and the current location code, so each pair has
 * its own file. When either value is missing, the methods give null or false, or skip the write.
 * Every load reads the whole file, so getBoolIsResponsed and getEvaluationObj each reopen it.
 * insertNewEvaluation and removeOldEvaluation build new lists, leave their inputs unchanged, and
 * produce lists that can be passed to saveFileEvaluation.
 */
package com.selmevia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selmevia.utils.functionHttp.HttpService;

import it.tsc.commons.CodecUtils;
import it.tsc.json.bean.Evaluation;
import it.tsc.json.bean.EvaluationAnswers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class EvaluationUtils {


	/**
	 * get file name from evaluation
	 * @param ctx
	 * @return
	 */
	public static String getNameFileEvaluation(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		String email =  prefs.getString("profilomaillukluk", null);

		String indirizzo = HttpService.getLocationCode();

		String fileName = null;
		// A name is built only when both the e-mail and the location code are non-empty; otherwise
		// null tells callers there is no file to use.
		if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(indirizzo)) {
			fileName = CodecUtils.md5Hex(email  + indirizzo + "_evaluation" + ".evaluation");
		}
		return fileName;
	}

	public static Boolean fileIsPresent(Context ctx){
		String evaluationFileName = getNameFileEvaluation(ctx);
		if (evaluationFileName == null) {
			return false;
		}
		File fileEvaluation = ctx.getFileStreamPath(evaluationFileName);
		// getFileStreamPath points into the app's private files directory, the same place
		// openFileOutput writes to.
		return fileEvaluation.exists() ? true : false;
	}


	/**
	 * save file into device
	 * @param ctx
	 * @param eva
	 */
	public static void saveFileEvaluation(Context ctx, ArrayList<EvaluationAnswers> eva) {
		FileOutputStream fos;
		String evaluationFileName = getNameFileEvaluation(ctx);
		// With no file name there is nowhere to save.
		if (evaluationFileName == null) {
			return;
		}
		try {
			// MODE_PRIVATE replaces any earlier content, so the file holds only the last list
			// passed in, not an accumulation.
			fos = ctx.openFileOutput(evaluationFileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			return;
		}
		try {
			ObjectOutputStream out = new ObjectOutputStream(fos);
			// Java serialization writes the list and its items, so EvaluationAnswers must be
			// Serializable, and loadFileEvaluation reads the file back with the same classes.
			out.writeObject(eva);
			out.close();
		} catch (IOException e) {
		}
	}


	/**
	 * read file into device
	 * @param evaluationQuestion
	 * @return
	 */
	public static ArrayList<EvaluationAnswers> loadFileEvaluation(Context ctx, ArrayList<Evaluation> evaluationQuestion) {
		// Returns null when there is no file name, no file, or the content cannot be read or cast.
		// An empty list means the file was read but nothing matched.
		String evaluationFileName = getNameFileEvaluation(ctx);
		FileInputStream fis;
		ArrayList<EvaluationAnswers> evaluationAllResponseList = new ArrayList<EvaluationAnswers>();
		ArrayList<EvaluationAnswers> evaluationResponseList = new ArrayList<EvaluationAnswers>();
		// With no file name there is no file, as when it is not found.
		if (evaluationFileName == null) {
			return null;
		}
		if (evaluationQuestion != null) {
			try {
				fis = ctx.openFileInput(evaluationFileName);
			} catch (FileNotFoundException e) {
				return null;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(fis);
				evaluationAllResponseList = (ArrayList<EvaluationAnswers>) in.readObject();
				in.close();

				// Output follows question order. Questions with ids 5 and 3 against stored answers
				// 3, 5 and 7 give answer 5 then answer 3, and 7 is dropped; every stored answer
				// with a matching id is kept.
				for (Evaluation evaluation : evaluationQuestion) {
					for (EvaluationAnswers evaluationAnswers : evaluationAllResponseList) {
						if (evaluation.getEvaluationId().compareTo(evaluationAnswers.getEvaluationId()) == 0){
							evaluationResponseList.add(evaluationAnswers);
						}
					}
				}

			} catch (Exception e) {
				return null;
			}
		}else{
			try {
				fis = ctx.openFileInput(evaluationFileName);
			} catch (FileNotFoundException e) {
				return null;
			}
			try {
				ObjectInputStream in = new ObjectInputStream(fis);
				// With no question list, the whole stored list is returned unfiltered.
				evaluationResponseList = (ArrayList<EvaluationAnswers>) in.readObject();
				in.close();
			} catch (Exception e) {
				return null;
			}
		}
		return evaluationResponseList;
	}

	/**
	 * True only if some stored answer with that id has non-empty text; a missing or unreadable
	 * file gives false.
	 */
	public static Boolean getBoolIsResponsed(Context ctx, Long idEvaluation){
		ArrayList<EvaluationAnswers> evaluationList = loadFileEvaluation(ctx, null);
		Boolean result = false;
		if (evaluationList != null){
			for (EvaluationAnswers evaluationAnswers : evaluationList) {
				if (evaluationAnswers.getEvaluationId().equals(idEvaluation)){
					if (!TextUtils.isEmpty(evaluationAnswers.getText())){
						result = true;
					}
				}
			}
		}else{
			result = false;
		}
		return result;
	}

	public static EvaluationAnswers getEvaluationObj(Context ctx, Long idEvaluation){
		ArrayList<EvaluationAnswers> evaluationList = loadFileEvaluation(ctx, null);
		// Starts with a fresh empty object, so callers get a non-null result even when nothing
		// matches. Otherwise the first matching answer that has text is returned.
		EvaluationAnswers result = new EvaluationAnswers();
		if (evaluationList != null){
			for (EvaluationAnswers evaluationAnswers : evaluationList) {
				if (evaluationAnswers.getEvaluationId().equals(idEvaluation)){
					if (!TextUtils.isEmpty(evaluationAnswers.getText())){
						result = evaluationAnswers;
						break;
					}
				}
			}
		}
		return result;
	}

	public static ArrayList<EvaluationAnswers> insertNewEvaluation(ArrayList<EvaluationAnswers> source, EvaluationAnswers nuovo){
		ArrayList<EvaluationAnswers> dest = new ArrayList<EvaluationAnswers>();
		if (source != null){
			for (EvaluationAnswers item : source) {
				dest.add(item);
			}
		}
		// No check is made for an existing answer with the same id, so one id can appear twice
		// unless removeOldEvaluation has dropped it first.
		dest.add(nuovo);
		return dest;
	}

	public static ArrayList<EvaluationAnswers> removeOldEvaluation(ArrayList<EvaluationAnswers> source, EvaluationAnswers vecchio){
		ArrayList<EvaluationAnswers> dest = new ArrayList<EvaluationAnswers>();
		if (source != null){
			for (EvaluationAnswers item : source) {
				// vecchio must be non-null whenever source has items; every item that shares its
				// id is left out.
				if(!item.getEvaluationId().equals(vecchio.getEvaluationId())){
					dest.add(item);
				}
			}
		}
		return dest;
	}

}
