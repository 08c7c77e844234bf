/*
 * Shows one page of ScoreLoop scores for the leaderboard chosen by the LDR_BRD extra, MAX_SCORES
 * ranks per page. onCreate picks the layout, maps the extra to a mode number and shows the
 * player's name. onResume then loads ranks from 1, and the previous and next buttons call DoLoad
 * to move the start rank by one page. Each load shows a progress dialog. Its response callback
 * fills the list with the scores of that mode, closes the dialog and re-enables the page buttons
 * whose ranges exist, while a failure swaps the progress dialog for an error dialog.
 */
package fnn.taks.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardActivity extends Activity
{
	/**
	 * Ids passed to showDialog and dismissDialog; onCreateDialog builds the matching dialog for
	 * each.
	 */
	private static final int DIALOG_ERROR = 0;
	private static final int DIALOG_PROGRESS = 1;
	/**
	 * Page size: the range length asked of ScoresController and the step DoLoad moves index by.
	 */
	private static final int MAX_SCORES = 20;
	
	/**
	 * Mode number of the shown leaderboard, 0 to 4 from the LDR_BRD extra, or -1 if the extra
	 * matches none of the five keys. It is sent as the request mode and also filters the returned
	 * scores.
	 */
	private int leaderboard = -1;
	private Button buttonPrev = null;
	private Button buttonNext = null;
	
	/**
	 * True for every layout except the extra-large one; it picks the list item layout the adapters
	 * use.
	 */
	private boolean useSmall = false;
	/**
	 * Rank of the first row on the current page, starting at 1; row labels in DoLoad count on from
	 * it.
	 */
	private int index = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Pick the layout by screen size
        int screenSize = getResources().getConfiguration().screenLayout;
        // Only the extra-large layout has its own file; every other size, including one matched by
        // no branch, uses the standard layout.
        if ((screenSize&Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
        {
        	setContentView(R.layout.leaderboard);
        	useSmall = true;
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
        {
        	setContentView(R.layout.leaderboard_xlarge);
        	useSmall = false;
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
        {
        	setContentView(R.layout.leaderboard);
        	useSmall = true;
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) 
        {
        	setContentView(R.layout.leaderboard);
        	useSmall = true;
        }
        else 
        {
        	setContentView(R.layout.leaderboard);
        	useSmall = true;
        }
        
        Intent intent = getIntent();
        if (intent != null)
        {
        	// Keys match those SelectLeaderboard sends, and each sets both the mode and the title
        	// text: for example "60" gives mode 2 and the button3text title.
        	String id = intent.getStringExtra("LDR_BRD");
        	if (id.equals("FNN"))
			{
				leaderboard = 0;
				TextView textView = (TextView)findViewById(R.id.textView1);
				textView.setText(" " + getString(R.string.button1text));
			}
			else if (id.equals("30"))
			{
				leaderboard = 1;
				TextView textView = (TextView)findViewById(R.id.textView1);	
				textView.setText(" " + getString(R.string.button2text));			
			}
			else if (id.equals("60"))
			{
				leaderboard = 2;
				TextView textView = (TextView)findViewById(R.id.textView1);	
				textView.setText(" " + getString(R.string.button3text));
			}
			else if (id.equals("90"))
			{
				leaderboard = 3;
				TextView textView = (TextView)findViewById(R.id.textView1);	
				textView.setText(" " + getString(R.string.button4text));
			}
			else if (id.equals("1UP"))
			{
				leaderboard = 4;
				TextView textView = (TextView)findViewById(R.id.textView1);	
				textView.setText(" " + getString(R.string.button5text));
			}
        }
        
        // Both page buttons start disabled; the load started in onResume enables next when more
        // ranks exist.
        buttonPrev = (Button)findViewById(R.id.buttonPrev);  
        if (buttonPrev != null)
        {
        	buttonPrev.setEnabled(false);
        }
        
        buttonNext = (Button)findViewById(R.id.buttonNext);
        if (buttonNext != null)
        {
        	buttonNext.setEnabled(false);
        }
       
        // The player's display name fills textView2 only when the current ScoreLoop session has a
        // user.
        User user = Session.getCurrentSession().getUser();
        if (user != null)
        {
        	TextView textView = (TextView)findViewById(R.id.textView2);
        	textView.setText(" " + user.getDisplayName());
        }
    }
   
    // onStop override
	@Override
	public void onStop() 
	{
		super.onStop();
		// Requests a garbage collection each time this screen stops.
		System.gc();
	}
	
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;

    	// Any id other than the two constants gives a null dialog.
    	switch (id) 
    	{
    		case DIALOG_ERROR:
    			dialog = new AlertDialog.Builder(LeaderboardActivity.this)
          			.setMessage(R.string.leaderboard_error)
          			.setPositiveButton(R.string.too_bad, null)
          			.create();
    			break;
    			
    		case DIALOG_PROGRESS:
    			// ProgressDialog.show displays the dialog as it is built, so the first showDialog
    			// call puts it on screen; later calls reuse the managed dialog.
    			dialog = ProgressDialog.show(LeaderboardActivity.this, "", getString(R.string.loading));    		
    			break;
    	}
    	
    	return dialog;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    		
    	// Coming back to the activity always restarts at rank 1, so previous is turned off.
    	index = 1;
    	if (buttonPrev != null) buttonPrev.setEnabled(false);
    	RequestControllerObserver observer = new RequestControllerObserver() 
    	{
    		@Override
    		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
    		{
    			final ScoresController scoresController = (ScoresController)aRequestController;
    			final List<Score> scores = scoresController.getScores();
    			final List<String> result = new ArrayList<String>();
    			
    			int i = 0;
    			
    			// Only scores whose mode equals leaderboard are listed, and i counts just those,
    			// so labels run 1, 2, 3 without gaps; the DecimalFormat groups digits by
    			// thousands, so a result of 1234567 shows as 1,234,567.
    			for (Score score : scores) 
    			{
    				if (score.getMode().intValue() == leaderboard)
    				{
    			 		DecimalFormat df2 = new DecimalFormat("#,###,###,###,###,###,###");
    			 		result.add(++i + ". " + score.getUser().getDisplayName() + "\n     " + df2.format(score.getResult()));
    				}
    			}
    			
    			ListView listView = (ListView)findViewById(R.id.leaderboard_list);
    			
    			if (useSmall)
    			{
    	     	    ListAdapter adapter =
    	     	    	new ArrayAdapter<String>(LeaderboardActivity.this, R.layout.list_item_1, result);
    	    		listView.setAdapter(adapter);
    			}
    			else
    			{
    	     	    ListAdapter adapter =
    	     	    	new ArrayAdapter<String>(LeaderboardActivity.this, android.R.layout.simple_list_item_1, result);
    	    		listView.setAdapter(adapter);
    			}
    			
    			// The first page closes the progress dialog and can only enable next, never
    			// previous.
    			dismissDialog(DIALOG_PROGRESS);
    			
    			// Next is enabled only when ScoreLoop reports ranks beyond this page.
    			if (scoresController.hasNextRange())
    			{
					buttonNext = (Button)findViewById(R.id.buttonNext);
					
					 if (buttonNext != null)
			        {
			        	buttonNext.setEnabled(true);
			        }
    			}
    		}

    		@Override
    		public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
    		{
    			// On failure the progress dialog closes and the error dialog opens; the buttons
    			// keep their state.
    			dismissDialog(DIALOG_PROGRESS);
    			showDialog(DIALOG_ERROR);
    		}
    	}; 
    		
    	ScoresController scoresController = new ScoresController(observer);
    	scoresController.setMode(leaderboard);
    	scoresController.setRangeLength(MAX_SCORES);
    	scoresController.loadRangeAtRank(1);
    	
    	showDialog(DIALOG_PROGRESS);
    }
    
    // prevButtonHandler
    public void prevButtonHandler(View view)
    {
    	DoLoad(-1);
    }
    
    // nextButtonHandler
    public void nextButtonHandler(View view)
    {
    	DoLoad(1);
    }
    
    /**
     * Loads the page one step back (direction -1) or forward (1) from index; any other direction
     * reloads the same page.
     */
    private void DoLoad(int direction)
    {
    	RequestControllerObserver observer = new RequestControllerObserver() 
    	{
    		@Override
    		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
    		{
    			final ScoresController scoresController = (ScoresController)aRequestController;
    			final List<Score> scores = scoresController.getScores();
    			final List<String> result = new ArrayList<String>();
    			
    			int i = 0;
    			
    			for (Score score : scores) 
    			{
    				if (score.getMode().intValue() == leaderboard)
    				{
    			 		DecimalFormat df2 = new DecimalFormat("#,###,###,###,###,###,###");
    			 		// Labels count on from the page's first rank: with index 21 the rows read
    			 		// 21., 22., and so on.
    			 		result.add((index + i) + ". " + score.getUser().getDisplayName() + "\n     " + df2.format(score.getResult()));
    			 		i++;
    				}
    			}
    			
    			ListView listView = (ListView)findViewById(R.id.leaderboard_list);
    			
    			if (useSmall)
    			{
    	     	    ListAdapter adapter =
    	     	    	new ArrayAdapter<String>(LeaderboardActivity.this, R.layout.list_item_1, result);
    	    		listView.setAdapter(adapter);
    			}
    			else
    			{
    	     	    ListAdapter adapter =
    	     	    	new ArrayAdapter<String>(LeaderboardActivity.this, android.R.layout.simple_list_item_1, result);
    	    		listView.setAdapter(adapter);
    			}
    			
    			dismissDialog(DIALOG_PROGRESS);
    			
    			// Each page button is re-enabled only if ScoreLoop reports a range on that side.
    			if (scoresController.hasPreviousRange())
    			{
					buttonPrev = (Button)findViewById(R.id.buttonPrev);
					
					 if (buttonPrev != null)
			        {
			        	buttonPrev.setEnabled(true);
			        }
    			}
    			
    			if (scoresController.hasNextRange())
    			{
					buttonNext = (Button)findViewById(R.id.buttonNext);
					
					 if (buttonNext != null)
			        {
			        	buttonNext.setEnabled(true);
			        }
    			}
    		}

    		@Override
    		public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
    		{
    			// A failed page load leaves both buttons disabled, since they were turned off
    			// before the request.
    			dismissDialog(DIALOG_PROGRESS);
    			showDialog(DIALOG_ERROR);
    		}
    	}; 
    	
    	// Disabling both buttons before sending keeps them off until this request's response
    	// decides which apply.
    	buttonPrev = (Button)findViewById(R.id.buttonPrev);  
        if (buttonPrev != null)
        {
        	buttonPrev.setEnabled(false);
        }
        
        buttonNext = (Button)findViewById(R.id.buttonNext);
        if (buttonNext != null)
        {
        	buttonNext.setEnabled(false);
        }
        
    	ScoresController scoresController = new ScoresController(observer);
    	scoresController.setMode(leaderboard);
    	scoresController.setRangeLength(MAX_SCORES);
    	
    	// index moves by one page: from 1, next gives 21, and previous from 21 gives 1 again.
    	if (direction == -1)
    		index -= MAX_SCORES;
    	else if (direction == 1)
    		index += MAX_SCORES;
    	
    	scoresController.loadRangeAtRank(index);
    	
    	showDialog(DIALOG_PROGRESS);
    }
    
    // backButtonHandler
    public void backButtonHandler(View view)
    {
    	// Closes this screen; nothing is passed back.
    	finish();
    }
}
