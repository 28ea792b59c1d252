package com.ralvivan.trackracing;

import android.gamedb.GameDbReader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.smoothing.MovingAverage;
import app.text.DigitFormatter;
import com.ralvivan.ttr.mode.ControlMode;
import com.ralvivan.ttr.game.Car;
import com.ralvivan.ttr.game.GhostRecording;
import com.ralvivan.ttr.track.Track;

public class GamePanel extends SurfaceView implements SurfaceHolder.Callback // Handles game loop and most core functions
{
	
	public static String token = ""; // hash of the most recent valid lap record
	
	private int raceMode = 0; // ghost and gate mode
	private int ghostRaceMode = 0; // race mode of the loaded ghost, 0 if none
	private static int gateTimeOne = 0; // first gate time
	private static int gateTimeTwo = 0; // second gate time
	
	private Context appContext = null;
	
	private Track track = null; // current track object
	private Bitmap mapBitmap = null; // background image
	private Bitmap collisionMap = null; // track surface colors at a quarter of the map size
	private MovingAverage smoothX = null; // X-axis averager
	private MovingAverage smoothY = null; // Y-axis averager
	private boolean atLeftEdge = false; // camera locked to left edge
	private boolean atRightEdge = false; // camera locked to right edge
	private boolean atTopEdge = false; // camera locked to top edge
	private boolean atBottomEdge = false; // camera locked to bottom edge
	private int backgroundColor = com.ralvivan.trackracing.R.color.default_color; // color int
	private int pixelColor = 0; // current pixel under car
	private int mapHeight = 0; // height of background image
	private int mapWidth = 0; // width of background image
	private int trackId = 0; // active db id
	
	private Car vehicle = null; // the player
	private Bitmap carBitmap = null; // car image
	private MovingAverage smoothCameraX = null; // smooths camera scrolling
	private MovingAverage smoothCameraY = null; // smooths camera scrolling
	private MovingAverage smoothHeading = null; // smooths heading in tilt mode
	private int speedWhite = 0; // top speed white pixel
	private int speedDefault = 0; // top speed default pixel
	private int speedBlue = 0; // top speed blue pixel
	private int speedBlack = 0; // top speed black pixel
	private int maxTurnSpeed = 0; // top turn speed
	private float accelRate = 0F; // acceleration per update
	private float turnAccelRate = 0F; // turn speed increase rate
	private float turnScale = 1F; // turn rate multiplier
	private float currentSpeed = 0F; // where we are now
	private int carHeight = 0; // dimensions of vehicle
	private int carWidth = 0; // dimensions of vehicle
	
	private Car ghostVehicle = null; // car of the ghost
	private Bitmap ghostBitmap = null; // ghost car image
	private float ghostRotation = 0F; // recorded direction of vehicle
	private float ghostOffsetX = 0F; // ghost draw position X
	private float ghostOffsetY = 0F; // ghost draw position y
	private int ghostHeight = 0; // dimensions of vehicle
	private int ghostWidth = 0; // dimensions of vehicle
	
	private boolean isNewBest = false; // new best lap also beat the gate time
	
	private ControlMode gameMode = null; // control mode object
	private int modeId = 0; // where to pick up movement data
	private float posX = 0F; // location on the map, top-left corner
	private float posY = 0F; // location on the map, top-left corner
	private float heading = 0F; // car heading in degrees
	private float cameraX = 0F; // offset for drawing car
	private float cameraY = 0F; // offset for drawing car
	private float targetSpeed = 20F; // top speed for the current surface
	float velocityX = 0F; // direction of movement
	float velocityY = 0F; // direction of movement
	int viewHeight = 0;
	int viewWidth = 0;
	float density = 0F;
	private int pixelX = 0; // car location on track
	private int pixelY = 0; // car location on track
	
