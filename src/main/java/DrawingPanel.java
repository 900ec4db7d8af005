/*
 * Draws the cutting board: a light-gray grid every 10 pixels, a red outline of the board centered
 * in the panel, and each placed pattern as a dark-gray border with a light-gray fill. setValues
 * stores the board bounds, refills the pattern list, then calls repaint, so paintComponent draws
 * from the latest list.
 */
import java.awt.Color;
import java.awt.Graphics;

class DrawingPanel extends javax.swing.JPanel {

	int m_iLeft;
	int m_iTop;
	int m_iBottom;
	int m_iRight;

	java.util.Vector m_pPatterns; // Vector of Ploksted

	public DrawingPanel() {
		super();
		m_pPatterns = new java.util.Vector();
		this.m_iLeft = 0;
		this.m_iTop = 0;
		this.m_iBottom = 0;
		this.m_iRight = 0;
	}

	public void setValues(int left, int top, int bottom, int right,
			java.util.Vector pPatterns) {
		this.m_iLeft = left;
		this.m_iTop = top;
		this.m_iBottom = bottom;
		this.m_iRight = right;

		// Emptying first means patterns from a previous run are not drawn alongside the new ones.
		this.m_pPatterns.removeAllElements();

		for (int i = 0; i < pPatterns.size(); i++) {
			this.m_pPatterns.add(pPatterns.elementAt(i));
		}
		this.repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Color b = g.getColor();
		int i;
		// Draw first strips...
		g.setColor(Color.lightGray);

		for (i = 0; i < this.getSize().height; i += 10) {
			g.drawLine(0, i, this.getSize().width, i);
		}

		for (i = 0; i < this.getSize().width; i += 10) {
			g.drawLine(i, 0, i, this.getSize().height);
		}

		int panelWidth = this.getWidth();
		int panelHeight = this.getHeight();

		// Centers the board; for example, a 400-pixel-wide panel and a 100-wide board give baseX
		// 150.
		int baseX = (panelWidth / 2) - (m_iRight / 2);
		int baseY = (panelHeight / 2) - (m_iBottom / 2);

		g.setColor(Color.red);
		if ((m_iRight > 0) && (m_iBottom > 0))
			g.drawRect(baseX - 1, baseY - 1, m_iRight + 2, m_iBottom + 2);
		g.setColor(b);

		for (i = 0; i < m_pPatterns.size(); i++) {

			Plokste r1 = (Plokste) m_pPatterns.elementAt(i);

			// Patterns left unplaced are skipped.
			if (r1.m_bUsed) {
				// set color
				Color a = g.getColor();
				g.setColor(Color.darkGray);
				// draw the border
				g.drawRect(baseX + r1.m_iLeft, baseY + r1.m_iTop, r1.m_iWidth,
						r1.m_iHeight);
				g.setColor(Color.lightGray);
				// fill the rectangle
				g.fillRect(baseX + r1.m_iLeft + 1, baseY + r1.m_iTop + 1,
						r1.m_iWidth - 1, r1.m_iHeight - 1);
				g.setColor(a);
			}
		}
	}

}
