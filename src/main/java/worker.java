import java.util.Random;

/**
 * Each round places one pattern at the top-left corner, greedily attaches the rest, keeps the
 * best-filling layout, then restarts from a shuffled copy of the input.
 */
class worker extends Thread {
	// Data members...
	java.util.Vector m_pPatterns = new java.util.Vector();
	java.util.Vector m_pPatternsOrig = new java.util.Vector();
	java.util.Vector m_pPatternsBest = new java.util.Vector();
	Cut ct;
	int m_iLeft;
	int m_iTop;
	int m_iBottom;
	int m_iRight;

	public worker(Cut parent, int left, int top, int bottom, int right,
			java.util.Vector pPatterns) {

		ct = parent;

		this.m_iLeft = left;
		this.m_iTop = top;
		this.m_iBottom = bottom;
		this.m_iRight = right;

		// Separate copies: m_pPatterns changes each round, while m_pPatternsOrig stays unplaced
		// and resets it.
		copyVector(pPatterns, m_pPatterns);
		copyVector(pPatterns, m_pPatternsOrig);
		// Lowest priority so the UI thread keeps running the timer that ends this loop.
		this.setPriority(Thread.MIN_PRIORITY);

	}

	public void run() {
		boolean bShowArea = true;

		// Checked once per round, so Stop or the countdown takes effect only after the current
		// round.
		while (ct.timer.isRunning()) {

			// Put first Plokst on my vector...
			putFirst();
			// Then, tries to make the best fill
			if (putThemAll()) {
				// Keeps the status set in putThemAll instead of the area message below.
				bShowArea = false;
				// Maximal, good job
				ct.timer.stop();
			}
			// Place Original in Tmp
			copyVector(m_pPatternsOrig, m_pPatterns);

			mixVector(m_pPatterns);

			try {
				sleep(10);
			} catch (InterruptedException e) {
			}

		}
		if (bShowArea) {
			ct.lblStatus.setText("Done. Filled area is "
					+ calculateArea(m_pPatternsBest) + " units.");
		}
		// Draws the best layout found, or an empty one if no round improved on zero area. The
		// panel's vector is refilled on the event thread, which paints from it.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ct.pnlMain.setValues(m_iLeft, m_iTop, m_iBottom, m_iRight,
						m_pPatternsBest);
				ct.pnlMain.repaint();
			}
		});

	}

	/**
	 * Places only the first unused pattern that fits at the top-left corner, trying it as given
	 * and then rotated.
	 */
	private boolean putFirst() {

		Plokste r1 = null;
		// First, try to place first Ploksted in regular order
		// to the upper-left corner
		for (int i = 0; i < m_pPatterns.size(); i++) {

			r1 = (Plokste) m_pPatterns.elementAt(i);

			if (!r1.m_bUsed) {
				if (((m_iRight - m_iLeft) >= r1.m_iWidth)
						&& ((m_iBottom - m_iTop) >= r1.m_iHeight)) {
					r1.setPlokste(m_iLeft, m_iTop, r1.m_iWidth, r1.m_iHeight,
							true);
					return true;
				} else if (((m_iRight - m_iLeft) >= r1.m_iHeight)
						&& ((m_iBottom - m_iTop) >= r1.m_iWidth)) {
					r1.setPlokste(m_iLeft, m_iTop, r1.m_iHeight, r1.m_iWidth,
							true);
					return true;
				}

			}
		}

		return false;
	}

	// Main algorithm of the worker thread.
	private boolean putThemAll() {

		// Pointers to rectangles
		Plokste r1 = null;
		Plokste r2 = null;
		int freeBorder = -1;
		// Initial value for the "used" count of the last sweep
		int currentUsed = 0;
		// Counts sweeps in a row that placed nothing new; four end the attempt. If putFirst placed
		// nothing, the used count stays 0 and the attempt also ends after four sweeps.
		int times = 0;
		// Now, allow times to try more
		while (true) {
			// For each rectangle
			for (int i = 0; i < m_pPatterns.size(); i++) {
				// Check if it available => used
				freeBorder = -1;
				// For every placed pattern, attach the first unplaced one that fits on its free
				// side. A better layout is saved only on strictly larger area, so ties keep the
				// earlier one.
				r1 = (Plokste) m_pPatterns.elementAt(i);
				if (r1.m_bUsed) { // Find its borders
					// Returns 3 for a free right side, 4 for a free bottom side, 0 for neither.
					freeBorder = findFreeBorder(r1);

					// If there is at least one border free
					if (freeBorder > 2) {
						// Go again though rectangles
						for (int j = 0; j < m_pPatterns.size(); j++) {
							// Check rectangles if its free
							r2 = (Plokste) m_pPatterns.elementAt(j);
							if (!r2.m_bUsed)
								// And try to join the new one
								if (joinTogether(r1, r2, freeBorder))
									break;
							// Plokste is joint => next Ploksted please
						}
					}
				}
			}

			// Now, check again if control us area is better then best
			if (calculateArea(m_pPatterns) > calculateArea(m_pPatternsBest))
				copyVector(m_pPatterns, m_pPatternsBest); // saved if better..

			// Simple check if area is filled.
			if (calculateArea(m_pPatterns) == (m_iRight * m_iBottom)) {
				// Notify user...o.
				ct.lblStatus.setText("All area was filled.");
				return true;
			}
			// With an empty list this holds on the first sweep, so the search ends at once unless
			// the board area is also 0.
			if (m_pPatterns.size() == calculateUsed()) {
				ct.lblStatus.setText("All patterns were used.");
				return true;
			}

			// If used not changed from last cycle...//
			if (currentUsed == calculateUsed())
				times++;
			else {
				// Else, remember the number of used
				times = 0;
				currentUsed = calculateUsed();
			}
			if (times == 4)
				break;
			// Run another cycle
		}
		return false;
	}

	/**
	 * Right is checked first and wins. A side is blocked by the board edge, or by a placed pattern
	 * whose edge lies on it and whose span contains r1's top (right side) or left (bottom side),
	 * ends included.
	 */
	private int findFreeBorder(Plokste r1) {
		boolean bRight = true;
		boolean bBottom = true;
		Plokste r2 = null;
		// Simple check if left rectangle is walking by the rightBottom border
		// of Ploksted
		if ((r1.m_iLeft + r1.m_iWidth) == m_iRight)
			bRight = false;
		if ((r1.m_iTop + r1.m_iHeight) == m_iBottom)
			bBottom = false;

		// For each other Ploksted
		for (int i = 0; i < m_pPatterns.size(); i++) {
			r2 = (Plokste) m_pPatterns.elementAt(i);

			// If it is not the same as I was send
			if (r2.m_bUsed)
				if (r1.ID != r2.ID) {
					if ((r1.m_iLeft + r1.m_iWidth) == r2.m_iLeft) {
						// Check, if right border of Ploksted1 and left border of
						// Ploksted2 are on the same X..
						if ((r1.m_iTop >= r2.m_iTop)
								&& (r1.m_iTop <= (r2.m_iTop + r2.m_iHeight)))
							// Then, there is already some area on the right..
							bRight = false;
					}
					// Check bottom
					if ((r1.m_iTop + r1.m_iHeight) == r2.m_iTop) {
						// Check, if bottom border of Ploksted1 and top border of
						// Ploksted2 are on the same Y..
						if ((r1.m_iLeft >= r2.m_iLeft)
								&& ((r1.m_iLeft) <= (r2.m_iLeft + r2.m_iWidth)))
							// Then, there is already some area below..
							bBottom = false;
					}
				}
		}

		if (bRight)
			return 3;
		if (bBottom)
			return 4;
		return 0;
	}

	/**
	 * Bounds are inclusive, so a corner on the board edge counts as inside.
	 */
	private boolean isPointOutside(int X, int Y) {
		if ((X < m_iLeft) || (X > m_iRight) || (Y < m_iTop) || (Y > m_iBottom))
			return true; // Outside
		// Inside
		return false;
	}

	/**
	 * True when p lies strictly inside vertical segment l1 and its x strictly inside horizontal
	 * segment l2. Callers pass p at l1's x and l2's y, so this means the edges cross. With l1 at x
	 * 5 from y 0, length 10, and l2 at y 3 from x 0, length 10, p (5,3) gives true and p (5,0)
	 * false. Touching at ends does not count, so patterns may share edges.
	 */
	private boolean isPointOnLine(int p_x, int p_y, // Check point
			int l1_x, int l1_y, int l1_l, // Line#1
			int l2_x, int l2_y, int l2_l) // Line#2
	{
		// Now check control point to border point..
		if ((p_y >= l1_y) && (p_y <= (l1_y + l1_l)) && // Vertical line or point
				p_x == l1_x && p_y != l1_y && p_y != (l1_y + l1_l) && p_x != l2_x
				&& p_x != (l2_x + l2_l) && p_x >= l2_x && p_x <= (l2_x + l2_l))
			return true;
		return false;
	}

	// Check if Ploksted touches other Patterns OR is outside the square.
	private boolean checkIntersection(Plokste p) {

		// Corners are checked against the board; then each vertical edge of p is tested against
		// the horizontal edges of every other placed pattern, and the reverse.
		Plokste r1 = null;

		// First, check if Ploksted m_pPatterns is not outside the square...
		if (isPointOutside(p.m_iLeft, p.m_iTop)
				|| isPointOutside(p.m_iLeft + p.m_iWidth, p.m_iTop)
				|| isPointOutside(p.m_iLeft + p.m_iWidth, p.m_iTop + p.m_iHeight)
				|| isPointOutside(p.m_iLeft, p.m_iTop + p.m_iHeight))
			// If exists, then crossing..
			return true;
		// No outside point, so check Ploksted to other Patterns...
		for (int i = 0; i < m_pPatterns.size(); i++) {
			r1 = (Plokste) m_pPatterns.elementAt(i);
			// If it is used and its not crossing itself ;0
			if (r1.m_bUsed && r1.ID != p.ID) {
				// Check if it crosses at left side
				// First, the first control Ploksted is from left
				if (isPointOnLine(p.m_iLeft, r1.m_iTop, p.m_iLeft, p.m_iTop,
						p.m_iHeight, r1.m_iLeft, r1.m_iTop, r1.m_iWidth))
					return true;

				// Check if it crosses at first Ploksted left side
				// It is also from left..
				if (isPointOnLine(p.m_iLeft, r1.m_iTop + r1.m_iHeight, p.m_iLeft,
						p.m_iTop, p.m_iHeight, r1.m_iLeft, r1.m_iTop
								+ r1.m_iHeight, r1.m_iWidth))
					return true;

				// If it crosses at second Ploksted right side
				if (isPointOnLine(p.m_iLeft + p.m_iWidth, r1.m_iTop, p.m_iLeft
						+ p.m_iWidth, p.m_iTop, p.m_iHeight, r1.m_iLeft, r1.m_iTop,
						r1.m_iWidth))
					return true;

				// If it crosses at second Ploksted right side
				if (isPointOnLine(p.m_iLeft + p.m_iWidth, r1.m_iTop + r1.m_iHeight,
						p.m_iLeft + p.m_iWidth, p.m_iTop, p.m_iHeight, r1.m_iLeft, r1.m_iTop
								+ r1.m_iHeight, r1.m_iWidth))
					return true;

				// Check if it crosses at first Ploksted top side
				if (isPointOnLine(r1.m_iLeft, p.m_iTop, r1.m_iLeft, r1.m_iTop,
						r1.m_iHeight, p.m_iLeft, p.m_iTop, p.m_iWidth))
					return true;

				// If it crosses at first Ploksted bottom side
				if (isPointOnLine(r1.m_iLeft, p.m_iTop + p.m_iHeight, r1.m_iLeft,
						r1.m_iTop, r1.m_iHeight, p.m_iLeft, p.m_iTop + p.m_iHeight,
						p.m_iWidth))
					return true;

				// If it crosses at second Ploksted top side
				if (isPointOnLine(r1.m_iLeft + r1.m_iWidth, p.m_iTop, r1.m_iLeft
						+ r1.m_iWidth, r1.m_iTop, r1.m_iHeight, p.m_iLeft, p.m_iTop,
						p.m_iWidth))
					return true;

				// If it crosses at second Ploksted bottom side
				if (isPointOnLine(r1.m_iLeft + r1.m_iWidth, p.m_iTop + p.m_iHeight,
						r1.m_iLeft + r1.m_iWidth, r1.m_iTop, r1.m_iHeight, p.m_iLeft,
						p.m_iTop + p.m_iHeight, p.m_iWidth))
					return true;
			}

		}

		return false;
	}

	// Joint together. The used "Right" flag alway true.. ;0
	private boolean joinTogether(Plokste r1, Plokste r2, int freeBorder) {
		// Save data to be able to comeBack ;)
		Plokste r2a = new Plokste(r2.m_iLeft, r2.m_iTop, r2.m_iWidth,
				r2.m_iHeight, r2.ID, false);

		// Now, if region size fits either to right or bottom
		// Make the same check as for placed values.

		if (freeBorder == 3) {
			// Right border
			r2.setPlokste((r1.m_iLeft + r1.m_iWidth), r1.m_iTop, r2.m_iWidth,
					r2.m_iHeight, false);
			// Check if placed in old way
			if (!checkIntersection(r2)) {
				// Marked placed only after the check passes; otherwise the rotated size is tried,
				// then the restore below.
				r2.m_bUsed = true;
				return true; // r1 i r2 joint together...
			}
			// Else, lets try the swap of width2 x height2
			r2.setPlokste(r1.m_iLeft + r1.m_iWidth, r1.m_iTop, r2.m_iHeight,
					r2.m_iWidth, false);
			// Check if placed in old way
			if (!checkIntersection(r2)) {
				r2.m_bUsed = true;
				return true;
			}
		} else if (freeBorder == 4) {
			// Bottom border
			r2.setPlokste(r1.m_iLeft, r1.m_iTop + r1.m_iHeight, r2.m_iWidth,
					r2.m_iHeight, false);
			// Check if placed in old way
			if (!checkIntersection(r2)) {
				r2.m_bUsed = true;
				return true; // r1 i r2 joint together...
			}
			// Try swap too...
			r2.setPlokste(r1.m_iLeft, r1.m_iTop + r1.m_iHeight, r2.m_iHeight,
					r2.m_iWidth, false);
			// Check if placed in old way
			if (!checkIntersection(r2)) {
				r2.m_bUsed = true;
				return true;
			}
		}

		// If not, then restore and return false
		// Restore old r2 cooridnates
		r2.setPlokste(r2a.m_iLeft, r2a.m_iTop, r2a.m_iWidth, r2a.m_iHeight, false);
		// r2 was unplaced on entry, so restoring with false returns it to its entry state.
		return false;
	}

	/**
	 * Each element becomes a new Plokste, so moving patterns in one vector never moves them in
	 * another. The destination is cleared first, so it must not be the source.
	 */
	private void copyVector(java.util.Vector pSource, java.util.Vector pDestination) {
		// Simple Copy origPatterns to vPatterns array
		Plokste r1 = null;
		pDestination.removeAllElements();

		for (int i = 0; i < pSource.size(); i++) {
			r1 = (Plokste) pSource.elementAt(i);
			pDestination.addElement(new Plokste(r1.m_iLeft, r1.m_iTop, r1.m_iWidth,
					r1.m_iHeight, r1.ID, r1.m_bUsed));
		}
	}

	// Mix Vector by doing somethinsg with random...;o
	private static java.util.Random randomizer = null;

	/**
	 * Each pass swaps every index but the last with its mirror or its right neighbour at random.
	 * Passes repeat until neighbour swaps reach the size; for 4 patterns a pass averages 1.5, so
	 * about three passes.
	 */
	private void mixVector(java.util.Vector pPatterns) {
		int i = 0;
		// With fewer than two elements there is nothing to swap
		while (pPatterns.size() > 1 && i < pPatterns.size()) {
			for (int j = 0; j < pPatterns.size() - 1; j++) {
				Plokste r3 = (Plokste) pPatterns.elementAt(j);
				// Static, so one generator is shared by all workers.
				if (randomizer == null)
					randomizer = new Random();
				if (randomizer.nextBoolean()) {
					// Swap with the mirrored element
					pPatterns.setElementAt(
							pPatterns.elementAt(pPatterns.size() - 1 - j), j);
					pPatterns.setElementAt(r3, pPatterns.size() - 1 - j);
				} else {
					pPatterns.setElementAt(pPatterns.elementAt(j + 1), j);
					pPatterns.setElementAt(r3, j + 1);
					i++;
				}

			}
		}
	}

	/**
	 * Counts only placed patterns, in any given vector; calculateUsed always reads m_pPatterns.
	 */
	private int calculateArea(java.util.Vector pPatterns) {
		int iArea = 0;
		Plokste r1 = null;

		for (int i = 0; i < pPatterns.size(); i++) {

			r1 = (Plokste) pPatterns.elementAt(i);
			if (r1.m_bUsed) {
				// mm^2
				iArea += r1.getArea();
			}
		}

		return iArea;
	}

	// Counts the used patterns
	private int calculateUsed() {
		int iUsed = 0;
		Plokste r1 = null;

		for (int i = 0; i < m_pPatterns.size(); i++) {
			r1 = (Plokste) m_pPatterns.elementAt(i);
			if (r1.m_bUsed)
				iUsed++;
		}
		return iUsed;
	}
}
