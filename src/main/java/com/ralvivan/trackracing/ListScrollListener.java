/*
 * Hides the owning activity's scroll hint once the list's last row is on screen and shows it again
 * otherwise, checking on every scroll callback; scroll state changes are ignored.
 */
package com.ralvivan.trackracing;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener 
{
	
	final TTRacing racing; 

	ListScrollListener(TTRacing racing)
	{
		
		this.racing = racing;
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleNum, int totalNum)
	{
		
		if (racing.scrollHint != null)
		{
			
			// For example, rows 8 to 11 visible out of 12 gives 8 + 4 == 12, so the end is
			// reached.
			if (firstVisible + visibleNum == totalNum)
			{

				racing.scrollHint.setVisibility(View.INVISIBLE); // hide message
				
			}
			else
			{

				racing.scrollHint.setVisibility(View.VISIBLE); // show message
				
			}
			
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
		// nothing now
		
	}
	
}
