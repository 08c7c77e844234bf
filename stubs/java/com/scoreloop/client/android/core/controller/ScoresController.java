/*
 * Stand-in for the ScoreLoop client (a game server with sign-in and billing, not to be had):
 * client and server in one process, in memory, with the data of stubs/scoreloop.properties.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoresController extends RequestController
{
	private int mode = 0;
	private int rangeLength = 25;
	private List<Score> scores = new ArrayList<Score>();
	private boolean previousRange = false;
	private boolean nextRange = false;

	public ScoresController(RequestControllerObserver observer)
	{
		super(observer);
	}

	public void setMode(Integer mode)
	{
		this.mode = mode;
	}

	public void setRangeLength(int rangeLength)
	{
		this.rangeLength = rangeLength;
	}

	/** Loads rangeLength scores of the mode, best first, from the 1-based rank. */
	public void loadRangeAtRank(final int rank)
	{
		request(new Runnable()
		{
			public void run()
			{
				if (mode < 0)
					throw new IllegalArgumentException("No leaderboard for mode " + mode);

				List<Score> board = new ArrayList<Score>();
				for (Score score : Session.getCurrentSession().getScores())
				{
					if (score.getMode().intValue() == mode)
						board.add(score);
				}
				Collections.sort(board, new Comparator<Score>()
				{
					public int compare(Score a, Score b)
					{
						return b.getResult().compareTo(a.getResult());
					}
				});

				int from = Math.min(Math.max(rank - 1, 0), board.size());
				int to = Math.min(from + rangeLength, board.size());
				scores = new ArrayList<Score>(board.subList(from, to));
				previousRange = rank > 1;
				nextRange = to < board.size();
			}
		});
	}

	public List<Score> getScores()
	{
		return scores;
	}

	public boolean hasPreviousRange()
	{
		return previousRange;
	}

	public boolean hasNextRange()
	{
		return nextRange;
	}
}
