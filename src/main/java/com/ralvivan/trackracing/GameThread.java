package com.ralvivan.trackracing;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread // Draws course, runs game loop
{
	
	private long nextFrameTime = System.currentTimeMillis(); // time of the next update
	private int updatesThisFrame = 0; // exit inner loop at max
	private volatile boolean running = false; // needed for thread cleanup
	private SurfaceHolder holder; // pointer to surface object
	private GamePanel panel; // draw on canvas

	public GameThread(SurfaceHolder surfaceholder, GamePanel gamepanel) // constructor
	{

		holder = surfaceholder; // set pointers
		panel = gamepanel;

	}
	
	public void setRunning(boolean flag)
	{

		running = flag; // run animation now

	}
	
	@Override
	public void run()
	{

		Canvas canvas = null;
		
		while (running)
		{
			
			updatesThisFrame = 0; // reset frame skip counter

			// Updates run on a fixed 20 ms step; after a stall at most 5 run before the next draw,
			// so the game slows down instead of freezing.
			while (System.currentTimeMillis() > nextFrameTime && updatesThisFrame < 5) // catch up on missed updates, at most 5 per frame
			{
				
				// Without focus time still moves forward, so skipped updates are not caught up
				// later.
				if (GameControl.hasFocus)
				{
					
					panel.updatePhysics(); // obtain latest heading and velocity
					panel.moveCar(); // update coordinates based on latest velocity
					
				}

				nextFrameTime += 20; // fixed 20 millisecond update step
				updatesThisFrame++; // increment frame skip counter

			}

			try
			{
				
				synchronized (holder)
				{

					canvas = holder.lockCanvas(null); // obtain canvas object
					panel.drawFrame(canvas); // draw to the real canvas

				}
				
			}
			finally // clean up after update, throws or not
			{

				// The canvas is posted only if locking it worked, and the finally block ensures
				// this happens even when drawing throws.
				if (canvas != null)
				{

					holder.unlockCanvasAndPost(canvas);

				}

			}

		}

	}
	
}
