/*
 * Holds the rating, author, version, content, two count and date views of one comment row, plus
 * its CommentAdapter.
 */
package com.dorvevo.marketpad.ui.detail;

import android.widget.TextView;

import com.dorvevo.marketpad.ui.RatingView;

class ItemViewHolder {
	final CommentAdapter parent;
	RatingView ratingBar;
	TextView author;
	TextView version;
	TextView content;
	TextView buttCount;
	TextView stampCount;
	TextView date;
	
	ItemViewHolder(CommentAdapter parent){
		this.parent = parent;
	}
}
