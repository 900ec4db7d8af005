/*
 * Drives the Cut applet through its Swing components as a user would, then checks the status
 * label, the panel's board bounds and where each pattern was placed. The helpers build an
 * initialised applet with filled-in fields, click buttons on the event thread, and wait for the
 * worker threads and the queued layout. Error paths use invokeLater, so the modal dialog cannot
 * block the test thread while dialogMessage reads and closes each dialog in turn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Works the applet as its host and a user would: init(), the fields, then the buttons on the event
 * thread. Needs a display (xvfb-run).
 */
public class CutTest {

	/**
	 * The texts go in only after init(), so they replace whatever init() put in the fields.
	 */
	static Cut cut(String height, String width, String time, String patterns) {
		Cut c = new Cut();
		c.init();
		c.txtHeight.setText(height);
		c.txtWidth.setText(width);
		c.txtTime.setText(time);
		c.txtData.setText(patterns);
		return c;
	}

	static void click(javax.swing.JButton button) throws Exception {
		// invokeAndWait returns only after the click's listener has run on the event thread.
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	/**
	 * Waits for the click under way on the event thread, then for every worker thread to end, then
	 * for the layout it handed to the event thread.
	 */
	static void awaitWorkers() throws Exception {
		// An empty task only queues behind earlier events, so when it returns, the click has
		// started its workers.
		SwingUtilities.invokeAndWait(() -> {
		});
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof worker)
				t.join(10000);
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Waits for the modal error dialog, returns its message and closes it. */
	static Object dialogMessage() throws Exception {
		// 500 polls of 20 ms give the dialog about 10 seconds to appear.
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// The message is read from the JOptionPane, the first component in the
					// dialog's content pane.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(w::dispose);
					return pane.getMessage();
				}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Only patterns marked used count, so the sum is the area actually placed on the board.
	 */
	static int placedArea(Cut c) {
		int area = 0;
		for (Object o : c.pnlMain.m_pPatterns)
			if (((Plokste) o).m_bUsed)
				area += ((Plokste) o).getArea();
		return area;
	}

	@Test
	public void runPacksAllPatternsWithinWidthAndHeight() throws Exception {
		Cut c = cut("60", "200", "2", "50;30\n20;40\n150;10\n80;20");
		click(c.btnRun);
		awaitWorkers();
		assertEquals("All patterns were used.", c.lblStatus.getText());
		assertEquals(200, c.pnlMain.m_iRight);
		assertEquals(60, c.pnlMain.m_iBottom);
		Vector v = c.pnlMain.m_pPatterns;
		assertEquals(4, v.size());
		for (int i = 0; i < v.size(); i++) {
			Plokste p = (Plokste) v.elementAt(i);
			assertTrue(p.m_bUsed);
			assertTrue(p.m_iLeft >= 0 && p.m_iLeft + p.m_iWidth <= 200);
			assertTrue(p.m_iTop >= 0 && p.m_iTop + p.m_iHeight <= 60);
			for (int j = i + 1; j < v.size(); j++) {
				Plokste q = (Plokste) v.elementAt(j);
				// The strict comparisons let patterns share an edge, and only a true overlap
				// fails.
				assertFalse(p.m_iLeft < q.m_iLeft + q.m_iWidth && q.m_iLeft < p.m_iLeft + p.m_iWidth
						&& p.m_iTop < q.m_iTop + q.m_iHeight && q.m_iTop < p.m_iTop + p.m_iHeight);
			}
		}
	}

	@Test
	public void runFillsTheBoard() throws Exception {
		Cut c = cut("100", "100", "2", "100;50\n50;100");
		click(c.btnRun);
		awaitWorkers();
		assertEquals("All area was filled.", c.lblStatus.getText());
		// 100·50 + 50·100 = 10000, the whole 100 by 100 board.
		assertEquals(10000, placedArea(c));
	}

	@Test
	public void countdownEndsASearchThatCannotFinish() throws Exception {
		// A 200-long piece cannot fit a 100 by 100 board either way round, so only the 30 by 30
		// piece fills it (900 units) until the 1-second limit ends the search.
		Cut c = cut("100", "100", "1", "30;30\n200;10");
		click(c.btnRun);
		awaitWorkers();
		assertEquals("Done. Filled area is 900 units.", c.lblStatus.getText());
		assertEquals(900, placedArea(c));
		assertEquals("1", c.txtTime.getText());
	}

	@Test
	public void stopEndsALongSearch() throws Exception {
		Cut c = cut("100", "100", "1000", "30;30\n200;10");
		click(c.btnRun);
		// The pause lets the search start before Stop is pressed.
		Thread.sleep(300);
		long start = System.currentTimeMillis();
		click(c.btnStop);
		awaitWorkers();
		// Stop has to end the run in well under the 1000 in the time field.
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertEquals("Done. Filled area is 900 units.", c.lblStatus.getText());
		assertEquals("1000", c.txtTime.getText());
	}

	@Test
	public void clearEmptiesThePatterns() throws Exception {
		Cut c = cut("100", "100", "2", "10;10\n20;20");
		click(c.btnClear);
		assertEquals("", c.txtData.getText());
	}

	@Test
	public void badBoardSizeIsReported() throws Exception {
		Cut c = cut("", "x", "1", "10;10");
		// Both fields are bad, so two dialogs come in order, height first.
		SwingUtilities.invokeLater(() -> c.btnRun.doClick());
		assertEquals("Bad Heigth parameter!", dialogMessage());
		assertEquals("Bad Widht parameter!", dialogMessage());
		awaitWorkers();
	}

	@Test
	public void badPatternLineKeepsThePatternsBeforeIt() throws Exception {
		// The second line fails to parse, and only the 30 by 30 pattern before it is kept (900
		// units).
		Cut c = cut("100", "100", "2", "30;30\n2x;10\n40;40");
		SwingUtilities.invokeLater(() -> c.btnRun.doClick());
		assertEquals("Mistake in Size of Patterns field", dialogMessage());
		awaitWorkers();
		assertEquals("All patterns were used.", c.lblStatus.getText());
		assertEquals(1, c.pnlMain.m_pPatterns.size());
		assertEquals(900, placedArea(c));
	}

	@Test
	public void panelDrawsBoardFrameAndPlacedPattern() {
		DrawingPanel panel = new DrawingPanel();
		panel.setSize(200, 100);
		Vector v = new Vector();
		v.add(new Plokste(10, 5, 20, 10, 1, true));
		panel.setValues(0, 0, 40, 60, v);
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		// Board 60 across and 40 down, centred: its corner at (70, 30), the frame one pixel out.
		assertEquals(Color.red.getRGB(), img.getRGB(69, 45));
		assertEquals(Color.red.getRGB(), img.getRGB(131, 45));
		assertEquals(Color.red.getRGB(), img.getRGB(100, 29));
		assertEquals(Color.darkGray.getRGB(), img.getRGB(80, 41));
		assertEquals(Color.lightGray.getRGB(), img.getRGB(85, 41));
		assertEquals(panel.getBackground().getRGB(), img.getRGB(85, 49));
	}
}
