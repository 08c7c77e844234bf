/*
 * Loads the game's achievements when the screen resumes and fills a list with one row per
 * achievement. `onResume` starts an asynchronous load and shows the progress dialog. The
 * observer's callbacks then either build the list adapter or show the error dialog, and in both
 * cases they dismiss the progress dialog first. Both dialogs are managed by id through
 * `onCreateDialog`.
 */
package fnn.taks.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scoreloop.client.android.core.controller.AchievementsController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Achievement;

import java.util.List;

/**
 * Lists the game's ScoreLoop achievements with image, name, status and description.
 */
public class AchievementsActivity extends Activity
{
	private static final int DIALOG_ERROR = 0;
	private static final int DIALOG_PROGRESS = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements);
    }
    
    /**
     * `showDialog` calls this for an id the first time that id is shown, then reuses the dialog it
     * got back. Any other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;

    	switch (id) 
    	{
    		case DIALOG_ERROR:
    			dialog = new AlertDialog.Builder(AchievementsActivity.this)
          			.setMessage(R.string.achievements_error)
          			.setPositiveButton(R.string.too_bad, null)
          			.create();
    			break;
    			
    		case DIALOG_PROGRESS:
    			// `ProgressDialog.show` builds the dialog and also shows it, and the activity then
    			// keeps managing it under `DIALOG_PROGRESS`.
    			dialog = ProgressDialog.show(AchievementsActivity.this, "", getString(R.string.loading));    		
    			break;
    	}
    	
    	return dialog;
    }
    
    /**
     * A new controller and a new request are made on every resume, so coming back to the screen
     * reloads the list and replaces its adapter.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	RequestControllerObserver observer = new RequestControllerObserver() 
    	{
    		@Override
    		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
    		{
    			// The cast holds because this observer is given only to the
    			// `AchievementsController` made below.
    			final List<Achievement> achievements = ((AchievementsController)aRequestController).getAchievements();
    			
    			ListView listView = (ListView)findViewById(R.id.achievements_list);
    			// The adapter wraps the returned list as it is, and its order sets the row order.
    			// For example, the screens test expects the unlocked award at position 0 and a
    			// locked one at position 1.
    			listView.setAdapter(new ArrayAdapter<Achievement>(AchievementsActivity.this, R.layout.achievements_listitem, achievements)
    			{
    				@Override
    				public View getView(int position, View convertView, ViewGroup parent)
    				{
    					// A recycled row is reused as it is. Every field below is set again, so
    					// nothing from the row's earlier achievement is left showing.
    					View row = convertView;
    					if (row == null)
    					{
    						// The row is inflated against the list but not attached (false),
    						// because the `ListView` adds the returned row itself.
    						row = getLayoutInflater().inflate(R.layout.achievements_listitem, parent, false);
    					}
    					
    					// An achieved award gets the badge image and the achieved status text. Any
    					// other award gets the grey image and the unachieved text.
    					Achievement achievement = getItem(position);
    					((ImageView)row.findViewById(R.id.achievement_image)).setImageResource(achievement.isAchieved() ? R.drawable.sl_icon_badge : R.drawable.grey);
    					((TextView)row.findViewById(R.id.achievement_name)).setText(achievement.getAward().getLocalizedTitle());
    					((TextView)row.findViewById(R.id.achievement_status)).setText(achievement.isAchieved() ? R.string.achievement_achieved : R.string.achievement_unachieved);
    					((TextView)row.findViewById(R.id.achievement_description)).setText(achievement.getAward().getLocalizedDescription());
    					return row;
    				}
    			});
    			
    			// The progress dialog is dismissed only after the adapter is set.
    			dismissDialog(DIALOG_PROGRESS);
    		}

    		@Override
    		public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
    		{
    			// On failure the progress dialog goes first and the error dialog replaces it. The
    			// error dialog's only button closes it and leaves the screen empty.
    			dismissDialog(DIALOG_PROGRESS);
    			showDialog(DIALOG_ERROR);
    		}
    	}; 
    	
    	AchievementsController achievementsController = new AchievementsController(observer);
    	achievementsController.loadAchievements();
    	
    	// The progress dialog is shown after the load starts. The tests get the reply by idling
    	// the main looper, which runs it after this line.
    	showDialog(DIALOG_PROGRESS);
    }
}
