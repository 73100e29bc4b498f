/*
 * List row for a question entry: it shows the question text, plus a check image when an answer for
 * its id is saved. Views are built once per recycled row and cached in a ViewHolder stored as the
 * view's tag.
 */
package net.talrolor.evaluation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmevia.utils.EvaluationUtils;

import it.nps.demo.R;
import it.tsc.json.bean.Evaluation;

public class EvaluationQuestionItem implements EvaluationRow {

    private static class ViewHolder {
        final ImageView evaluation_img;
        final TextView evaluation_text;

        private ViewHolder(ImageView evaluation_img, TextView evaluation_text) {
            this.evaluation_img = evaluation_img;
            this.evaluation_text = evaluation_text;

        }
    }

    private final LayoutInflater inflater;

    private final Evaluation evaluation;

    public EvaluationQuestionItem(LayoutInflater inflater, Evaluation evaluation) {
        this.evaluation = evaluation;
        this.inflater = inflater;
    }

    public int getViewType() {
        // The ordinal must stay below EvaluationRowType.values().length, which the adapter reports
        // as its view type count.
        return EvaluationRowType.Q_ROW.ordinal();
    }

    public View getView(View convertView) {
        View view;
        ViewHolder holder;
        // A non-null convertView comes from a row of the same view type, so its tag is a
        // ViewHolder set by an earlier call.
        if (convertView == null) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.evaluation_question_item, null);

            holder = new ViewHolder((ImageView) viewGroup.findViewById(R.id.evaluation_img_check), (TextView) viewGroup
                    .findViewById(R.id.evaluation_text));
            viewGroup.setTag(holder);
            view = viewGroup;
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Saved state is read on each bind, so a recycled row reflects the current answer for this
        // id rather than the row it last showed.
        Boolean isResponsed = EvaluationUtils.getBoolIsResponsed(view.getContext(), evaluation.getEvaluationId());
        if (isResponsed) {
            holder.evaluation_img.setVisibility(View.VISIBLE);
        } else {
            holder.evaluation_img.setVisibility(View.GONE);
        }
        holder.evaluation_text.setText(evaluation.getText());

        return view;
    }
}
