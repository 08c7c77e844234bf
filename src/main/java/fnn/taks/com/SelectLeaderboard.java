/*
 * Lets the player pick one of five leaderboards: each buttonHandler starts LeaderboardActivity
 * with its own key in the LDR_BRD extra. The layout choice follows LeaderboardActivity, with
 * extra-large screens getting their own file and every other size the standard one.
 */
package fnn.taks.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

// SelectLeaderboard
public class SelectLeaderboard extends Activity
{
	// onCreate event
	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		
		int screenSize = getResources().getConfiguration().screenLayout;
        
        // Large or small?
        if ((screenSize&Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
        {
        	setContentView(R.layout.select);
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
        {
        	setContentView(R.layout.select_xlarge);	
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) 
        {
        	setContentView(R.layout.select);
        }
        else if ((screenSize&Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) 
        {
        	setContentView(R.layout.select);
        }
        else 
        {
        	setContentView(R.layout.select);
        }
	}
	
	// buttonHandler1
	public void buttonHandler1(View view)
    {
		// Handlers 1 to 5 send FNN, 30, 60, 90 and 1UP, which LeaderboardActivity turns into modes
		// 0 to 4 in that order. A key it does not know would leave its mode at -1, so these
		// strings must stay in step with its checks.
		Intent intent = new Intent(this, LeaderboardActivity.class);
		intent.putExtra("LDR_BRD", "FNN");
		startActivity(intent);
    }
	
	// buttonHandler2
	public void buttonHandler2(View view)
    {
		Intent intent = new Intent(this, LeaderboardActivity.class);
		intent.putExtra("LDR_BRD", "30");
		startActivity(intent);
    }
	
	// buttonHandler3
	public void buttonHandler3(View view)
    {
		Intent intent = new Intent(this, LeaderboardActivity.class);
		intent.putExtra("LDR_BRD", "60");
		startActivity(intent);
    }
	
	// buttonHandler4
	public void buttonHandler4(View view)
    {
		Intent intent = new Intent(this, LeaderboardActivity.class);
		intent.putExtra("LDR_BRD", "90");
		startActivity(intent);
    }
	
	// buttonHandler5
	public void buttonHandler5(View view)
    {
		Intent intent = new Intent(this, LeaderboardActivity.class);
		intent.putExtra("LDR_BRD", "1UP");
		startActivity(intent);
    }
	
    // onStop override
	@Override
	public void onStop() 
	{
		super.onStop();
		// Requests a garbage collection each time this screen stops.
		System.gc();
	}
	
	public void backButtonHandler(View view)
    {
		// Closes this screen without starting anything else.
		finish();
    }
}
