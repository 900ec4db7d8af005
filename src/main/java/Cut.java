import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * Applet that reads a board size, a countdown and pattern sizes, then starts a worker thread that
 * packs the patterns while the timer runs.
 */
public class Cut extends Applet {
	// The Panel where all graphical outputs happen
	DrawingPanel pnlMain;

	// The Numeric Input Text fields
	JTextField txtHeight;
	JTextField txtWidth;
	JTextField txtTime;
	JTextArea txtData;
	// Finally, the String Output Area
	JScrollPane areaScrollPane;

	// The Two Container panels
	JPanel pnlRight;
	JPanel pnlSettings;

	JPanel pnlButtonsEXE;
	JPanel pnlButtons;
	JButton btnClear;
	JButton btnRun;
	JButton btnStop;

	JLabel lblStatus;
	/**
	 * The worker reads this timer to decide when to stop searching, and stops it itself when a
	 * search ends early.
	 */
	public javax.swing.Timer timer;
	static final int ONE_SECOND = 1000;

	/**
	 * Countdown value read when Run is pressed; written back into the Time field when the
	 * countdown ends or Stop is pressed.
	 */
	private int myTime;

	public void init() {

		this.setLayout(new BorderLayout(20, 20));

		// The main panel, where all graphics is presented
		pnlMain = new DrawingPanel();
		pnlMain.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setBackground(pnlMain.getBackground());
		this.add(pnlMain, BorderLayout.CENTER);
		// The RIGHT container for all mixed up Swing Components
		pnlRight = new JPanel();
		pnlRight.setLayout(new BoxLayout(pnlRight, BoxLayout.Y_AXIS));
		// The Settings for Heigth, Widht, Time
		pnlSettings = new JPanel();
		// Zero rows and two columns put each label beside its field, so components must be added
		// in pairs.
		pnlSettings.setLayout(new GridLayout(0, 2));
		pnlSettings.add(new JLabel("Height: "));
		txtHeight = new JTextField("100");
		pnlSettings.add(txtHeight);
		pnlSettings.add(new JLabel("Widht: "));
		txtWidth = new JTextField("100");
		pnlSettings.add(txtWidth);
		pnlSettings.add(new JLabel("Time: "));
		txtTime = new JTextField("2");
		pnlSettings.add(txtTime);
		pnlSettings.setMaximumSize(new Dimension(400, 300));

		pnlSettings.add(new JLabel(" "));
		pnlSettings.add(new JLabel(" "));
		pnlSettings.add(new JLabel("Size of patterns: "));
		pnlSettings.add(new JLabel(" xx ; yy"));

		// BoxLayout ignores the constraint; the order of adding sets the vertical position.
		pnlRight.add(pnlSettings, BorderLayout.EAST);
		// The Text area for string output!
		txtData = new JTextArea();
		// Automatic START New LINE when needed!
		txtData.setLineWrap(true);
		txtData.setWrapStyleWord(true);
		areaScrollPane = new JScrollPane(txtData);
		areaScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		pnlRight.add(areaScrollPane, BorderLayout.EAST);
		pnlRight.add(new JLabel(" "));
		// The clear Buttons
		pnlButtons = new JPanel();
		pnlButtons.setLayout(new FlowLayout());
		btnClear = new JButton("Clear patterns");
		pnlButtons.add(btnClear);
		pnlButtons.setMaximumSize(new Dimension(300, 100));
		pnlRight.add(pnlButtons);
		// The running buttons
		pnlButtonsEXE = new JPanel();
		pnlButtonsEXE.setLayout(new FlowLayout());
		btnRun = new JButton("Run");
		btnRun.setForeground(Color.green);
		btnStop = new JButton("Stop");
		btnStop.setForeground(Color.red);
		pnlButtonsEXE.add(btnRun);
		pnlButtonsEXE.add(btnStop);
		pnlButtonsEXE.setMaximumSize(new Dimension(300, 100));
		pnlRight.add(pnlButtonsEXE);
		// The Status bar
		lblStatus = new JLabel("Enter Size of Patterns and press Run..");
		// Finally add to CP!
		this.add(pnlRight, BorderLayout.EAST);
		this.add(lblStatus, BorderLayout.SOUTH);

		// Finally, place listeners to the buttons
		// so they would produce some output!
		btnRun.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				lblStatus.setText("Please wait...");
				// Create new thread where calculation will be made...
				initData();
			}
		});
		btnClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				txtData.setText("");
			}
		});

		btnStop.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Stopping the timer also ends the worker's loop, which then draws its best
				// layout.
				timer.stop();
				txtTime.setText(myTime + "");
			}
		});
		// Initialize the timer, to count the seconds...
		timer = new javax.swing.Timer(ONE_SECOND,
				new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// The field itself holds the countdown state; starting from 2 it shows 1,
						// then 0, which stops the timer.
						int currentTime = Integer.parseInt(txtTime.getText()
								.trim());
						txtTime.setText("" + (--currentTime));
						if (currentTime <= 0) {
							timer.stop();
							txtTime.setText(myTime + "");
						}
					}
				});
	}

	public void initData() {
		Vector pPatterns = new Vector();
		int left = 0;
		int top = 0;
		int bottom = 0;
		int right = 0;
		int width = 0;
		int height = 0;

		String s = new String();
		String token = new String();

		// Non-numeric text here throws out of the method before any worker starts.
		myTime = Integer.parseInt(txtTime.getText().trim());
		// Check & convert Height
		try {
			s = txtHeight.getText().trim();
			// An empty field leaves the value 0, which is then reported as bad.
			if (s.compareTo("") != 0)
				bottom = Integer.parseInt(s);
			if (bottom <= 0)
				throw new NumberFormatException();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(null, "Bad Heigth parameter!",
					"Error", JOptionPane.ERROR_MESSAGE);
		}

		// Check & convert Width
		try {
			s = txtWidth.getText().trim();
			if (s.compareTo("") != 0)
				right = Integer.parseInt(s);
			if (right <= 0)
				throw new NumberFormatException();
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(null, "Bad Widht parameter!",
					"Error", JOptionPane.ERROR_MESSAGE);
		}

		// Finally, read the Patterns data!
		try {
			// Each line holds "width;height"; trimming drops a trailing newline, so the last line
			// is handled after the loop.
			s = txtData.getText().trim();
			if (s.compareTo("") != 0) {
				int i;
				for (i = 0; i < s.length(); i++) {
					if (s.charAt(i) == '\n') {
						// A newline ends the height; a line without ';' reuses the previous line's
						// width.
						height = Integer.parseInt(token.trim());
						token = "";
						// The ID is the newline's index, so IDs are distinct; for "10;20\n30;40"
						// they are 5 and 11. The worker tells patterns apart only by ID.
						pPatterns.addElement(new Plokste(0, 0, width, height,
								i, false));
					} else {
						if (s.charAt(i) != ';')
							token += s.charAt(i);
						else {
							width = Integer.parseInt(token.trim());
							token = "";
						}
					}
				}
				height = Integer.parseInt(token.trim());
				token = "";
				pPatterns.addElement(new Plokste(0, 0, width, height, i, false));
			}
		} catch (NumberFormatException e) {
			// Patterns parsed before the bad line are kept, and the worker still starts with them.
			JOptionPane.showMessageDialog(null,
					"Mistake in Size of Patterns field", "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		// A bad Height or Width was reported above; no search runs on such a board.
		if (bottom <= 0 || right <= 0)
			return;
		worker myWorker = new worker(this, left, top, bottom, right, pPatterns);
		// The timer must be running before the worker starts, because the worker only keeps
		// searching while it runs.
		timer.start();
		myWorker.start();
	}

}
