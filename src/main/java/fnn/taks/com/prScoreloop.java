/*
 * Static ScoreLoop helper whose state lives in class fields. Init stores the context, starts the
 * client and sizes one pending-score slot per leaderboard, and Enable(true) is also needed because
 * every action checks enabled. Leaderboards_Submit only records a score in its slot and raises
 * count; Update, called repeatedly, sends pending scores one at a time, and each response decides
 * whether the next call sends another. The Show methods start the matching activity from the
 * stored context, and Achievement_Unlock loads the achievement list to mark one as achieved.
 */
package fnn.taks.com;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.scoreloop.client.android.core.controller.AchievementController;
import com.scoreloop.client.android.core.controller.AchievementsController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Score;

import java.util.List;

public class prScoreloop
{
	/**
	 * Set only by Init; Update, Achievement_Unlock, Leaderboards_Submit and the Show methods'
	 * activity start all need it.
	 */
	private static boolean initialised = false;
	/**
	 * Tells Update whether to look for a pending score; Leaderboards_Submit and responses set it,
	 * and Update clears it before sending.
	 */
	private static boolean sub_ldrbrd = false;
	private static boolean enabled = false;
	private static String TAG = " ";
	private static Context context = null;
	/**
	 * Parallel arrays indexed by leaderboard: a slot holds the newest score for that table, and
	 * its flag marks it as still to send. A second submit to the same table before sending
	 * overwrites the first. Both stay null until Init gets a positive count.
	 */
	private static double[] leaderboardScores = null;
	private static boolean[] leaderboardUpdate = null;
	private static int numleaderboardScores = 0;
	/**
	 * Submissions accepted but not yet confirmed: raised by Leaderboards_Submit and lowered on a
	 * rejected index and by each successful response.
	 */
	private static int count = 0;
	
	public synchronized static void Init(Context a_context, String tag, int leaderboardCount)
	{
		context = a_context;
		initialised = true;
		
		// A null or empty tag keeps the single-space default log tag.
		if (tag != null && tag.length() > 0)
			TAG = tag;
		
		// Initialise ScoreLoop client
		Client.init(a_context, "YOUR_SCORELOOP_GAME_SECRET", null);
		
		// With a count of zero or less the slots are left as they were, absent on a first call, so
		// Leaderboards_Submit then ignores every score.
		if (leaderboardCount > 0)
		{
			// A later Init with a positive count replaces the arrays, dropping any scores not yet
			// sent.
			numleaderboardScores = leaderboardCount;
			leaderboardScores = new double[leaderboardCount];
			leaderboardUpdate = new boolean[leaderboardCount];
			
			for (int i = 0; i < leaderboardCount; i++)
			{
				leaderboardScores[i] = 0.0;
				leaderboardUpdate[i] = false;
			}
		}
	}
	
	public synchronized static void Enable(boolean state)
	{
		enabled = state;
	}
	
	public synchronized static boolean ShowAchievements()
	{
		boolean result = false;
		
		// Returns true whenever enabled, even if no activity was started because Init has not run
		// or the context is null.
		if (enabled)
		{
			result = true;
			
			if (initialised)
			{
				if (context != null)
				{
					context.startActivity(new Intent(context, AchievementsActivity.class));
				}
			}
		}
		
		return result;
	}
	
	public synchronized static boolean ShowLeaderboards()
	{
		boolean result = false;
		
		// Same return rule as ShowAchievements; opens the leaderboard picker.
		if (enabled)
		{
			result = true;
			
			if (initialised)
			{
				if (context != null)
				{	
					context.startActivity(new Intent(context, SelectLeaderboard.class));
				}
			}
		}
		
		return result;
	}
	
	public synchronized static void ShowDashboard()
	{
		Log.i(TAG, "ShowDashboard - Not implemented yet!");
	}
	
