package net.talrolor.evaluation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.nps.demo.R;
import it.tsc.json.bean.Evaluation;

/**
 * Category row (type "I"). It shows the evaluation text as a category label.
 */
public class EvaluationCategoryItem implements EvaluationRow {

    private static class ViewHolder {
        final TextView evaluation_text;

        private ViewHolder(TextView evaluation_text) {
            this.evaluation_text = evaluation_text;
        }
    }

    private final LayoutInflater inflater;

    private final Evaluation evaluation;

    public EvaluationCategoryItem(LayoutInflater inflater, Evaluation evaluation) {
        this.evaluation = evaluation;
        this.inflater = inflater;
    }

    public int getViewType() {
        return EvaluationRowType.I_ROW.ordinal();
    }

    public View getView(View convertView) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.evaluation_categoty_item, null);

            holder = new ViewHolder((TextView) viewGroup.findViewById(R.id.evaluation_text));
            viewGroup.setTag(holder);
            view = viewGroup;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.evaluation_text.setText(evaluation.getText());

        return view;
    }
}
