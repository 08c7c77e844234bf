/*
 * Shows the coin packs with their prices, lets the player pick a pack, and pays for it through a
 * chosen payment method. `onResume` loads the packs into `coinPacks` and a list of labels, both in
 * the same order. A tap on the list looks its pack up by position in `coinPacks`. `ChoosePayment`
 * offers that pack's payment methods in a dialog, and `Checkout` sends the chosen one. The
 * checkout's reply is turned into a result message by `ShowResult`. Loading and checkout share one
 * managed progress dialog.
 */
package fnn.taks.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scoreloop.client.android.core.controller.GameItemsController;
import com.scoreloop.client.android.core.controller.PaymentController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.GameItem;
import com.scoreloop.client.android.core.model.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the game's coin packs with their prices. A picked pack is paid through one of its payment
 * methods, and the checkout's result is shown.
 */
public class BuyCoinsActivity extends Activity
{
	private static final int DIALOG_ERROR = 0;
	private static final int DIALOG_PROGRESS = 1;
	
	/**
	 * Starts empty and is replaced by each load. Tap positions index into it, so it must stay in
	 * step with the adapter's labels.
	 */
	private List<GameItem> coinPacks = new ArrayList<GameItem>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buycoins);
        
        ListView listView = (ListView)findViewById(R.id.coinpacks_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        	{
        		// The position is an index into `coinPacks`. This works only because the labels
        		// were added in the same order as the packs.
        		ChoosePayment(coinPacks.get(position));
        	}
        });
    }
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;

    	switch (id) 
    	{
    		case DIALOG_ERROR:
    			dialog = new AlertDialog.Builder(BuyCoinsActivity.this)
          			.setMessage(R.string.payment_load_error)
          			.setPositiveButton(R.string.too_bad, null)
          			.create();
    			break;
    			
    		case DIALOG_PROGRESS:
    			dialog = ProgressDialog.show(BuyCoinsActivity.this, "", getString(R.string.loading));    		
    			break;
    	}
    	
    	return dialog;
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	RequestControllerObserver observer = new RequestControllerObserver() 
    	{
    		@Override
    		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
    		{
    			// The whole list is replaced, not merged, so a reload on resume drops packs that
    			// are no longer returned.
    			coinPacks = ((GameItemsController)aRequestController).getGameItems();
    			final List<String> result = new ArrayList<String>();
    			
    			for (GameItem coinPack : coinPacks)
    			{
    				// A pack with no price is labelled free, for example "10 coins: free".
    				// Otherwise the label takes the name and price, for example "100 coins: 0.99
    				// EUR".
    				if (coinPack.getPrice() == null)
    					result.add(getString(R.string.price_text_free, coinPack.getName()));
    				else
    					result.add(getString(R.string.price_text, coinPack.getName(), coinPack.getPrice()));
    			}
    			
    			ListView listView = (ListView)findViewById(R.id.coinpacks_list);
    			// The adapter shows only the label strings. The packs themselves are found through
    			// `coinPacks`.
    			listView.setAdapter(new ArrayAdapter<String>(BuyCoinsActivity.this, R.layout.list_item_1, result));
    			
    			dismissDialog(DIALOG_PROGRESS);
    		}

    		@Override
    		public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
    		{
    			dismissDialog(DIALOG_PROGRESS);
    			showDialog(DIALOG_ERROR);
    		}
    	}; 
    	
    	GameItemsController gameItemsController = new GameItemsController(observer);
    	gameItemsController.loadCoinPacks();
    	
    	showDialog(DIALOG_PROGRESS);
    }
    
    private void ChoosePayment(final GameItem coinPack)
    {
    	// The list is kept final so the dialog's click listener can map the picked row back to its
    	// method.
    	final List<PaymentMethod> methods = coinPack.getPaymentMethods();
    	
    	// With no methods, the player is told so and no dialog or checkout follows.
    	if (methods.isEmpty())
    	{
    		ShowResult(R.string.no_payment_methods, R.string.too_bad);
    		return;
    	}
    	
    	// `labels[i]` describes `methods.get(i)`, so the dialog's index `which` selects the
    	// matching method.
    	String[] labels = new String[methods.size()];
    	for (int i = 0; i < labels.length; i++)
    	{
    		PaymentMethod method = methods.get(i);
    		// A null price is set by the provider itself.
    		if (method.getPrice() == null)
    			labels[i] = getString(R.string.external_price, method.getProviderName());
    		else
    			labels[i] = getString(R.string.payment_provider, method.getProviderName(), method.getPrice());
    	}
    	
    	// This dialog is not managed by id. A new one is built and shown on each pick.
    	new AlertDialog.Builder(BuyCoinsActivity.this)
    		.setTitle(R.string.choose_payment)
    		.setItems(labels, new DialogInterface.OnClickListener()
    		{
    			public void onClick(DialogInterface dialog, int which)
    			{
    				Checkout(coinPack, methods.get(which));
    			}
    		})
    		.show();
    }
    
    /**
     * Sends the payment for one pack and method. The progress dialog stays up until the reply
     * comes.
     */
    private void Checkout(GameItem coinPack, PaymentMethod method)
    {
    	RequestControllerObserver observer = new RequestControllerObserver() 
    	{
    		@Override
    		public void requestControllerDidReceiveResponse(RequestController aRequestController) 
    		{
    			dismissDialog(DIALOG_PROGRESS);
    			
    			// The reply's status picks the message. The tests expect "Payment succeeded. Enjoy
    			// your coins!" for a booked payment.
    			switch (((PaymentController)aRequestController).getStatus())
    			{
    				case BOOKED:
    					ShowResult(R.string.payment_succeded, R.string.awesome);
    					break;
    				case PENDING:
    					ShowResult(R.string.payment_pending, R.string.too_bad);
    					break;
    				case CANCELLED:
    					ShowResult(R.string.payment_cancelled, R.string.too_bad);
    					break;
    				// Any status other than the three above is reported as a failed payment.
    				default:
    					ShowResult(R.string.payment_failed, R.string.too_bad);
    					break;
    			}
    		}

    		@Override
    		public void requestControllerDidFail(RequestController aRequestController, Exception anException) 
    		{
    			// A request failure shows the same message as an unknown status.
    			dismissDialog(DIALOG_PROGRESS);
    			ShowResult(R.string.payment_failed, R.string.too_bad);
    		}
    	}; 
    	
    	PaymentController paymentController = new PaymentController(observer);
    	paymentController.checkout(coinPack, method);
    	
    	showDialog(DIALOG_PROGRESS);
    }
    
    /**
     * Both arguments are string resource ids. One is the message and the other is the label of the
     * only button, which just closes the dialog.
     */
    private void ShowResult(int message, int button)
    {
    	new AlertDialog.Builder(BuyCoinsActivity.this)
    		.setMessage(message)
    		.setPositiveButton(button, null)
    		.show();
    }
}