	private Paint overlayPaint = new Paint(); // time bar background, red when off track
	private Paint timePaint = new Paint(); // for current time
	private Paint lastTimePaint = new Paint(); // for previous time
	private Paint bestTimePaint = new Paint(); // for record time
	private Paint leftHalfPaint = new Paint(); // instructions
	private Paint rightHalfPaint = new Paint(); // instructions
	private Paint hintPaint = new Paint(); // instructions
	private Paint endPaint = new Paint(); // instructions
	private Paint textPaint = new Paint(); // instructions
	private Paint ghostPaint = new Paint(); // ghost rendering
	private final static int insetMargin = 25; // side margin of the time bar
	private int lapState = 0; // 0 none, 1 timing a lap, 2 went off track
	private long lapNow = 0; // time the finish line was crossed
	private long lapStart = 0; // lap started timer
	private long lapTime = 0; // total lap time
	private long bestTime = 0; // all time user best time
	private String lapTimeText = ""; // formatted lap time
	private String bestTimeText = ""; // formatted best time
	private Bitmap spareBitmapA = null;
	private Bitmap spareBitmapB = null;
	private Paint fadePaint = new Paint(); // half transparent paint
	private int controlState = 2; // checkpoint progress, 2 allows finishing a lap
	private boolean running = false; // surface ready for updates and drawing
	private long carType = 1; // part of the lap record
	float drawX = 0; // car position on screen
	float drawY = 0; // car position on screen
	float clampedX = 0; // map draw position
	float clampedY = 0; // map draw position
	
	StringBuffer hintTurnLeft = new StringBuffer("Touch this side to turn left");
	StringBuffer hintTurnRight = new StringBuffer("Touch this side to turn right");
	StringBuffer hintBack = new StringBuffer("Press back when done practicing");
	StringBuffer hintReset = new StringBuffer("Touch the screen to reset controls");
	StringBuffer timeText = new StringBuffer("Time: 0.000");
	StringBuffer lastText = new StringBuffer("Last: N/A");
	StringBuffer bestText = new StringBuffer("Best: N/A");
	StringBuffer dot = new StringBuffer(".");
	char[] digitBuffer = new char[1];
	char[] millisBuffer = new char[3];
	int digitCount = 0; // number of digits in the seconds
	int elapsedMs = 0; // elapsed milliseconds
	int elapsedSec = 0; // whole seconds
	int elapsedMsPart = 0; // millisecond equivalent
	private int frameCount = 0; // updates since the lap started
	private GameThread gameThread; // animation loop
	private float turnSpeed = 0; // current turn rate
	private com.google.a.a.a.i tracker;
	
