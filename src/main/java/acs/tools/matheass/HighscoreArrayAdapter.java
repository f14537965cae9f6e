/*
 * Turns each Highscore in a list into a row view showing rank, username and score, with the score
 * formatted as a duration. A view handed back by the list is reused; otherwise a new one is
 * inflated from the layout resource passed to the constructor.
 */
package acs.tools.matheass;

import acs.tools.matheass.db.Highscore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class HighscoreArrayAdapter extends ArrayAdapter<Highscore>
{
	private Context mContext;
	private int row;
	/**
	 * The same list given to the superclass; getView reads rows from it directly.
	 */
	private List<Highscore> list;

	public HighscoreArrayAdapter(Context context, int textViewResourceId,
			List<Highscore> list)
	{
		super(context, textViewResourceId, list);
		mContext = context;
		row = textViewResourceId;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
		}
		// With a null list or a position past its end, the view is returned without new text.
		if (list != null && position + 1 <= list.size())
		{
			Highscore obj = list.get(position);
			TextView pos_text = (TextView) view
					.findViewById(R.id.txt_HighscorePos);
			if (pos_text != null)
			{
				// Rank is the position plus one, so the first row shows 1.
				pos_text.setText(String.format("%d", position + 1));
			}
			TextView name_text = (TextView) view
					.findViewById(R.id.txt_HighscoreName);
			if (name_text != null)
			{
				name_text.setText(obj.getUsername());
			}

			long RoundTime = obj.getScore();
			TextView txt_Time = (TextView) view
					.findViewById(R.id.txt_HighscoreTime);
			if (txt_Time != null)
			{
				txt_Time.setText(Helpers.getDurationBreakdown(RoundTime));
			}
		}
		return view;
	}
}
