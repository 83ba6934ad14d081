/*
 * List adapter that shows each question beside the answer at the same index in one row. setData
 * swaps both arrays and getCount follows only the questions array. getView reuses recycled rows
 * through a holder stored as the view tag.
 */
package com.norrobex.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;

public class SignDescriptionAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;

	private String[] questions;
	private String[] answers;
	
	public SignDescriptionAdapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Nothing is refreshed here, so the list shows the new arrays only after a data-set change is
	 * signalled.
	 */
	public void setData(String[] questions, String[] answers)
	{
		this.questions = questions;
		this.answers = answers;
	}

	@Override
	public int getCount()
	{
		// Null questions give an empty list, and the length of answers is not checked against it.
		return questions == null ? 0 : questions.length;
	}

	@Override
	public Object getItem(int position)
	{
		return questions == null ? null : questions[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SignDescriptionHolder holder;
		// A row is inflated only when no recycled view is offered. A recycled row already carries
		// its holder in the tag.
		if (convertView == null)
		{
			holder = new SignDescriptionHolder(this);
			convertView = inflater.inflate(R.layout.item_sign_description_layout, null);
			holder.questionView = (TextView) convertView.findViewById(R.id.sign_question);
			holder.answerView = (TextView) convertView.findViewById(R.id.sign_answer);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SignDescriptionHolder) convertView.getTag();
		}
		holder.questionView.setText(questions[position]);
		holder.answerView.setText(answers[position]);
		return convertView;
	}

}
