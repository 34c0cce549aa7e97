/*
 * Exercises PhysicsWorld directly, without Android. Static boxes and dynamic balls are stepped at
 * 30 steps a second under a gravity of -10. A contact listener records begin and end events, and
 * the contacts that began, in order. The checks cover resting contact, the order of bodies in a
 * contact, sensors, negative collision groups, destroying bodies, a fast ball against a thin edge,
 * and polygon mass. JUnit makes a new instance for each test, so each test gets a fresh world and
 * empty lists.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PhysicsEngineTest {
	private final List<String> events = new ArrayList<String>();
	private final List<Contact> begun = new ArrayList<Contact>();
	private final PhysicsWorld world = new PhysicsWorld(new Vector2(0f, -10f));

	public PhysicsEngineTest() {
		world.setWarmStarting(true);
		world.setContactListener(new ContactListener() {
			public void onContactBegin(Contact c) {
				events.add("begin");
				begun.add(c);
			}

			public void onContactEnd(Contact c) {
				events.add("end");
			}

			public void onContactPreSolve(Contact c, FaceState old) {
			}

			public void onContactPostSolve(Contact c, ContactImpulse i) {
			}
		});
	}

	/**
	 * A static 4 by 1 box (half sizes 2 and 0.5) centred at (0, y). The sensor flag and the group
	 * are set on the object attachShape returns.
	 */
	private Fixture box(float y, boolean sensor, int group) {
		BodyDef def = new BodyDef();
		def.position.set(0f, y);
		Fixture body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(2f, 0.5f);
		Body fixture = body.attachShape(shape, 1f);
		fixture.setSensor(sensor);
		fixture.filter.groupIndex = group;
		return body;
	}

	/**
	 * A dynamic ball of radius 0.4, placed 0.3 right of the box centre so that any sideways drift
	 * shows in x.
	 */
	private Fixture ball(float y, int group) {
		BodyDef def = new BodyDef();
		def.type = BodyType.DYNAMIC;
		def.position = new Vector2(0.3f, y);
		Fixture body = world.createBody(def);
		CircleShape shape = new CircleShape();
		shape.setRadius(0.4f);
		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.filter.groupIndex = group;
		body.createFixture(fd);
		return body;
	}

	private void run(int steps) {
		for (int i = 0; i < steps; i++) {
			// Fixed step of 1/30 s with 8 and 3 solver iterations.
			world.step(1f / 30, 8, 3);
		}
	}

	@Test
	public void ballComesToRestOnStaticBox() {
		box(0f, false, 0);
		Fixture ball = ball(3f, 0);
		run(120);
		// The rest height is the box top 0.5 plus the radius 0.4 = 0.9, and x must still be 0.3.
		assertEquals(0.9f, ball.getCenter().y, 0.02f);
		assertEquals(0f, ball.getLinearVelocity().length(), 0.05f);
		assertEquals(0.3f, ball.getCenter().x, 0.01f);
	}

	@Test
	public void ballHittingBlockBeginsContactStartEvent() {
		Fixture block = box(0f, false, -1);
		Fixture ball = ball(2f, 1);
		run(30);
		assertEquals(1, begun.size());
		// The block, created first, is body A and the ball is body B.
		assertTrue(begun.get(0) instanceof ContactStartEvent);
		assertEquals(block, begun.get(0).getBodyA().getFixture());
		assertEquals(ball, begun.get(0).getBodyB().getFixture());
	}

	@Test
	public void sensorReportsBeginAndEndWithoutPushing() {
		box(0f, true, 0);
		Fixture ball = ball(2f, 0);
		run(30);
		// Free fall for one second: v = -10, no push from the sensor on the way through.
		assertEquals(-10f, ball.getLinearVelocity().y, 1e-3f);
		// After 30 steps of 1/30 s, the ball has fallen about 5 from y = 2, well below the sensor.
		assertTrue(ball.getCenter().y < -1f);
		assertEquals("[begin, end]", events.toString());
	}

	@Test
	public void sharedNegativeGroupKeepsBodiesApart() {
		box(0f, false, -1);
		Fixture ball = ball(2f, 1);
		run(60);
		// Groups -1 and 1 differ, so the ball first lands on the block and rests there.
		assertEquals(0.9f, ball.getCenter().y, 0.02f);
		// Ghost: the ball joins the blocks' group, and the active toggle re-pairs it.
		ball.getBody().filter.groupIndex = -1;
		ball.setActive(false);
		ball.setActive(true);
		run(30);
		assertTrue(ball.getCenter().y < -1f);
		assertEquals("[begin, end]", events.toString());
	}

	@Test
	public void destroyBodyEndsItsContactsOnce() {
		Fixture block = box(0f, false, 0);
		Fixture ball = ball(2f, 0);
		run(30);
		world.destroyBody(block);
		// Destroying the same body a second time adds no event.
		world.destroyBody(block);
		assertEquals("[begin, end]", events.toString());
		run(30);
		assertTrue(ball.getCenter().y < -1f);
		// Only the ball remains in the body list.
		assertEquals(ball, world.getBodyList());
		assertEquals(null, ball.getNext());
	}

	@Test
	public void fastBallStopsAtThinWall() {
		Fixture wall = world.createBody(new BodyDef());
		EdgeShape edge = new EdgeShape();
		edge.set(new Vector2(-3f, -5f), new Vector2(-3f, 5f));
		wall.attachShape(edge, 0f);
		Fixture ball = ball(0f, 0);
		ball.setLinearVelocity(new Vector2(-20f, 0f));
		run(20);
		// The wall is at x = -3 and the radius is 0.4, so the centre ends at -2.59, about 0.01
		// short of touching. At 20 units per second the ball moves about 0.67 per step, so the
		// edge itself must stop it.
		assertEquals(-3f + 0.4f + 0.01f, ball.getCenter().x, 0.01f);
	}

	@Test
	public void unevenPolygonInertiaIsTakenAboutTheOrigin() {
		PolygonShape trapezoid = new PolygonShape();
		trapezoid.vertexCount = 4;
		trapezoid.vertices[0].set(0f, 0f);
		trapezoid.vertices[1].set(4f, 0f);
		trapezoid.vertices[2].set(2f, 2f);
		trapezoid.vertices[3].set(0f, 2f);
		MassData massData = new MassData();
		trapezoid.computeMass(massData, 1f);
		// Shoelace area: the edge crosses 0, 8, 4 and 0 sum to 12, half of that is 6, and times
		// density 1 the mass is 6.
		assertEquals(6f, massData.mass, 1e-4f);
		// The sum over the edges of cross(p, q) * (p.p + p.q + q.q) / 12.
		assertEquals(80f / 3f, massData.inertia, 1e-3f);
	}
}
