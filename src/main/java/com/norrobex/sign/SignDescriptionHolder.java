/*
 * Keeps the question and answer views of one description row, so a recycled row skips repeated
 * lookups.
 */
package com.norrobex.sign;

import android.widget.TextView;

class SignDescriptionHolder
{
	final SignDescriptionAdapter adapter;
	TextView questionView;
	TextView answerView;
	
	SignDescriptionHolder(SignDescriptionAdapter adapter)
	{
		this.adapter = adapter;
	}
}
