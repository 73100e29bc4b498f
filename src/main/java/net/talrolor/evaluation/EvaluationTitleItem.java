package net.talrolor.evaluation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.nps.demo.R;
import it.tsc.json.bean.Evaluation;

/**
 * Title row (type "B"). It shows the evaluation text as a section heading.
 */
public class EvaluationTitleItem implements EvaluationRow {

    private static class ViewHolder {
        final TextView evaluation_text;

        private ViewHolder(TextView evaluation_text) {
            this.evaluation_text = evaluation_text;
        }
    }

    private final LayoutInflater inflater;

    private final Evaluation evaluation;

    private final int layout;

    public EvaluationTitleItem(LayoutInflater inflater, Evaluation evaluation) {
        this(inflater, evaluation, R.layout.evaluation_title_item);
    }

    protected EvaluationTitleItem(LayoutInflater inflater, Evaluation evaluation, int layout) {
        this.evaluation = evaluation;
        this.inflater = inflater;
        this.layout = layout;
    }

    public int getViewType() {
        return EvaluationRowType.B_ROW.ordinal();
    }

    public View getView(View convertView) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(layout, null);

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
