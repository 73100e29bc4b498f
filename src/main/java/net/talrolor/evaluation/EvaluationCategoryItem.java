package net.talrolor.evaluation;

import android.view.LayoutInflater;

import it.nps.demo.R;
import it.tsc.json.bean.Evaluation;

/**
 * Category row (type "I"). It shows the evaluation text as a category label.
 */
public class EvaluationCategoryItem extends EvaluationTitleItem {

    public EvaluationCategoryItem(LayoutInflater inflater, Evaluation evaluation) {
        super(inflater, evaluation, R.layout.evaluation_categoty_item);
    }

    @Override
    public int getViewType() {
        return EvaluationRowType.I_ROW.ordinal();
    }
}