	public synchronized static void Update()
	{
		// Sends at most one score per call, the lowest pending table first. Clearing sub_ldrbrd
		// here means later calls do nothing until a response sets it again: a success while count
		// is above zero, or a failure, which puts the score back in its slot.
		if (enabled && initialised && sub_ldrbrd)
		{
			sub_ldrbrd = false;
			
			double a_score = 0.0;
			int table = -1;
			
			// Take the first pending score
			for (int i = 0; i < numleaderboardScores; i++)
			{
				if (leaderboardUpdate[i])
				{
					a_score = leaderboardScores[i];
					table = i;
					
					leaderboardUpdate[i] = false;
					leaderboardScores[i] = 0.0;
					
					break;
				}
			}
			
			// If no slot was pending, nothing is sent and the flag stays cleared until the next
			// submit.
			if (table != -1)
			{
				try
		        {
					final Score score = new Score(a_score, null);
					// The table index becomes the score's mode, which LeaderboardActivity filters
					// on.
					score.setMode(table);
							
					final String failedText = "Java: Leaderboards - Score submit failed";
					
					RequestControllerObserver observer = new RequestControllerObserver() 
					{
			    		@Override
			    		public void requestControllerDidReceiveResponse(RequestController controller) 
			    		{
							// count only falls on success.
							count--;
							
							// For example, submits to tables 0 and 2 make count 2. The first
							// success leaves 1 and sets the flag, so the next Update sends table
							// 2, whose success leaves 0 and stops further sends.
							if (count > 0)
								sub_ldrbrd = true;
							else
								sub_ldrbrd = false;
			    		}
			    		
			    		@Override
			    		public void requestControllerDidFail(RequestController controller, Exception exception) 
			    		{
		    				Log.e(TAG, failedText);
		    				
		    				// The score waits in its slot again, unless a newer one took its place.
		    				if (!leaderboardUpdate[score.getMode()])
		    				{
		    					leaderboardScores[score.getMode()] = score.getResult();
		    					leaderboardUpdate[score.getMode()] = true;
		    				}
		    				sub_ldrbrd = true;
			    		}
					}; 
							
					ScoreController scoreController = new ScoreController(observer);
					scoreController.submitScore(score);
				}
				catch (Exception e)
			    {
					Log.e(TAG, "Failed to submit score");
					Log.e(TAG, e.getMessage());
			    }
			}
		}
	}
	
	public synchronized static void Achievement_Unlock(String id)
	{
		if (enabled && initialised)
		{
			// The id is lower-cased before comparison, so only an award identifier written in
			// lower case can match.
			final String sid = id.toLowerCase();
			
			if (PRDebug.IsDebug())
		    {
				Log.i(TAG, "Achievement_Unlock " + sid);
		    }
			
			RequestControllerObserver requestControllerObserver = new RequestControllerObserver()
			{
				@Override
		        public void requestControllerDidReceiveResponse(final RequestController aRequestController) 
				{
					AchievementsController achievementsController = (AchievementsController)aRequestController;
		    		List<Achievement> achievements = achievementsController.getAchievements();
		    		 
		    		// Only the first unachieved achievement whose award identifier matches is
		    		// marked; already-achieved ones are skipped, and the submit's outcome is
		    		// ignored.
		    		for (Achievement anAchievement : achievements)
		    		{
		    			if (!anAchievement.isAchieved())
		    			{
			    			if (sid.equals(anAchievement.getAward().getIdentifier()))
			    			{
			    				anAchievement.setAchieved();
			    				if (anAchievement.needsSubmit())
			    				{
			    					new AchievementController(new RequestControllerObserver()
			    					{
			    						@Override
			    						public void requestControllerDidReceiveResponse(final RequestController controller)
			    						{
			    						}

			    						@Override
			    						public void requestControllerDidFail(final RequestController controller, final Exception exception)
			    						{
			    						}
			    					}).submitAchievement(anAchievement);
			    				}
			    				
			    				break;
			    			}
		    			}
		    		}
		        }
				
				// A failed list load is ignored, so that unlock is dropped.
				@Override
		        public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
				{
		        }
			};
				
			AchievementsController achievementsController = new AchievementsController(requestControllerObserver);
		    achievementsController.loadAchievements();
		}
	}
	
	public synchronized static void Leaderboards_Submit(String mode, int theScore)
	{
		// Needs Init with a positive count plus Enable(true); otherwise the score is dropped
		// without touching count.
		if (numleaderboardScores > 0 && leaderboardScores != null && 
			leaderboardUpdate != null && initialised && enabled)
		{
			// The flag and count rise before the index is checked, and both error paths lower
			// count again.
			sub_ldrbrd = true;
			count++;
			
			try
			{
				// mode is the table index as decimal text: "2" fills slot 2, "x" throws
				// NumberFormatException, and "7" is out of range with five tables.
				int table = Integer.parseInt(mode);
				
				if (table >= 0 && table < numleaderboardScores)
				{
					leaderboardScores[table] = theScore;
					leaderboardUpdate[table] = true;
				}
				else
				{
					Log.e(TAG, "Leaderboards_Submit: Error");
					Log.e(TAG, "Invalid leaderboard index");
					
					count--;
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Leaderboards_Submit: Error");
				Log.e(TAG, e.getMessage());
				
				count--;
			}
		}
	}
	
	public synchronized static boolean ShowPurchaseDialog()
	{
		boolean result = false;
		
		// Same return rule as ShowAchievements; opens the coin purchase screen.
		if (enabled)
		{
			result = true;
			
			if (initialised)
			{
				if (context != null)
				{
					context.startActivity(new Intent(context, BuyCoinsActivity.class));
				}
			}
		}
		
		return result;
	}
	
	public synchronized static boolean IsEnabled()
	{
		return enabled;
	}
}
