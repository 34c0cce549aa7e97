/*
 * Stores fat boxes in flat arrays indexed by handle, recycles freed handles through an intrusive
 * free list, and answers box queries by scanning every live slot. createProxy and moveProxy record
 * changed handles in a move buffer. updatePairs queries each buffered handle, gathers overlapping
 * pairs as packed longs, sorts them to drop duplicates and passes each distinct pair to the
 * ContactManager. The object also acts as its own query callback, keeping the handle it is
 * querying for in queryProxy.
 */
package app.game;

import java.util.Arrays;

/**
 * Flat slot store of fat boxes with a free list. Moved slots are buffered, and updatePairs reports
 * each overlapping pair with a moved slot once.
 */
public class BroadPhase implements SlotStore, Anchor {
	/**
	 * These three arrays are parallel and indexed by handle, and they grow together by doubling.
	 */
	private AABB[] boxes = new AABB[16];
	private Object[] values = new Object[16];
	private int[] nextFree = new int[16];
	private int slotCount;
	/**
	 * Head of the free-handle chain; -1 means empty. The chain runs through nextFree.
	 */
	private int freeList = -1;
	/**
	 * Handles changed since the last updatePairs; destroyed handles are overwritten with -1, and a
	 * handle may appear more than once.
	 */
	private int[] moveBuffer = new int[16];
	private int moveCount;
	/**
	 * Each pair is one long, with the lower handle in the high 32 bits and the higher handle in
	 * the low 32 bits.
	 */
	private long[] pairs = new long[16];
	private int pairCount;
	/**
	 * Handle whose box is being queried in updatePairs, read by onProxy to skip self-pairs.
	 */
	private int queryProxy;

	@Override
	public AABB getFatAABB(int handle) {
		return boxes[handle];
	}

	@Override
	public Object getUserData(int handle) {
		return values[handle];
	}

	@Override
	public int createProxy(AABB bounds, Object value) {
		int handle;
		// Freed handles are reused before new ones, so slotCount only counts handles ever handed
		// out.
		if (freeList != -1) {
			handle = freeList;
			freeList = nextFree[handle];
		} else {
			// Growth doubles every array, for example from 16 to 32 slots.
			if (slotCount == boxes.length) {
				boxes = Arrays.copyOf(boxes, slotCount * 2);
				values = Arrays.copyOf(values, slotCount * 2);
				nextFree = Arrays.copyOf(nextFree, slotCount * 2);
			}
			handle = slotCount++;
			// Only a brand-new slot gets a fresh AABB; a reused slot keeps its old box object and
			// overwrites it below.
			boxes[handle] = new AABB();
		}
		AABB box = boxes[handle];
		// The stored box is the given box grown by AABB_MARGIN on every side, so small moves stay
		// inside it.
		box.lowerBound.set(bounds.lowerBound.x - MathUtils.AABB_MARGIN, bounds.lowerBound.y - MathUtils.AABB_MARGIN);
		box.upperBound.set(bounds.upperBound.x + MathUtils.AABB_MARGIN, bounds.upperBound.y + MathUtils.AABB_MARGIN);
		values[handle] = value;
		// A new slot is buffered so that the next updatePairs finds its overlaps.
		bufferMove(handle);
		return handle;
	}

	@Override
	public void destroyProxy(int handle) {
		for (int i = 0; i < moveCount; i++) {
			if (moveBuffer[i] == handle) {
				// Blanking the entry, rather than removing it, keeps the buffer order intact, and
				// updatePairs skips -1.
				moveBuffer[i] = -1;
			}
		}
		// A null value marks the slot as free for query; the old box is left in place and ignored.
		values[handle] = null;
		nextFree[handle] = freeList;
		freeList = handle;
	}

	/** Nothing draws the broad phase. */
	@Override
	public void drawTree(Drawer drawer) {
	}

	@Override
	public void query(Anchor callback, AABB aabb) {
		// Scans every slot ever used; freed slots are skipped by the null check. The scan stops as
		// soon as the callback returns false.
		for (int i = 0; i < slotCount; i++) {
			if (values[i] != null && AABB.testOverlap(boxes[i], aabb) && !callback.onProxy(i)) {
				return;
			}
		}
	}

	/**
	 * Keeps the fat box while it still holds aabb (false); else refits it, stretched by twice the
	 * displacement, and buffers the move (true).
	 */
	@Override
	public boolean moveProxy(int handle, AABB aabb, Vector2 displacement) {
		AABB box = boxes[handle];
		// Inclusive containment: a tight box that exactly meets the fat box still keeps it.
		if (box.contains(aabb)) {
			return false;
		}
		box.lowerBound.set(aabb.lowerBound.x - MathUtils.AABB_MARGIN, aabb.lowerBound.y - MathUtils.AABB_MARGIN);
		box.upperBound.set(aabb.upperBound.x + MathUtils.AABB_MARGIN, aabb.upperBound.y + MathUtils.AABB_MARGIN);
		// With a displacement of (0.5, -1) the box grows by 1 to the right and by 2 downward, on
		// top of the margin.
		float dx = 2f * displacement.x, dy = 2f * displacement.y;
		if (dx < 0f) {
			box.lowerBound.x += dx;
		} else {
			box.upperBound.x += dx;
		}
		if (dy < 0f) {
			box.lowerBound.y += dy;
		} else {
			box.upperBound.y += dy;
		}
		bufferMove(handle);
		return true;
	}

	private void bufferMove(int handle) {
		// Doubles on demand, so buffering never fails for lack of room.
		if (moveCount == moveBuffer.length) {
			moveBuffer = Arrays.copyOf(moveBuffer, moveCount * 2);
		}
		moveBuffer[moveCount++] = handle;
	}

	public boolean testOverlap(int a, int b) {
		return AABB.testOverlap(boxes[a], boxes[b]);
	}

	@Override
	public boolean onProxy(int handle) {
		// The queried slot always overlaps itself, so that hit is dropped.
		if (handle != queryProxy) {
			if (pairCount == pairs.length) {
				pairs = Arrays.copyOf(pairs, pairCount * 2);
			}
			// Ordering the handles makes A-finds-B and B-finds-A give the same key; handles 7 and
			// 3 both become 3 << 32 | 7.
			int low = Math.min(handle, queryProxy), high = Math.max(handle, queryProxy);
			pairs[pairCount++] = ((long) low << 32) | high;
		}
		return true;
	}

	public void updatePairs(ContactManager manager) {
		// Pairs are rebuilt from scratch each call, so only pairs with a slot moved since the last
		// call are reported.
		pairCount = 0;
		for (int i = 0; i < moveCount; i++) {
			queryProxy = moveBuffer[i];
			if (queryProxy != -1) {
				query(this, boxes[queryProxy]);
			}
		}
		// The buffer is emptied before any addPair call, so it starts clean for the next round.
		moveCount = 0;
		// Handles are never negative, so sorting the longs groups equal pairs next to each other
		// and the neighbour test below drops repeats.
		Arrays.sort(pairs, 0, pairCount);
		for (int i = 0; i < pairCount; i++) {
			if (i == 0 || pairs[i] != pairs[i - 1]) {
				// The unsigned shift gives the lower handle, and the int cast keeps the low 32
				// bits, which hold the higher handle; the values are the SpriteInfo objects passed
				// to createProxy.
				manager.addPair((SpriteInfo) values[(int) (pairs[i] >>> 32)], (SpriteInfo) values[(int) pairs[i]]);
			}
		}
	}
}
