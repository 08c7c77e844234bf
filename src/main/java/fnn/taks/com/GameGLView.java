package fnn.taks.com;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

/**
 * GL surface that passes touch input to native code as press, move and release calls, each keyed
 * by pointer id.
 */
class GameGLView extends GLSurfaceView
{

	GameGLRenderer m_renderer;
	
	public GameGLView(Context context) 
	{
		super(context);
		
        // Set the Renderer for drawing on the GLSurfaceView  
		m_renderer = new GameGLRenderer(context, this);
        // setRenderer starts the GL thread, so m_renderer must exist before this call.
        setRenderer(m_renderer);
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event)
	{
		int action = 0;
    	int pIndex = 0;
    	int pId = 0;
    	float x = 0.0f;
    	float y = 0.0f;
    	
    	try
    	{
    		action = event.getAction();
     	
    		// The low byte holds the action. The bits under ACTION_POINTER_ID_MASK hold a pointer
    		// index, not an id. For ACTION_DOWN and ACTION_UP that index is always 0.
    		switch (action & MotionEvent.ACTION_MASK) 
    		{
		    	// First finger pressed
		    	case MotionEvent.ACTION_DOWN:
		    	 
		    		// Get index and id
		    		pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		    		// Indexes shift as fingers lift, but an id stays with one finger. Native code
		    		// is therefore given the id.
		    		pId = event.getPointerId(pIndex);
		    		// Use index to get x/y
		    		x = event.getX(pIndex);
		    		y = event.getY(pIndex);
		        
		    		OnTouchPressed(x, y, pId);
		    		break;
		    		
		    	// Any but first finger pressed
		        case MotionEvent.ACTION_POINTER_DOWN:
		        	
		        	// Get index and id
		        	pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		        	pId = event.getPointerId(pIndex);
		        	// Use index to get x/y
		        	x = event.getX(pIndex);
		        	y = event.getY(pIndex);
		        
		        	OnTouchPressed(x, y, pId);
		        	break;
		        	
		    	// First finger released
		        case MotionEvent.ACTION_UP:
		        	
		        	// Get index and id
		        	pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		        	pId = event.getPointerId(pIndex);
		        
		        	// A release carries no position; -1, -1 stands in for x and y.
		        	OnTouchReleased(-1, -1, pId);
		        	break;
		        	
		        // Any but first finger released
		        case MotionEvent.ACTION_POINTER_UP:
		        	
		        	// Get index and id
		        	pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		        	pId = event.getPointerId(pIndex);
		        
		        	OnTouchReleased(-1, -1, pId);
		        	break;
		        
		        case MotionEvent.ACTION_MOVE:
		        	
		        	// One MOVE event batches every active pointer, so all of them are reported,
		        	// not just the one at the action index.
		        	final int pointerCount = event.getPointerCount();
		        	
		            // Handle all touch points
		            for (int i = 0; i < pointerCount; i ++)
		            {
		            	// Get index and id
		            	pIndex = i;
		                pId = event.getPointerId(pIndex);
		                // Use index to get x/y
		                x = event.getX(pIndex);
		                y = event.getY(pIndex);
		                
		                OnTouchMoved(x, y, pId);
		            }
		            
		            break;
		            
		   			default:
		   		   	break;
    		}
    	}
    	catch (Exception e)
		{
    		Log.e("Proteus", e.getMessage());
			Log.e("Proteus", "onTouchEvent threw exception.");
		}
    	
    	// The event is consumed even after an exception, so the rest of the gesture keeps coming
    	// to this view.
    	return true;
	}
	
	/**
	 * These lock on this view, the same lock onTouchEvent holds.
	 */
	private synchronized native void OnTouchPressed(float x, float y, int pId);
	private synchronized native void OnTouchMoved(float x, float y, int pId);
	private synchronized native void OnTouchReleased(float x, float y, int pId);
}
