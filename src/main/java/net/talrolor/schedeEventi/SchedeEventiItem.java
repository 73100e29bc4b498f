/*
 * Builds one event row for a list, showing the description and a formatted event date line. It
 * reuses a recycled view through a ViewHolder kept in the view's tag. Every item reports
 * BUTTON_ROW's ordinal as its view type.
 */
package net.talrolor.schedeEventi;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import it.nps.demo.R;
import it.tsc.json.bean.SchedeEventi;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SchedeEventiItem implements SchedeEventiRow {

	private final SchedeEventi schedeEventiItem;
	private final LayoutInflater inflater;

	public SchedeEventiItem(LayoutInflater inflater, SchedeEventi schedeEventiItem){
		this.schedeEventiItem = schedeEventiItem;
		this.inflater = inflater;
	}

	@Override
	public int getViewType() {
		// BUTTON_ROW is the enum's only constant, so every item returns 0.
		return SchedeEventiType.BUTTON_ROW.ordinal();
	}

	@Override
	public View getView(View convertView) {
		ViewHolder holder;
		// A view is inflated and its two TextViews cached only when nothing is recycled. A
		// recycled view's tag must therefore hold a ViewHolder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.schede_eventi_item, null);
			holder = new ViewHolder(
					(TextView) convertView.findViewById(R.id.descrizione),
					(TextView)convertView.findViewById(R.id.data_creazione)
					);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(TextUtils.isEmpty(schedeEventiItem.getDescrizione())){
			holder.description.setVisibility(View.GONE);
		}else{
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(schedeEventiItem.getDescrizione());
		}
		// The date line requires both the created date and the event date, but only the event date
		// is displayed.
		if(TextUtils.isEmpty(schedeEventiItem.getCreated()) || TextUtils.isEmpty(schedeEventiItem.getEventDate())){
			holder.created.setVisibility(View.GONE);
		}else{
			final Date eventDate; 
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				eventDate = formatter.parse(schedeEventiItem.getEventDate());
				DateFormat dataformat = new SimpleDateFormat("dd/MM/yyyy");
				DateFormat orarioformat = new SimpleDateFormat("HH:mm");
				holder.created.setVisibility(View.VISIBLE);
				holder.created.setText(inflater.getContext().getResources().getString(R.string.schede_eventi_eventdata));
				holder.created.append(" ");
				holder.created.append(dataformat.format(eventDate));
				// A midnight time is dropped, so an event at 00:00 shows the date alone.
				if(!orarioformat.format(eventDate).equals("00:00")){

					holder.created.append(" ");
					holder.created.append(orarioformat.format(eventDate));
				}
			} catch (ParseException e) {
				holder.created.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	
	private class ViewHolder{
		final TextView description;
		final TextView created;

		private ViewHolder(TextView description,TextView created) {
			this.description = description;
			this.created = created;
		}
	}
}