	public GamePanel(Context context, String playerId, int selectedTrack, int mode, int car, int ghostType, int onlineRecord, int userRecord)
	{
		
		super(context);

		appContext = context;
		
		density = GameControl.displayMetrics.density;
		
		gameMode = ControlMode.forId(mode);
		modeId = gameMode.getModeId();
		
		switch (mode)
		{
			
			default:
			{
				
				track = Track.forId(selectedTrack);
				trackId = track.getVariantId(modeId);

				backgroundColor = context.getResources().getColor(track.getColorRes());
				
				vehicle = Car.forType(car);
				speedWhite = vehicle.getWhiteSpeed();
				speedDefault = vehicle.getDefaultSpeed();
				speedBlue = vehicle.getBlueSpeed();
				speedBlack = vehicle.getBlackSpeed();
				accelRate = vehicle.getAccelRate();
				maxTurnSpeed = vehicle.getMaxTurnSpeed();
				turnAccelRate = vehicle.getTurnAccelRate();
				
				tracker = com.google.a.a.a.i.a();
				tracker.b("UA-0000000-0", context);
				tracker.a("/GamePanel/" + gameMode.getName() + "/" + track.getName() + "/" + vehicle.getName());
				
				raceMode = ghostType;
				gateTimeOne = onlineRecord;
				gateTimeTwo = userRecord;
				
				if (gateTimeTwo != 0 && gateTimeOne != 0 && gateTimeTwo < gateTimeOne)
				{
					
					raceMode = 2;
					
				}
				
				if (!track.isPractice() && playerId != null)
				{
					
					bestTime = GameDbReader.getRecordValue(context, String.valueOf(trackId), playerId, false);
					
					if (bestTime > 0)
					{
						
						bestTimeText = android.device.DeviceUtil.formatDuration(bestTime);
						bestText.delete(6, bestText.length()); // clear old time
						bestText.append(bestTimeText);
						
					}
					
				}
				
				carType = vehicle.getType();
				
				getHolder().addCallback(this); // important! handles callback from canvas area
				gameThread = new GameThread(getHolder(), this); // create instance of game loop, provide holder to get canvas object and this object to run main loop
				
				carBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(vehicle.getImageRes())); // car image
				
				mapBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(track.getImageRes())); // starting map
				
				timePaint.setTextAlign(Paint.Align.LEFT);
				timePaint.setARGB(255, 255, 255, 255);
				timePaint.setTextSize(18 * density);
				
				lastTimePaint.setTextAlign(Paint.Align.CENTER);
				lastTimePaint.setARGB(255, 255, 255, 255);
				lastTimePaint.setTextSize(18 * density);
				
				bestTimePaint.setTextAlign(Paint.Align.RIGHT);
				bestTimePaint.setARGB(255, 255, 255, 255);
				bestTimePaint.setTextSize(18 * density);
								
				leftHalfPaint.setARGB(80, 50, 50, 255);
				rightHalfPaint.setARGB(80, 255, 50, 50);
				hintPaint.setARGB(80, 50, 255, 50);
				endPaint.setARGB(190, 50, 50, 50);
				textPaint.setARGB(255, 255, 255, 255);
				textPaint.setTextAlign(Paint.Align.CENTER);
				textPaint.setTextSize(14 * density);
				
				ghostPaint.setAlpha(100);
				
				fadePaint.setAlpha(100);
				
				overlayPaint.setARGB(150, 0, 0, 30);
				
				mapHeight = mapBitmap.getHeight(); // height of background bitmap
				mapWidth = mapBitmap.getWidth(); // width of background bitmap
	
				carHeight = carBitmap.getHeight();
				carWidth = carBitmap.getWidth();
								
				collisionMap = BitmapFactory.decodeStream(context.getResources().openRawResource(track.getMaskRes())); // surface color map
				
				running = false;
				
				GhostRecording.load(appContext, raceMode, trackId);

				loadGhost(context);
				
				GameControl.tapCount = 0;
				GameControl.lastSensorTime = 0L;
				System.gc();
				
				setFocusable(true);
				break;
				
			}
			
		}
		
	}

	private void loadGhost(Context context) // update ghost image
	{
			
		if (GhostRecording.isOnline(raceMode))
		{

			ghostVehicle = Car.forType(GhostRecording.getCarType());

			if (ghostVehicle != null)
			{

				ghostBitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(ghostVehicle.getImageRes())); // ghost car image

				ghostHeight = ghostBitmap.getHeight();
				ghostWidth = ghostBitmap.getWidth();

				ghostRaceMode = raceMode; // set render flag

			}
			else
			{
				
				ghostRaceMode = 0; // turn off rendering
				
			}
			
		}

	}

	private void readTrackPixel() // check color under car
	{

		// The mask is a quarter of the map size, so map coordinates are divided by 4; for example
		// map pixel (400, 200) reads mask pixel (100, 50).
		pixelColor = collisionMap.getPixel(pixelX / 4, pixelY / 4); // read color

		// Only exact colors match a case; any other mask color, anti-aliased edges included, falls
		// to the default speed.
		switch (pixelColor)
		{

			case Color.WHITE:
			{

				targetSpeed = speedWhite;

				break;

			}

			default:
			{

				targetSpeed = speedDefault; // default speed

				break;

			}

			case Color.BLUE:
			{

				targetSpeed = speedBlue;

				break;

			}

			case Color.BLACK:
			{

				targetSpeed = speedBlack;

				break;

			}

			// Magenta only moves progress from 1 to 2, so the finish line counts only after yellow
			// has been crossed since the last finish.
			case Color.MAGENTA:
			{

				if (controlState >= 1)
				{

					controlState = 2; // ready to finish the lap

				}

				break;

			}
			
			// Yellow always resets progress to 1, even from 2, so crossing it again after magenta
			// means magenta has to be crossed again.
			case Color.YELLOW:
			{

				if (controlState <= 1)
				{

					controlState = 1; // checkpoint passed

				}
				else
				{
					
					controlState = 1; // checkpoint passed
					
				}

				break;

			}

			case Color.GREEN:
			{
				
				// Progress 2 is the start value, so the very first finish crossing opens a lap
				// without any checkpoints.
				if (controlState == 2)
				{
					
					lapNow = System.currentTimeMillis();
										
					// A lap counts only if one was started and the car never touched red;
					// otherwise only the invalid-lap event is sent and a new lap starts.
					if (lapStart != 0 && lapState == 1)
					{
						
						lapTime = lapNow - lapStart;
						
						tracker.a("/GamePanel/" + gameMode.getName() + "/" + track.getName() + "/" + vehicle.getName() + "/ValidLap");
						tracker.a(gameMode.getName(), track.getName(), vehicle.getName(), (int)lapTime);
						
						// The token is built from the same values passed to the save call below,
						// so change both together.
						token = android.device.DeviceUtil.md5Hex(String.valueOf(android.online.UserData.getUserId(appContext)) + String.valueOf(trackId) + String.valueOf(lapTime) + String.valueOf(carType) + "SALT_PLACEHOLDER");
						
						GameDbReader.insertRecord(appContext, android.online.UserData.getUserId(appContext), trackId, lapTime, carType, token); // save results to user db
						
						lapTimeText = android.device.DeviceUtil.formatDuration(lapTime);
						lastText.delete(6, lastText.length());
						lastText.append(lapTimeText);
						
						// A zero best time means no record yet, so any lap is a new best.
						if (bestTime == 0 || lapTime < bestTime) // new all time best
						{
							
							// The flag is set only when the lap also beats the gate time for the
							// current race mode; a gate of zero counts as no gate.
							isNewBest = false;
							
							switch (raceMode)
							{
								
								case (1):
								{
									
									if ((gateTimeOne == 0) || (lapTime < gateTimeOne))
									{
										
										isNewBest = true;
										
									}
									
									break;
									
								}
								
								case (2):
								{
									
									if ((gateTimeTwo == 0) || (lapTime < gateTimeTwo))
									{
										
										isNewBest = true;
										
									}
									
									break;
									
								}
									
								// In mode 3 the first gate takes priority whenever it is set, and
								// the second gate is checked only when the first is zero.
								case (3):
								{
									
									if (gateTimeOne != 0)
									{
										
										if (lapTime < gateTimeOne)
										{
											
											isNewBest = true;
											
										}
										
									}
									else if ((gateTimeTwo == 0) || (lapTime < gateTimeTwo))
									{
										
										isNewBest = true;
										
									}
									
									break;
									
								}
								
							}
							
							bestTime = lapTime;
												
							// frameCount is the number of frames recorded for this lap and must be
							// saved before it is reset below.
							GhostRecording.save(appContext, trackId, frameCount, vehicle.getType(), isNewBest);
								
							// The ghost is reloaded so the new best lap is shown as the ghost from
							// the next lap on.
							loadGhost(appContext);
							
						}
						
						bestTimeText = android.device.DeviceUtil.formatDuration(bestTime);
						bestText.delete(6, bestText.length()); // clear old time
						bestText.append(bestTimeText);
						
					}
					else
					{
						
						tracker.a("/GamePanel/" + gameMode.getName() + "/" + track.getName() + "/" + vehicle.getName() + "/InvalidLap");
						
					}
					
					// Resetting here ties frame 0 of the recording to the moment of the finish
					// crossing.
					frameCount = 0;
					lapStart = lapNow;
					lapState = 1; // start new lap
					overlayPaint.setARGB(150, 0, 0, 30);
					
					controlState = 0; // reset checkpoint progress
					
				}
				
				break;
				
			}
			
			// Red marks the lap invalid until the next finish crossing, and turns the time bar
			// red.
			case Color.RED:
			{
				
				lapState = 2; // lap no longer valid
				overlayPaint.setARGB(150, 255, 0, 0);
				
				break;
				
			}
			
		}

	}

	public void updatePhysics() // update heading and direction of movement
	{
		
		if (running)
		{
			
			// An active input flag returns before the ghost update, so the ghost pauses together
			// with the car.
			switch (modeId)
			{
				
				case 1: // digital (touchscreen)
				{
					
					if (!GameControl.canStart)
					{
						
						if (GameControl.touching) // turn gradually while touching
						{
							
							if (GameControl.doubleTap)
							{
								
								turnScale = 1F;
								
							}
							else
							{
								
								turnScale = 1F;
								
							}
							
							if (turnSpeed > maxTurnSpeed)
							{
								
								turnSpeed = maxTurnSpeed;
								
								turnScale = 1F;
								
							}
							
							if (GameControl.touchX < viewWidth / 2) // turn left
							{
								
								heading -= (turnSpeed * turnScale);
								
							}
							else
							{
								
								heading += (turnSpeed * turnScale); // turn right
								
							}
							
							turnSpeed += turnAccelRate; // apply accel
							
						}
						else // not touching
						{

							turnSpeed = 0F; // resume default

						}
						
						// Rounding to 7 decimals makes axis-aligned headings give exact zeros; for
						// 90 degrees the cos term becomes 0 instead of about 6e-17.
						velocityX = (float)(Math.round(Math.sin(Math.toRadians(heading)) * Math.pow(10, 7)) / Math.pow(10, 7)); // rounded to 7 decimals
						velocityY = (float)(-Math.round(Math.cos(Math.toRadians(heading)) * Math.pow(10, 7)) / Math.pow(10, 7));
						
					}
					else
					{
						
						return;
						
					}
					
					break;
					
				}
				
			// Tilt mode uses the raw offsets as velocity with its axes swapped, and the heading
			// only sets the drawing angle.
			case 2: // tilt sets the direction directly
					{
						
						if (!GameControl.active)
						{
							
							velocityX = -GameControl.offsetY;
							velocityY = -GameControl.offsetX;
							heading = (int)smoothHeading.addAngle(Math.toDegrees(Math.atan2(-GameControl.offsetY, GameControl.offsetX)));
							
						}
						else
						{
							
							return;
							
						}
						
						break;
						
					}

				case 3: // steering turns the heading, map rotates around the car
				{

					if (!GameControl.active)
					{

						if (turnSpeed > maxTurnSpeed)
						{

							turnSpeed = maxTurnSpeed;

						}

						// Turn rate grows with turnSpeed; with speed 10 and turnSpeed 0 the
						// heading changes by 1 degree per update.
						heading += (GameControl.speed * (10F + (turnSpeed * 3F))) / 100F;

						// The signs are the reverse of touch mode because in this mode the map
						// moves under a fixed car.
						velocityX = (float)(-Math.round(Math.sin(Math.toRadians(heading)) * Math.pow(10, 7)) / Math.pow(10, 7));
						velocityY = (float)(Math.round(Math.cos(Math.toRadians(heading)) * Math.pow(10, 7)) / Math.pow(10, 7));
						
						turnSpeed += turnAccelRate; // apply accel

					}
					else
					{

						return;

					}

					break;

				}
				
			}

			if (GhostRecording.isOnline(ghostRaceMode)) // read recorded coordinates for this frame
			{

				// x,y below is same as map offset
				ghostOffsetX = GhostRecording.getX(frameCount); // set ghost draw position X
				ghostOffsetY = GhostRecording.getY(frameCount); // set ghost draw position Y
				ghostRotation = (int)GhostRecording.getZ(frameCount);

			}

		}

	}

	public void drawFrame(Canvas canvas) // draw frame and handle lap events
	{
		
		if (canvas != null && running) // don't draw if not allowed to
		{
			
			readTrackPixel(); // check color under the car
			
			// Turns the map offset into car coordinates on the map, clamped to the map area, then
			// made positive.
			pixelX = (int)(posX - (viewWidth / 2));
			pixelY = (int)(posY - (viewHeight / 2));
			
			if (pixelX > 0)
			{
				
				pixelX = 0;
				
			}
			
			if (pixelX <= -mapWidth)
			{
				
				pixelX = mapWidth - 1;
				
			}
			
			if (pixelY > 0)
			{
				
				pixelY = 0;
				
			}
			
			if (pixelY <= -mapHeight)
			{
				
				pixelY = mapHeight - 1;
				
			}
			
			pixelX = Math.abs(pixelX);
			pixelY = Math.abs(pixelY);
			
			// In this mode the car stays in the center and the canvas is rotated, so each rotate
			// must be undone in the same order.
			if (modeId == 3) // stay centered and rotate map instead
			{
				
				canvas.drawColor(backgroundColor);
				
				canvas.rotate(-heading, viewWidth / 2, viewHeight / 2);
				canvas.drawBitmap(mapBitmap, posX, posY, null);
				
				canvas.rotate(heading + 180, viewWidth / 2, viewHeight / 2); // 180 to reverse sides
				
				canvas.drawBitmap(carBitmap, (viewWidth / 2), (viewHeight / 2), null);
				
				canvas.rotate(-180, viewWidth / 2, viewHeight / 2); // 180 to reverse sides
				
			}
			else
			{
				
				clampedX = posX;
				clampedY = posY;
				
				// The edge flags stay set until moveCar clears them, which stops the map from
				// jumping back and forth at a border.
				if (clampedX > 0 || atLeftEdge) // keep position locked to edge if reached it
				{
						
					clampedX = 0F; // don't scroll past edge
					atLeftEdge = true;
						
				}
					
				if (clampedX < viewWidth - mapWidth || atRightEdge) // keep position locked to edge if reached it
				{
						
					clampedX = viewWidth - mapWidth; // don't scroll past edge
					atRightEdge = true;
						
				}
					
				if (clampedY > 0 || atTopEdge) // keep position locked to edge if reached it
				{
						
					clampedY = 0F; // don't scroll past edge
					atTopEdge = true;
						
				}
					
				if (clampedY < viewHeight - mapHeight || atBottomEdge) // keep position locked to edge if reached it
				{
						
					clampedY = viewHeight - mapHeight; // don't scroll past edge
					atBottomEdge = true;
							
				}
				
				canvas.drawBitmap(mapBitmap, clampedX, clampedY, null);

				drawX = viewWidth / 2;
				drawY = viewHeight / 2;

				// At an edge the map stops scrolling and the car marker moves on screen instead,
				// kept inside the view.
				if (atLeftEdge) // move the car instead of the map
				{

					drawX = (viewWidth / 2) - cameraX;
					
					if (drawX < 0)
					{
						
						drawX = 0;
						
					}

				}

				if (atRightEdge) // move the car instead of the map
				{

					drawX = ((getWidth() / 2) + Math.abs(cameraX)) - (mapWidth - viewWidth);
					
					if (drawX > viewWidth)
					{
						
						drawX = viewWidth;
						
					}

				}

				if (atTopEdge) // move the car instead of the map
				{

					drawY = (viewHeight / 2) - cameraY;
					
					if (drawY < 0)
					{
						
						drawY = 0;
						
					}

				}

				if (atBottomEdge) // move the car instead of the map
				{

					drawY = ((getHeight() / 2) + Math.abs(cameraY)) - (mapHeight - viewHeight);
					
					if (drawY > viewHeight)
					{
						
						drawY = viewHeight;
						
					}

				}
	
				canvas.rotate(heading, drawX, drawY);
				
				canvas.drawBitmap(carBitmap, drawX - (carWidth / 2), drawY - (carHeight / 2), null); // player marker
				
				canvas.rotate(-heading, drawX, drawY);
				
				// The ghost is drawn relative to the player's map position, so it lines up only
				// while frameCount matches the recording.
				canvas.rotate(ghostRotation, ghostOffsetX + drawX - pixelX, ghostOffsetY + drawY - pixelY);
				
				if (GhostRecording.isOnline(ghostRaceMode) && lapNow > 0)  // draw ghost once a lap has started
				{
					
					canvas.drawBitmap(ghostBitmap, drawX - (ghostWidth / 2) - pixelX + ghostOffsetX, drawY - (ghostHeight / 2) - pixelY + ghostOffsetY, ghostPaint);
					
				}
				
				canvas.rotate(-ghostRotation, ghostOffsetX + drawX - pixelX, ghostOffsetY + drawY - pixelY);
				
			}
			
			if (track.isPractice())
			{
			
				switch (modeId)
				{
					
					case 1: // messages for touchscreen control when appropriate
					{
					
						if (GameControl.tapCount < 10)
						{
						
							canvas.drawRect(0, 0, viewWidth / 2, viewHeight, leftHalfPaint);
							canvas.drawRect(viewWidth / 2, 0, viewWidth, viewHeight, rightHalfPaint);
							canvas.drawText(hintTurnLeft, 0, hintTurnLeft.length(), viewWidth / 4, viewHeight / 2, textPaint);
							canvas.drawText(hintTurnRight, 0, hintTurnRight.length(), viewWidth * 3 / 4, viewHeight / 2, textPaint);
						
						}
						
						break;
					
					}
					
					case 2:
					{
						
						canvas.drawRect(viewWidth / 4, viewHeight * 2 / 32, viewWidth * 3 / 4, viewHeight * 5 / 32, hintPaint);
						
						canvas.drawText(hintReset, 0, hintReset.length(), viewWidth / 2, viewHeight * 4 / 32, textPaint);
						
						break;
						
					}
				
				}
				
				// The exit hint appears after 10 taps or once sensor time reaches 500.
				if (GameControl.tapCount >= 10 || GameControl.lastSensorTime >= 500)
				{
				
					canvas.drawRect(viewWidth / 4, viewHeight * 27 / 32, viewWidth * 3 / 4, viewHeight * 30 / 32, endPaint);
					
					canvas.drawText(hintBack, 0, hintBack.length(), viewWidth / 2, viewHeight * 29 / 32, textPaint);
				
				}
				
			}
			else // we have a user_record to track
			{
				
				canvas.drawRect(insetMargin * density, 0, viewWidth - (insetMargin * density), insetMargin * density, overlayPaint);
								
				if (lapStart > 0) 
				{
					
					elapsedMs = (int)(System.currentTimeMillis() - lapStart);
					// For example 12345 ms gives 12 seconds and 345 ms, shown as "12.345".
					elapsedSec = (int)Math.floor(elapsedMs / 1000); // whole seconds
					elapsedMsPart = (int)Math.abs(Math.floor(elapsedMs % 1000)); // get excess milliseconds
				
					digitCount = DigitFormatter.countDigits(elapsedSec);
					
					// The buffer is reallocated only when the digit count changes, so most frames
					// create no new objects.
					if (digitBuffer.length != digitCount)
					{
						
						digitBuffer = new char[digitCount];
						
					}
					
					DigitFormatter.formatDigits(elapsedSec, digitCount, digitBuffer);
					
					// Index 6 keeps the six-character label "Time: " and replaces only the number.
					timeText.delete(6, timeText.length()); // clear old time
					timeText.append(digitBuffer);
					timeText.append(dot);
					
					DigitFormatter.formatDigits(elapsedMsPart, 3, millisBuffer);
					
					timeText.append(millisBuffer);
					
				}
				
				canvas.drawText(timeText, 0, timeText.length(), (8 * density) + (insetMargin * density), 19 * density, timePaint);
				canvas.drawText(lastText, 0, lastText.length(), getWidth() / 2, 19 * density, lastTimePaint);
				canvas.drawText(bestText, 0, bestText.length(), getWidth() - (8 * density) - (insetMargin * density), 19 * density, bestTimePaint);
				
			}


		}

	}

	public void moveCar() // animate car
	{

		if (running)
		{

			// Speed rises by accelRate each update and is capped at the limit for the current
			// surface; going onto a slower surface drops it at once.
			currentSpeed += accelRate; // accelerate once per update
			
			if (currentSpeed > targetSpeed) // can't go faster than target
			{
				
				currentSpeed = targetSpeed;
				
			}

			if (modeId == 3) // rotate map, stay centered
			{
				
				posX += (velocityX * currentSpeed);
				posY += (velocityY * currentSpeed);
				
				posX = smoothX.addSample(posX); // smoothing
				posY = smoothY.addSample(posY); // smoothing
				
			}
			else
			{
				
				// Position and camera move only if the step keeps the car inside the view;
				// otherwise the car stays in place for that update.
				if (!((cameraX + (velocityX * currentSpeed) > viewWidth / 2) || ((getWidth() / 2) + Math.abs(cameraX + (velocityX * currentSpeed)) - (mapWidth - viewWidth) > viewWidth) ||
					  (cameraY + (velocityY * currentSpeed) > viewHeight / 2) || ((getHeight() / 2) + Math.abs(cameraY + (velocityY * currentSpeed)) - (mapHeight - viewHeight) > viewHeight)))
				{
					
					posX += (velocityX * currentSpeed);
					posY += (velocityY * currentSpeed);
					
					cameraX += (velocityX * currentSpeed);
					cameraY += (velocityY * currentSpeed);
					
				}
				
				posX = smoothX.addSample(posX); // smoothing
				posY = smoothY.addSample(posY); // smoothing
				
				cameraX = smoothCameraX.addSample(cameraX); // smoothing
				cameraY = smoothCameraY.addSample(cameraY); // smoothing
				
				if (atLeftEdge && cameraX < 0) // leave edge lock
				{
					
					atLeftEdge = false;
					
				}
				
				if (atRightEdge && cameraX < viewWidth / 2) // leave edge lock
				{
					
					atRightEdge = false;
					
				}
					
				if (atTopEdge && cameraY < 0) // leave edge lock
				{
					
					atTopEdge = false;
					
				}
				
				if (atBottomEdge && cameraY < viewHeight / 2) // leave edge lock
				{
					
					atBottomEdge = false;
							
				}
				
			}
			
			// Frames are recorded only during a valid lap, using the clamped map coordinates from
			// the last drawn frame.
			if (lapState == 1) // record ghost while a valid lap is running
			{
				
				GhostRecording.record(frameCount, pixelX, pixelY, heading);
				
			}
			
			frameCount++;
			
		}
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) // surface dimensions
	{

		viewWidth = width;
		viewHeight = height;
		
		// The surface size is known only here, so start positions and smoothing filters are set up
		// in this method, and it also enables updates.
		posX = track.getStartX() + (viewWidth / 2);
		posY = track.getStartY() + (viewHeight / 2);
		
		cameraX = track.getStartX() + (viewWidth / 2);
		cameraY = track.getStartY() + (viewHeight / 2);
		
		heading = track.getAngle();
		
		if (modeId == 3)
		{
			
			heading += 180; // offset for rotated map
			
		}
		
		ghostOffsetX = cameraX;
		ghostOffsetY = cameraY;
		
		// Seeding the filters with the start position stops the car from sliding in from 0 on the
		// first frames.
		smoothX = new MovingAverage(10, posX);
		smoothY = new MovingAverage(10, posY);
		
		smoothCameraX = new MovingAverage(10, cameraX);
		smoothCameraY = new MovingAverage(10, cameraY);
		
		smoothHeading = new MovingAverage(5, heading);
		
		running = true;
		lapState = 0; // start clean
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) // surface created and ready to be used by thread
	{

		gameThread.setRunning(true); // start game loop in gamethread
		gameThread.start(); // start thread to updating objects and draw frames

	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) // surface is going away
	{
		
		tracker.d();
		
		boolean retry = true; // needed for thread cleanup
		running = false; // stop updates and drawing

		gameThread.setRunning(false); // tell thread to stop

		// The join is retried after an interrupt so the bitmaps are never recycled while the
		// thread could still draw with them.
		while (retry)
		{

			try
			{

				gameThread.join(); // wait for the thread to finish
				retry = false;

			}
			catch (InterruptedException e)
			{
				
				// try again
				
			}

		}

		if (mapBitmap != null)
		{
			
			mapBitmap.recycle();
			mapBitmap = null;
			
		}
			
		if (collisionMap != null)
		{
			
			collisionMap.recycle();
			collisionMap = null;
			
		}
			
		if (carBitmap != null)
		{
			
			carBitmap.recycle();
			carBitmap = null;
			
		}

		if (ghostBitmap != null)
		{
			
			ghostBitmap.recycle();
			ghostBitmap = null;
			
		}

		if (spareBitmapA != null)
		{
			
			spareBitmapA.recycle();
			spareBitmapA = null;
			
		}
			
		if (spareBitmapB != null)
		{
			
			spareBitmapB.recycle();
			spareBitmapB = null;
			
		}
			
		
		gameThread = null;		

		System.gc();

	}

}
