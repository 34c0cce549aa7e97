/*
 * Builds and runs one falling-ball level on a physics world. Construction resets the shared score
 * state and creates a generator sensor, a walled boundary, a destructor sensor, ten obstacle rows
 * and the player ball, then sets all three scrolling bodies moving. Each update moves the camera
 * with the destructor, raises the level at each score threshold, speeds up the scroll on a timer,
 * adds a row when flagged, destroys queued bodies and times the active power-up. The contact
 * handlers only set flags, queue fixtures and change the ball's power, and update acts on these
 * later. The static scratch vectors tmpA and tmpB are shared by every method, so a value set in
 * one must be used before another method overwrites it.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ajani.falldown_30113896.R;
import com.ajani.gameframework.impl.GameActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameWorld implements GameConstants {

	// START: Attributes
	private int ballCount;
	/**
	 * Counts update calls since the scroll speed last rose, and is reset to zero once it reaches
	 * 1500.
	 */
	private int scrollTicks;
	/**
	 * Counts update calls since the current power was picked up; zero means the power has not been
	 * applied yet.
	 */
	private int powerTicks;
	/**
	 * Screen y at which the next obstacle row, its edge sensor and any power-up are placed.
	 */
	private int spawnY;
	/**
	 * Rows spawned since the last power-up; the row that brings this to 10 gets a power-up and
	 * resets it.
	 */
	private int obstacleRowCount;
	/**
	 * World y of the destructor when it was created, so the camera offset starts at zero.
	 */
	private float scrollStartY;
	/**
	 * Set by onContactFinish when an obstacle leaves the generator, and cleared by update after it
	 * spawns one row.
	 */
	private boolean needsObstacleRow;
	private boolean isCoinDoubler;

	private PhysicsWorld world;
	private Camera2D camera;
	private GameActivity activity;

	private int nextLevelScore;
	private TextPulse messenger;
	/**
	 * Pool that power-ups are drawn from; a power listed twice is twice as likely to be drawn.
	 */
	private ArrayList<CellType> activePowers;
	/**
	 * Holds one icon per activePowers entry, in the same order, so a single random index picks
	 * both a power and its icon.
	 */
	private static final ArrayList<Bitmap> ballIcons = new ArrayList<Bitmap>();

	private Fixture scrollBody;
	private Fixture generatorBody;
	private Fixture boundaryBody;
	/**
	 * The ball that power effects are applied to and ended on; spawnPlayerBall and
	 * replacePowerBody both reassign it.
	 */
	private Fixture ballBody;

	/**
	 * Fixtures queued by the contact handlers; they are destroyed in update, after the callbacks
	 * have run.
	 */
	private final ArrayList<Fixture> pendingDestroy = new ArrayList<Fixture>();

	private static final Vector2 tmpA = new Vector2(), tmpB = new Vector2();
	// END: Attributes

	public GameWorld(PhysicsWorld world, Camera2D camera,
			GameActivity activity, TextPulse messenger) {
		this.world = world;
		this.camera = camera;
		this.activity = activity;
		this.messenger = messenger;
		// spawnY must be set before initialize, because createGeneratorBody and
		// spawnRandomObstacles read it.
		spawnY = START_Y;
		ballCount = 0;
		scrollTicks = 00;
		needsObstacleRow = false;

		initialize();
	}

	private void initialize() {
		// Runs first because it sets the camera view that later mapToWorld calls use, and it fills
		// activePowers, which loadPowerBitmaps reads.
		resetState();
		loadPowerBitmaps();

		createGeneratorBody();
		try {
			spawnRandomObstacles();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// scrollBody, generatorBody and boundaryBody must all exist before scrollStartY is read
		// and before scrollBodies runs.
		createBoundary();
		createDestructorBody();

		// followScroll subtracts this value, so the camera stays at zero until the destructor
		// moves.
		scrollStartY = scrollBody.getCenter().y;

		spawnInitialBall();
		messenger.start("Level " + ShareHelper.level + " Reach "
				+ ShareHelper.level * 100, 30, 60);
		// Starts the destructor, generator and boundary moving together at the starting speed.
		scrollBodies(INITIAL_SCROLL_SPEED);
	}

	// START: Initialization Stage
	private void resetState() {
		// These are shared static fields, so each new world starts a fresh run at level 1, with
		// 100 points needed to advance.
		ShareHelper.level = 1;
		ShareHelper.score = 0;
		ShareHelper.coins = 0;
		nextLevelScore = ShareHelper.level * 100;
		camera.setView(0f, 0f, 100f);
		initPowerList();
	}

	private void initPowerList() {
		// Each of the six base powers appears once; loadSavedPowers may then add extra copies.
		activePowers = new ArrayList<CellType>();
		activePowers.add(CellType.POWER_BONUS_POINTS);
		activePowers.add(CellType.POWER_BOUNCING);
		activePowers.add(CellType.POWER_DOWN);
		activePowers.add(CellType.POWER_FAST);
		activePowers.add(CellType.POWER_SLOW);
		activePowers.add(CellType.POWER_SPLITTER);
		loadSavedPowers();
	}

	/**
	 * For each stored count above zero, one extra copy of that power joins the pool and the stored
	 * count drops by one, so each stored unit is spent by one game. Counts of zero or below add
	 * nothing.
	 */
	private void loadSavedPowers() {
		int splitterCount = PrefsStorage.getInt(activity,
				"fall_down", "key_power_splitter_active_count",
				0);
		if (splitterCount > 0) {
			activePowers.add(CellType.POWER_SPLITTER);
			// putInt takes the value before the key, the reverse of getInt's key-then-default
			// order.
			PrefsStorage.putInt(activity, "fall_down",
					--splitterCount, "key_power_splitter_active_count");
		}
		int bonusPointCount = PrefsStorage.getInt(activity,
				"fall_down", "key_power_bonus_active_count",
				0);
		if (bonusPointCount > 0) {
			activePowers.add(CellType.POWER_BONUS_POINTS);
			PrefsStorage.putInt(activity, "fall_down",
					--bonusPointCount, "key_power_bonus_active_count");
		}
		int powerDownCount = PrefsStorage.getInt(activity,
				"fall_down", "key_power_down_active_count", 0);
		if (powerDownCount > 0) {
			activePowers.add(CellType.POWER_DOWN);
			PrefsStorage.putInt(activity, "fall_down",
					--powerDownCount, "key_power_down_active_count");
		}
		int coinDoubleCount = PrefsStorage.getInt(activity,
				"fall_down", "key_power_slow_active_count", 0);
		if (coinDoubleCount > 0) {
			activePowers.add(CellType.POWER_SLOW);
			PrefsStorage.putInt(activity, "fall_down",
					--coinDoubleCount, "key_power_slow_active_count");
		}
		// When true, each edge crossing earns 2 coins instead of 1.
		isCoinDoubler = PrefsStorage.getBoolean(activity,
				"fall_down",
				"key_is_purchased_coin_doubler", false);
	}

	private void spawnInitialBall() {
		// Places the first ball at the horizontal middle of the screen, 300 pixels down, converted
		// to world coordinates.
		tmpA.set(ScreenSize.width / 2, 300f);
		camera.mapToWorld(tmpA, tmpA);
		spawnPlayerBall(tmpA);
	}

	private void loadPowerBitmaps() {
		// Load necessary resources
		ballIcons.clear();
		// Every type in the pool has a case here, so exactly one icon is added per entry and the
		// two lists stay the same length.
		for (int i = 0; i < activePowers.size(); i++) {
			switch (activePowers.get(i)) {
			case POWER_FAST:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_fast,
						activity));
				break;
			case POWER_SLOW:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_slow,
						activity));
				break;
			case POWER_BONUS_POINTS:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_bonus,
						activity));
				break;
			case POWER_BOUNCING:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_bounce,
						activity));
				break;
			case POWER_SPLITTER:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_splitter,
						activity));
				break;
			case POWER_DOWN:
				ballIcons.add(decodeScaledBitmap(R.drawable.power_down,
						activity));
				break;
			default:
				break;
			}
		}
	}

	private Bitmap decodeScaledBitmap(int resource, Context context) {
		// Icons are twice BALL_SIZE on each side; a BALL_SIZE of 20 would give 40 by 40 pixels.
		int desiredWidth = BALL_SIZE << 1;
		int desiredHeight = BALL_SIZE << 1;
		Bitmap scaledBitmap;
		Bitmap originalBitmap = BitmapFactory.decodeResource(
				context.getResources(), resource);
		scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, desiredWidth,
				desiredHeight, true);
		// Only the scaled copy is kept, so the decoded original is recycled here.
		if (originalBitmap != null) {
			originalBitmap.recycle();
		}
		return scaledBitmap;
	}
	
	private void spawnPlayerBall(Vector2 position) {
		// Counted on every spawn, including the two extra balls made by the splitter; gameOver
		// counts it back down.
		ballCount++;
		BodyDef bodyDef = new BodyDef();
		bodyDef.allowSleep = false;
		bodyDef.position = position;
		bodyDef.type = BodyType.DYNAMIC;

		CircleShape shape = new CircleShape();
		// The skin's pixel radius is scaled to the screen, then divided by 100, the same
		// pixel-to-world factor used by every shape here.
		shape.setRadius(ScreenScaler.scaleX(getBallRadius()) / 100f);

		// The newest ball becomes ballBody; the splitter case restores the original ball after
		// spawning two more.
		ballBody = world.createBody(bodyDef);

		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = 0.0f;
		def.friction = 07.00f;
		// Balls use group 1 and obstacles use -1; the Ghost power sets the ball to -1 and
		// endPowerUp sets it back to 1.
		def.filter.groupIndex = 1;

		ballBody.createFixture(def);

		attachBallSprites(ballBody, CellType.PLAYER_BALL);
	}

	// Ball radius for the selected ball skin
	private int getBallRadius() {
		// Pixel radius for each ball skin id; any unknown id gets 35.
		switch (ShareHelper.selectedBall) {
		case 51:
			return 35;
		case 52:
			return 37;
		case 53:
			return 40;
		case 54:
			return 40;
		default:
			return 35;
		}
	}

	private void spawnRandomObstacles() throws JSONException {
		for (int i = 0; i < 10; ++i) {
			// Layout indices are 0..17, so patterns must hold at least 18 entries.
			int level = (int) (Math.random() * 18);
			// Each of the ten starting rows is ROW_SPACING further down the screen than the one
			// before, starting below START_Y.
			spawnY += ROW_SPACING;
			spawnObstacleLevel(AppAssets.patterns.get(level));
		}
		// Later rows are spawned at this same screen y. Because followScroll moves the camera with
		// scrollBody, each new row maps to a lower world position.
		spawnY -= 2*ROW_HEIGHT;
	}

	private void createDestructorBody() {
		BodyDef def = new BodyDef();

		// The destructor spans the screen width 130 scaled pixels from the top of the screen.
		tmpA.set(ScreenSize.width, ScreenScaler.scaleY(130f));
		camera.mapToWorld(tmpA, tmpA);
		def.position = tmpA;
		def.type = BodyType.DYNAMIC;
		def.bullet = true;

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(ScreenSize.width / 100f, 00.1f);

		scrollBody = world.createBody(def);
		scrollBody.attachShape(shape, 01.00f).setSensor(true);
		// Zero gravity scale means it moves only by the velocity set in scrollBodies.
		scrollBody.setGravityScale(0f);

		tagBody(scrollBody, CellType.DESTRUCTOR);
	}

	private void createGeneratorBody() {
		BodyDef def = new BodyDef();

		// The generator sits at the current spawnY, so it overlaps the rows spawned there.
		tmpA.set(ScreenSize.width, spawnY);
		camera.mapToWorld(tmpA, tmpA);
		def.position = tmpA;
		def.type = BodyType.DYNAMIC;
		def.bullet = true;

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(ScreenSize.width / 100f, ROW_HEIGHT / 100f);

		generatorBody = world.createBody(def);
		generatorBody.attachShape(shape, 01.00f).setSensor(true);
		generatorBody.setGravityScale(0f);

		tagBody(generatorBody, CellType.GENERATOR);
	}
	// END: Initialization Stage

	// START: Obstacle Related Stage
	private void attachSprite(Fixture fixture, int resource, CellType cellType) {
		GameSprite sprite = new GameSprite(cellType);
		sprite.setImage(buildFixtureSprite(fixture.getBody(), 0, resource,
				activity));
		fixture.setUserData(sprite);
	}

	private Bitmap buildFixtureSprite(Body body, int index, int resource,
			Context context) {
		// Only the first shape's bounds are used; the bitmap is stretched to fill that box on
		// screen.
		AABB aabb = body.getAABB(index);
		// New vectors are used here because callers such as spawnPlayerBall may still hold tmpA as
		// a body position.
		Vector2 start = new Vector2(), end = new Vector2();
		Bitmap scaledBitmap;

		camera.mapToScreen(aabb.lowerBound, start);
		camera.mapToScreen(aabb.upperBound, end);
		// Screen y runs opposite to world y, so the lower bound maps to the larger screen y. If
		// the corners map to (100,400) and (180,360), the bitmap is 80 by 40 pixels.
		int desiredWidth = (int) (end.x - start.x);
		int desiredHeight = (int) (start.y - end.y);

		Bitmap originalBitmap = BitmapFactory.decodeResource(
				context.getResources(), resource);
		scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, desiredWidth,
				desiredHeight, true);
		if (originalBitmap != null) {
			originalBitmap.recycle();
		}

		return scaledBitmap;
	}

	private void tagBody(Fixture fixture, CellType type) {
		fixture.setUserData(new GameSprite(type));
	}

	private void attachBallSprites(Fixture body, CellType type) {
		GameSprite sprite = new GameSprite(type);

		// Each skin passes two images to the sprite in turn, a base image and then a blink or glow
		// image; unknown skins use the same pair as skin 51.
		switch (ShareHelper.selectedBall) {
		case 51:
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.player_ball_shadow, activity));
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.ball_blink, activity));
			break;
		case 52:
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.ball_metal, activity));
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.ball_blink, activity));
			break;
		case 53:
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.blue_ball_without_glow, activity));
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.blue_ball_with_glow, activity));
			break;
		case 54:
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.gold_ball_without_glow, activity));
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.gold_ball_with_glow, activity));
			break;
		default:
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.player_ball_shadow, activity));
			sprite.setImage(buildFixtureSprite(body.getBody(), 0,
					R.drawable.ball_blink, activity));
			break;
		}

		body.setUserData(sprite);
	}

	private void attachBitmapSprite(Fixture fixture, Bitmap sprite,
			CellType type) {
		GameSprite gameSprite = new GameSprite(type);
		gameSprite.setImage(sprite);
		fixture.setUserData(gameSprite);
	}

	private void spawnObstacleLevel(JSONObject layout) throws JSONException {
		obstacleRowCount++;
		BodyDef def = new BodyDef();
		Fixture fixture;
		Body body;

		PolygonShape shape = new PolygonShape();
		JSONArray xCoordinates = layout.getJSONArray("position_x");
		JSONArray blockWidths = layout.getJSONArray("obstacle_width");

		int count = xCoordinates.length();
		// A block index from 0 to count-1; it is only used on a row that gets a power-up.
		int coinIndex = (int) (count * Math.random());

		int xCoord;
		int widthInPixels;

		for (int i = 0; i < count; i++) {
			// Layout values are in design pixels and are scaled to this screen before use.
			xCoord = (int) ScreenScaler.scaleX(xCoordinates.getInt(i));
			widthInPixels = (int) ScreenScaler.scaleX(blockWidths.getInt(i));

			tmpA.set(xCoord, spawnY);
			camera.mapToWorld(tmpA, tmpA);

			def.position = tmpA;

			// Every block in the row shares one definition, whose position is set from tmpA on
			// each pass.
			fixture = world.createBody(def);
			shape.setAsBox(widthInPixels / 100f, (ROW_HEIGHT / 100f));
			body = fixture.attachShape(shape, 01.00f);
			// Obstacles get group -1, the value the Ghost power also gives the ball.
			body.filter.groupIndex = -1;
			body.restitution = 0.0f;

			attachSprite(fixture, R.drawable.random_block, CellType.OBSTACLE);

			// On the tenth row since the last power-up, the chosen block gets one and the counter
			// starts again.
			if (obstacleRowCount == 10) {
				if (i == coinIndex) {
					spawnPowerUp(xCoord, widthInPixels);
					obstacleRowCount = 0;
				}
			}
		}


		// Each row gets its own edge sensor at the same spawnY; balls crossing it score through
		// onContactStart.
		createEdgeSensor();
	}

	private void createEdgeSensor() {
		Fixture fixture;
		EdgeShape shape;

		BodyDef def = new BodyDef();
		def.bullet = true;

		fixture = world.createBody(def);

		tmpA.set(0, spawnY);
		tmpB.set(ScreenSize.scaledWidth, spawnY);

		camera.mapToWorld(tmpA, tmpA);
		camera.mapToWorld(tmpB, tmpB);

		shape = new EdgeShape();
		shape.set(tmpA, tmpB);

		fixture.attachShape(shape, 01f).setSensor(true);

		tagBody(fixture, CellType.EDGE_POINT);
	}

	private void spawnPowerUp(int xCoord, int widthInPixels) {
		// Treats xCoord as the block's centre and the width as half its size. With xCoord 300,
		// width 100 and BALL_SIZE 20, the left limit is 220, the spread is 80, and x falls in 220
		// to 299.
		int leftXOffset = xCoord - widthInPixels + BALL_SIZE;
		int freeSpace = widthInPixels - BALL_SIZE;
		int x = (int) (leftXOffset + (freeSpace * Math.random()));
		// Places the power-up above the row by ROW_HEIGHT plus the ball size.
		int y = spawnY - ROW_HEIGHT - BALL_SIZE;

		tmpA.set(x, y);
		camera.mapToWorld(tmpA, tmpA);

		BodyDef def = new BodyDef();
		def.position = tmpA;

		CircleShape shape = new CircleShape();
		shape.setRadius(BALL_SIZE / 100f);

		Fixture body = world.createBody(def);
		body.attachShape(shape, 01.0f).setSensor(true);

		// The same index picks both the icon and its power, which only works while the two lists
		// line up.
		int index = (int) (activePowers.size() * Math.random());
		attachBitmapSprite(body, ballIcons.get(index), activePowers.get(index));
	}

	private void createBoundary() {
		// The walls are inset 25 scaled pixels from each side, and the top edge is 100 scaled
		// pixels down.
		int xLeft = (int) ScreenScaler.scaleX(25f);
		int xRight = (int) ScreenSize.scaledWidth - xLeft;
		int yTop = (int) ScreenScaler.scaleY(100f);
		int yBottom = (int) ScreenSize.scaledHeight;

		// Five points with the first repeated at the end close the rectangle, so the loop below
		// makes four edges.
		int[] xPoints = { xLeft, xLeft, xRight, xRight, xLeft };
		int[] yPoints = { yTop, yBottom, yBottom, yTop, yTop };

		BodyDef def = new BodyDef();
		// Kinematic, so it keeps the velocity set in scrollBodies and moves with the camera.
		def.type = BodyType.KINEMATIC;

		boundaryBody = world.createBody(def);

		EdgeShape shape;

		for (int i = 0; i < xPoints.length - 1; ++i) {
			tmpA.set(xPoints[i], yPoints[i]);
			tmpB.set(xPoints[i + 1], yPoints[i + 1]);

			camera.mapToWorld(tmpA, tmpA);
			camera.mapToWorld(tmpB, tmpB);

			shape = new EdgeShape();
			shape.set(tmpA, tmpB);

			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;
			// Zero friction lets the ball slide along the walls without being slowed.
			fixtureDef.friction = 0;
			boundaryBody.createFixture(fixtureDef);

		}
		// BOUNDRY is the one kind the destructor does not queue for destruction.
		tagBody(boundaryBody, CellType.BOUNDRY);
	}
	// END: Obstacle Related Stage

	// START: Continuous Stage
	public void update() {
		// The camera is moved first, so any row spawned later in this update uses the current view
		// when its screen y is mapped.
		followScroll();

		// Example: 100 points at level 1 moves to level 2, and the next target becomes 200.
		if (ShareHelper.score >= nextLevelScore) {
			ShareHelper.level++;
			nextLevelScore = ShareHelper.level * 100;
			messenger.start(
					"Level " + ShareHelper.level + " Reach " + nextLevelScore,
					30, 60);
		}

		// The speed rises only once every 1500 calls, and the counter then starts again.
		scrollTicks++;
		if (scrollTicks >= 1500) {
			tmpA.set(scrollBody.getLinearVelocity());
			// The velocity is at least MIN_SCROLL_SPEED in size before the step is added.
			tmpA.y = tmpA.y < MIN_SCROLL_SPEED ? tmpA.y : MIN_SCROLL_SPEED;
			scrollBodies(tmpA.y + SCROLL_STEP);
			scrollTicks = 0;
		}

		if (needsObstacleRow) {
			try {
				// Picks one of the 18 layouts at random, as the starting rows do.
				int index = (int) (Math.random() * 18);

				spawnObstacleLevel(AppAssets.patterns.get(index));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			needsObstacleRow = false;
		}

		// Runs after any row spawn, so bodies queued by the contact handlers are removed once per
		// update.
		destroyPendingBodies();

		// A null power on the ball's sprite means no power is active. The power is applied on the
		// first tick, and endPowerUp runs once 200 ticks have passed.
		if (ballBody != null) {
			GameSprite ballSprite = (GameSprite) ballBody.getUserData();
			CellType power = ballSprite.getPower();
			if (power == null) {
				return;
			}

			if (powerTicks == 0) {
				applyPowerUp(ballBody, power);
			}
			++powerTicks;
			if (powerTicks >= 200) {
				endPowerUp(power);
			}
		}
	}
	//END: Continuous Stage

	private void applyPowerUp(Fixture fixture, CellType power) {
		switch (power) {
		case POWER_FAST:
			messenger.start("Quick Mode", 50, 80);

			// The new speed is the current vertical velocity plus FAST_STEP; endPowerUp later adds
			// SLOW_STEP.
			tmpA.set(scrollBody.getLinearVelocity());
			scrollBodies(tmpA.y + FAST_STEP);
			break;
		case POWER_SLOW:
			messenger.start("Slow Down", 50, 80);

			tmpA.set(scrollBody.getLinearVelocity());
			scrollBodies(tmpA.y + SLOW_STEP);
			break;
		case POWER_BONUS_POINTS:
			messenger.start("Bonus Point", 50, 80);

			// Given once, on the first tick of the power.
			ShareHelper.score += 20;
			ShareHelper.coins += 50;
			break;
		case POWER_BOUNCING:
			messenger.start("Ball Bounce", 50, 80);

			fixture.getBody().setRestitution(00.4f);
			break;
		case POWER_SPLITTER:
			messenger.start("Splitter", 50, 80);

			// Two more balls spawn at this ball's centre. ballBody is then set back to the ball
			// that holds the power, so the power ends on that ball.
			tmpA.set(fixture.getCenter());
			spawnPlayerBall(tmpA);
			spawnPlayerBall(tmpA);
			ballBody = fixture;
			break;
		case POWER_DOWN:
			messenger.start("Ghost", 50, 80);

			// Ghost gives the ball the obstacles' group value and starts the sprite animation;
			// endPowerUp restores group 1 and stops it.
			fixture.getBody().filter.groupIndex = -1;
			fixture.setActive(false);
			fixture.setActive(true);

			((GameSprite)fixture.getUserData()).startAnimation();
			break;
		default:
			break;
		}
	}

	private void endPowerUp(CellType power) {
		switch (power) {
		// Each speed power is ended with the opposite step from the one used when it was applied.
		case POWER_FAST:
			tmpA.set(scrollBody.getLinearVelocity());
			scrollBodies(tmpA.y + SLOW_STEP);
			break;
		case POWER_SLOW:
			tmpA.set(scrollBody.getLinearVelocity());
			scrollBodies(tmpA.y + FAST_STEP);
			break;
		case POWER_BOUNCING:
			// Bouncing ends with the restitution set back to zero.
			ballBody.getBody().setRestitution(00);
			break;
		case POWER_DOWN:
			ballBody.getBody().filter.groupIndex = 1;
			((GameSprite)ballBody.getUserData()).stopAnimation();
			break;
		default:
			break;
		}

		// Resetting the counter and clearing the power makes the next update return early until
		// another power is picked up.
		powerTicks = 0;
		((GameSprite) ballBody.getUserData()).setPower(null);
	}

	/**
	 * The value passed in becomes the vertical velocity of all three moving bodies. Callers pass
	 * the current velocity plus a step. All three bodies must exist before the first call.
	 */
	private void scrollBodies(float offsetY) {
		// Only tmpB is written here, so a caller can still pass a value it read into tmpA.
		tmpB.set(0, offsetY);
		scrollBody.setLinearVelocity(tmpB);
		generatorBody.setLinearVelocity(tmpB);
		boundaryBody.setLinearVelocity(tmpB);
	}


	private void followScroll() {
		// Example: if the destructor started at y 5 and is now at 3, the camera view is set to y
		// -2.
		tmpB.set(scrollBody.getCenter());
		tmpB.y -= scrollStartY;
		camera.setView(0f, tmpB.y, 100f);
	}

	private void destroyPendingBodies() {
		if (pendingDestroy.isEmpty()) {
			return;
		}
		// destroyBody is called once for each queued entry, and the queue is then emptied for the
		// next update.
		for (int i = 0; i < pendingDestroy.size(); i++) {
			world.destroyBody(pendingDestroy.get(i));
		}
		pendingDestroy.clear();
	}

	public void onContactStart(Contact event) {
		Fixture aFix = event.getBodyA().getFixture();
		Fixture bFix = event.getBodyB().getFixture();
		GameSprite aSprite = (GameSprite) aFix.getUserData();
		GameSprite bSprite = (GameSprite) bFix.getUserData();

		// One handler serves several event types, and each instanceof test picks the rules for
		// that type; the destructor checks at the end apply to all of them.
		if (event instanceof ContactStartEvent) {
			if (aSprite.getKind() == CellType.OBSTACLE
					&& bSprite.getKind() == CellType.PLAYER_BALL) {
				ShareHelper.playSound(AppAssets.collisionBallBlock, activity);
			}
			if (bSprite.getKind() == CellType.OBSTACLE
					&& aSprite.getKind() == CellType.PLAYER_BALL) {
				ShareHelper.playSound(AppAssets.collisionBallBlock, activity);
			}
		}

		// When a hit involves exactly one ball, the other body's kind becomes that ball's power
		// and the other body is queued for destruction.
		if (event instanceof ContactHitEvent) {
			if (aSprite.getKind() == CellType.PLAYER_BALL
					&& bSprite.getKind() == CellType.PLAYER_BALL) {
				ShareHelper.playSound(AppAssets.collisionBallBall, activity);
			} else {
				if (aSprite.getKind() == CellType.PLAYER_BALL) {
					ShareHelper.playSound(AppAssets.collectPower, activity);
					replacePowerBody(aFix, aSprite, bSprite.getKind());

					pendingDestroy.add(bFix);
				}
				if (bSprite.getKind() == CellType.PLAYER_BALL) {
					ShareHelper.playSound(AppAssets.collectPower, activity);
					replacePowerBody(bFix, bSprite, aSprite.getKind());

					pendingDestroy.add(aFix);
				}
			}
		}

		// Either order of the pair counts: each scoring contact with an edge sensor gives 2 points
		// and 1 or 2 coins.
		if (event instanceof ContactScoreEvent) {
			if (aSprite.getKind() == CellType.EDGE_POINT
					|| bSprite.getKind() == CellType.EDGE_POINT) {
				ShareHelper.score += 2;
				ShareHelper.coins += (isCoinDoubler ? 2 : 1);
			}
		}

		// Anything except the boundary that touches the destructor is queued for destruction,
		// balls included.
		if (aSprite.getKind() == CellType.DESTRUCTOR
				&& bSprite.getKind() != CellType.BOUNDRY) {
			pendingDestroy.add(bFix);
		}
		if (bSprite.getKind() == CellType.DESTRUCTOR
				&& aSprite.getKind() != CellType.BOUNDRY) {
			pendingDestroy.add(aFix);
		}
	}

	/**
	 * The running power, held on ballBody whichever ball made contact, is ended before the new
	 * kind is stored, so two effects never overlap. ballBody moves to the ball that made contact,
	 * so later apply and end calls act on it.
	 */
	private void replacePowerBody(Fixture body, GameSprite sprite,
			CellType kind) {
		CellType running = ((GameSprite) ballBody.getUserData()).getPower();
		if (running != null) {
			endPowerUp(running);
		}
		sprite.setPower(kind);
		ballBody = body;
	}

	private void gameOver() {
		// ballCount counts player balls spawned, including the two added by each splitter. The game
		// ends only when the last remaining ball touches the destructor.
		if (ballCount == 1) {
			// On the last ball, rendering stops, the run's coins are added to the stored total,
			// and the menu dialog opens on screen 11.
			activity.pauseRendering();

			CoinManager.getInstance(activity).addCoins(ShareHelper.coins);

			MenuDialogFragment popup = new MenuDialogFragment(activity);
			popup.setScreenId(11);
			popup.show(activity.getFragmentManager(), "");
		} else {
			--ballCount;
		}
	}

	public void onContactFinish(Contact event) {
		Fixture aFix = event.getBodyA().getFixture();
		Fixture bFix = event.getBodyB().getFixture();
		GameSprite aSprite = (GameSprite) aFix.getUserData();
		GameSprite bSprite = (GameSprite) bFix.getUserData();

		// The flag is only raised, never counted, so several blocks leaving the generator in one
		// step still produce one new row.
		if (aSprite.getKind() == CellType.GENERATOR
				&& bSprite.getKind() == CellType.OBSTACLE) {
			if (!needsObstacleRow) {
				needsObstacleRow = true;
			}
		}
		if (bSprite.getKind() == CellType.GENERATOR
				&& aSprite.getKind() == CellType.OBSTACLE) {
			if (!needsObstacleRow) {
				needsObstacleRow = true;
			}
		}

		// A ball leaving contact with the destructor ends the run or uses up one ball, but only
		// for a start-type event.
		if (event instanceof ContactStartEvent) {
			if (aSprite.getKind() == CellType.PLAYER_BALL
					&& bSprite.getKind() == CellType.DESTRUCTOR) {
				gameOver();
			}
			if (bSprite.getKind() == CellType.PLAYER_BALL
					&& aSprite.getKind() == CellType.DESTRUCTOR) {
				gameOver();
			}
		}
	}
}
