/*
 * Caches the child views of one track row. Each getter looks its view up by id under the root view
 * on first call and keeps it, so later calls skip findViewById. Nothing is looked up in the
 * constructor.
 */
package com.ralvivan.ttr.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivan.trackracing.R;

public class TrackViewHolder {
	
	/**
	 * Every lookup searches under this view, which is fixed at construction.
	 */
	View rootView;
	
	/**
	 * These start null so each getter knows it must look its view up.
	 */
	ImageView 	trackImage = null,
				winnerCountry = null;
	TextView 	trackName = null, 
				trackRecord = null,
				trackRank = null,
				trackOnline = null,
				winnerName = null;

	public TrackViewHolder(View rootView) {
		super();
		this.rootView = rootView;
	}
	
	public ImageView getTrackImage() {
		// A null result from findViewById is not cached, so a missing view is searched again on
		// every call.
		if (null == this.trackImage) { this.trackImage = (ImageView) this.rootView.findViewById(R.id.track_image); }
		return this.trackImage;
	}
	public ImageView getWinnerCountry() {
		if (null == this.winnerCountry) { this.winnerCountry = (ImageView) this.rootView.findViewById(R.id.track_winner_country); }
		return this.winnerCountry;
	}
	public TextView getTrackName() {
		if (null == this.trackName) { this.trackName = (TextView) this.rootView.findViewById(R.id.track_name); }
		return this.trackName;
	}
	public TextView getTrackRecord() {
		if (null == this.trackRecord) { this.trackRecord = (TextView) this.rootView.findViewById(R.id.track_record); }
		return this.trackRecord;
	}
	public TextView getTrackRank() {
		if (null == this.trackRank) { this.trackRank = (TextView) this.rootView.findViewById(R.id.track_rank); }
		return this.trackRank;
	}
	public TextView getTrackOnline() {
		if (null == this.trackOnline) { this.trackOnline = (TextView) this.rootView.findViewById(R.id.track_online); }
		return this.trackOnline;
	}
	public TextView getWinnerName() {
		if (null == this.winnerName) { this.winnerName = (TextView) this.rootView.findViewById(R.id.track_winner_name); }
		return this.winnerName;
	}
	
}
