/*
 * Renders one Schede card as a list row with a title line and an address line. A recycled row is
 * reused through a ViewHolder kept in the view's tag. getView inflates the layout only when no
 * view is passed in, then hides whichever line has empty content. The address line is built by
 * getAddressCliente from the address parts that are non-null.
 */
package net.talrolor.schede;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.nps.demo.R;
import it.tsc.json.bean.Schede;

public class SchedeItem implements SchedeRow {

    private final Schede schedeItem;
    private final LayoutInflater inflater;

    public SchedeItem(final LayoutInflater inflater, final Schede schedeItem) {

        this.schedeItem = schedeItem;
        this.inflater = inflater;

    }

    @Override
    public View getView(View convertView) {

        ViewHolder holder;
        // A null convertView means nothing can be recycled. The new row stores its ViewHolder in
        // the tag, so the else branch can read it back when this view is reused.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.schede_item, null);

            holder = new ViewHolder(
                    (TextView) convertView.findViewById(R.id.text_ragione_sociale_title),
                    (TextView) convertView.findViewById(R.id.text_ragione_sociale_subtitle));
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both lines are made visible or gone on every call, because a recycled row may still
        // carry the state of an earlier card.
        if (TextUtils.isEmpty(schedeItem.getRagioneSociale())) {
            holder.ragioneSocialeTitle.setVisibility(View.GONE);
        } else {
            holder.ragioneSocialeTitle.setVisibility(View.VISIBLE);
            holder.ragioneSocialeTitle.setText(schedeItem.getRagioneSociale());
        }

        if (TextUtils.isEmpty(getAddressCliente())) {
            holder.ragioneSocialeSubTitle.setVisibility(View.GONE);
        } else {
            holder.ragioneSocialeSubTitle.setVisibility(View.VISIBLE);
            holder.ragioneSocialeSubTitle.setText(getAddressCliente());
        }

        return convertView;
    }

    /**
     * Joins the non-null parts in a fixed order, each followed by a space. Address "Via Roma",
     * number "5" and city "Milano" with the rest null give "Via Roma 5 Milano ". All null gives
     * "", which hides the subtitle.
     */
    private String getAddressCliente() {

        StringBuilder strBuilder = new StringBuilder();

        if (schedeItem.getAddress() != null)
            strBuilder.append(schedeItem.getAddress() + " ");

        if (schedeItem.getStreetNumber() != null)
            strBuilder.append(schedeItem.getStreetNumber() + " ");

        if (schedeItem.getZipCode() != null)
            strBuilder.append(schedeItem.getZipCode() + " ");

        if (schedeItem.getCity() != null)
            strBuilder.append(schedeItem.getCity() + " ");

        if (schedeItem.getProvince() != null)
            strBuilder.append(schedeItem.getProvince() + " ");


        return strBuilder.toString();

    }

    @Override
    public int getViewType() {
        // Every SchedeItem reports the same type, so a recycled view always holds this layout's
        // ViewHolder.
        return SchedeType.BUTTON_ROW.ordinal();
    }

    private static class ViewHolder {

        final TextView ragioneSocialeTitle;
        final TextView ragioneSocialeSubTitle;

        private ViewHolder(final TextView ragioneSocialeTitle, final TextView ragioneSocialeSubTitle) {

            this.ragioneSocialeTitle = ragioneSocialeTitle;
            this.ragioneSocialeSubTitle = ragioneSocialeSubTitle;
        }
    }
}
