/*
 * Fills each row of the track-selection list from a cursor. getView reuses or inflates a row and
 * its TrackViewHolder, resolves the track from the row's first column, then reads from
 * GameDbReader that track's stats, the player's best time and an attempt count. The row shows the
 * player's record and rank or a locked state, plus the online winner's time, name and flag. Every
 * branch sets the record, rank, online time, winner name and flag visibility again, so a recycled
 * row carries none of these over. The fields holder, stats, level, bestTime and attempts are
 * scratch values that each getView call overwrites.
 */
package com.ralvivan.trackracing;

import android.app.Activity;
import android.gamedb.GameDbReader;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.device.DeviceUtil;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.ralvivan.ttr.track.Track;
import com.ralvivan.ttr.ui.TrackViewHolder;

class LevelAdapter extends SimpleCursorAdapter {
  /**
   * Supplies the cell strings, resources and base context for the database reads; its static
   * category, player and unlock values decide what a row shows.
   */
  final TTRacing racing;

  /**
   * Used in getView to get the layout inflater for new rows.
   */
  Activity activity;

  TrackViewHolder holder = null;

  ContentValues stats = null;

  Track level = null;

  long bestTime = 0;

  int attempts = 0;

  /**
   * strings and ints map cursor columns to views for the superclass, but getView below fills every
   * row itself and never calls the superclass binding.
   */
  LevelAdapter(TTRacing activityContext, Activity context, Cursor c,
      String[] strings, int[] ints) {
    super(context, R.layout.level_row, c, strings, ints);
    racing = activityContext;
    activity = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A null convertView means there is no row to recycle, so one is inflated and its holder
    // stored as the tag; later calls take that holder back from the tag instead of building a new
    // one.
    if (convertView == null) {
      LayoutInflater inflater = activity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.level_row, null);
      holder = new TrackViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (TrackViewHolder) convertView.getTag();
    }

    // Column 0 holds the track id as text, e.g. "4" gives Track.forId(4); column 3 holds the
    // display name set below.
    level = Track.forId(Integer.valueOf(racing.getCellString(position, 0))
        .intValue());

    // Stats and best time are keyed by the track's variant id for the current category, so the
    // same track can show different values per category.
    stats = GameDbReader.getStats(racing.getBaseContext(), level
        .getVariantId(TTRacing.currentCategory));

    bestTime = GameDbReader.getRecordValue(racing.getBaseContext(),
        String.valueOf(level.getVariantId(TTRacing.currentCategory)),
        TTRacing.playerId, false);

    // The attempt count is looked up by category and list position; it decides below whether a
    // track with no best time is locked.
    attempts = GameDbReader.countRecordsByLevel(racing.getBaseContext(),
        TTRacing.currentCategory, position);

    holder.getTrackName().setText(racing.getCellString(position, 3));

    holder.getTrackImage().setImageResource(level.getThumbRes());

    // The row is reset to enabled with white text first, and only the locked branch greys and
    // disables it.
    convertView.setEnabled(true);

    holder.getTrackRank().setTextColor(Color.WHITE);
    holder.getTrackName().setTextColor(Color.WHITE);

    // With empty stats the texts are cleared, so a recycled row keeps none of the row it last showed.
    if (stats.size() != 0) {
      // A best time of 0 means the player has no record on this track.
      if (bestTime != 0) {
        holder.getTrackRecord().setText(DeviceUtil.formatDuration(bestTime));

        // A rank of "-" means no rank, so only the record time is shown.
        if (!stats.getAsString("stats_user_rank")
            .equals("-")) {
          holder.getTrackRank().setText(
              stats.getAsString("stats_user_rank")
                  + " place - ");
        } else {
          holder.getTrackRank().setText("");
        }
      } else {
        // Unless the global unlock is on, any track after the first that has no best time stays
        // locked while attempts is below 2, e.g. 1 attempt locks it and 2 open it.
        if (!TTRacing.unlocked && position != 0 && attempts < 2) {
          convertView.setEnabled(false);
          holder.getTrackRecord().setText("");
          holder.getTrackRank().setText("LOCKED: play the above track at least twice!");
          holder.getTrackName().setTextColor(Color.GRAY);
          holder.getTrackRank().setTextColor(Color.GRAY);
        } else {
          holder.getTrackRecord().setText("");
          holder.getTrackRank().setText("");
        }
      }

      // Only an enabled row shows the online winner, and the locked branch is the only one that
      // disables a row.
      if (convertView.isEnabled()) {
        // the player's own time beats the online winner: show it as first place
        if (bestTime != 0
            && bestTime <= stats
                .getAsInteger("stats_winner_score")
                .intValue()) {
          // A tie also counts, e.g. a bestTime of 61000 against a winner score of 61000 shows the
          // player as 1st.
          holder.getTrackRank().setText("1st place - ");
          holder.getTrackOnline().setText(DeviceUtil.formatDuration(bestTime));
          holder.getWinnerName().setText(TTRacing.playerName);

          // The flag array is indexed by the player's country number and recycled right after its
          // one drawable is taken, since a TypedArray must be released.
          final TypedArray drawableArray = racing.getResources()
              .obtainTypedArray(R.array.country_flags);
          holder.getWinnerCountry().setImageDrawable(
              drawableArray.getDrawable(TTRacing.playerCountry));
          drawableArray.recycle();

          holder.getWinnerCountry().setVisibility(View.VISIBLE);
        } else if (!stats.getAsString(
            "stats_winner_score").equals("0")) {
          // Reached when the stored winner score is not "0"; a score of "0" means there is no
          // online winner, and that case clears the fields below.
          holder.getTrackOnline().setText(
              DeviceUtil.formatDuration((long) stats.getAsInteger(
                  "stats_winner_score").intValue()));
          holder.getWinnerName().setText(
              stats.getAsString("stats_winner_login"));

          final TypedArray drawableArray = racing.getResources()
              .obtainTypedArray(R.array.country_flags);
          // The winner's country number from stats picks a flag from the same array as the
          // player's flag.
          holder.getWinnerCountry().setImageDrawable(
              drawableArray.getDrawable(stats.getAsInteger(
                  "stats_winner_country").intValue()));
          drawableArray.recycle();

          holder.getWinnerCountry().setVisibility(View.VISIBLE);
        } else {
          holder.getTrackOnline().setText("");
          holder.getWinnerName().setText("");

          holder.getWinnerCountry().setVisibility(View.INVISIBLE);
        }
      } else {
        holder.getTrackOnline().setText("");
        holder.getWinnerName().setText("");

        holder.getWinnerCountry().setVisibility(View.INVISIBLE);
      }
    } else {
      holder.getTrackRecord().setText("");
      holder.getTrackRank().setText("");
      holder.getTrackOnline().setText("");
      holder.getWinnerName().setText("");
      holder.getWinnerCountry().setVisibility(View.INVISIBLE);
    }

    return convertView;
  }
}
