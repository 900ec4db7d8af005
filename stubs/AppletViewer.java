import javax.swing.JFrame;

/**
 * Stand-in for the applet host (a browser's Java plug-in or appletviewer), which this JDK no longer
 * has: it creates the Cut applet, calls init() and start() and shows it in a window. Nothing more.
 */
public class AppletViewer {
	public static void main(String[] args) {
		Cut applet = new Cut();
		JFrame frame = new JFrame("Cut");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.setSize(900, 600);
		applet.init();
		applet.start();
		frame.setVisible(true);
	}
}
