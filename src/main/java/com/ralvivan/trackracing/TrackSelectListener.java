/*
 * When an enabled row is tapped, looks up the player's record and the stored winner score for that
 * track id and keeps them in shared TTRacing fields. It then starts GameControl with them as
 * extras.
 */
package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvivan.ttr.track.Track;

class TrackSelectListener implements AdapterView.OnItemClickListener 
{
	
	final TTRacing racing; 

	TrackSelectListener(TTRacing racing)
	{
		
		this.racing = racing;
		
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		
		if (v.isEnabled())
		{

			TTRacing.userRecord = GameDbReader.getRecordValue(racing.getBaseContext(), String.valueOf(id), TTRacing.playerId, false);
			
			try
			{
			
				// A missing or non-numeric score string makes Integer.valueOf throw
				// NumberFormatException, so onlineRecord falls back to 0.
				TTRacing.onlineRecord = Integer.valueOf(GameDbReader.getStats(racing.getBaseContext(), id).getAsString("stats_winner_score")); // get winner's time as string, convert to int
	
			}
			catch (NumberFormatException e) // no winner yet
			{
			
				TTRacing.onlineRecord = 0;
			
			}


			Intent intent = new Intent(racing, GameControl.class); // start new panel
			// The id is cast to int for the extra, while the lookups above use the long id.
			intent.putExtra("selected_track", (int)id);
			intent.putExtra("current_player", TTRacing.playerId);
			intent.putExtra("ghost_type", TTRacing.ghostType);
			intent.putExtra("user_record", TTRacing.userRecord);
			intent.putExtra("online_record", TTRacing.onlineRecord);
		
			racing.startActivity(intent); // launch activity

			racing.tracker.a("/" + "GameSelect" + "/" + Track.forId((int)id).getName());

		}

	}
	
}
