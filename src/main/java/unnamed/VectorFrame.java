/*
 * Builds a Swing window where a file dropped onto the path field is read into one set of
 * dimensions and three camera vectors, whose x, y and z values fill four rows of text fields.
 * Pressing the action button passes the three cameras to Environment.toAxisAngle and writes the
 * loaded dimensions and the resulting axis and angle into a results panel. Layout constraints,
 * label texts, font names and number formats all come from the STRINGS table, which a static
 * initializer fills once when the class loads, before any constructor runs. The fields dimensions,
 * secondCamera, thirdCamera and fourthCamera are shared state: loadFile sets them and
 * refreshDerived reads them, so a file has to be loaded before the action button has values to
 * work from.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

import geometry.Camera;
import geometry.Dimensions;

/**
 * Frame that loads vector values from a dropped file and shows the
 * rotation axis and angle derived from them.
 */
public class VectorFrame extends JFrame {

	/** The content panel for the JFrame. */
	private javax.swing.JPanel contentPanel;

	/**
	 * Holds the absolute path of the dropped file; loadFile reads the path back from this field's
	 * text rather than from the dropped File object.
	 */
	private JTextField fileField;
	private javax.swing.JTextField secondX;
	private javax.swing.JTextField secondY;
	private javax.swing.JTextField secondZ;
	private javax.swing.JPanel thirdPanel;
	private javax.swing.JLabel secondLabel;
	private javax.swing.JLabel thirdLabel;
	private javax.swing.JTextField thirdX;
	private javax.swing.JTextField thirdY;
	private javax.swing.JTextField thirdZ;
	private javax.swing.JPanel fourthPanel;
	private javax.swing.JLabel fourthLabel;
	private javax.swing.JTextField fourthX;
	private javax.swing.JTextField fourthY;
	private javax.swing.JTextField fourthZ;
	/**
	 * The first row shows the loaded dimensions, and the second to fourth rows show the second,
	 * third and fourth cameras, each as x, y, z.
	 */
	private javax.swing.JPanel firstPanel;
	private javax.swing.JLabel firstLabel;
	private javax.swing.JTextField firstX;
	private javax.swing.JTextField firstY;
	private javax.swing.JTextField firstZ;
	private javax.swing.JPanel valuesPanel;
	private JButton firstButton;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton secondButton;
	private JPanel actionPanel;
	private JButton actionButton;
	private JButton otherButton;
	private JPanel resultPanel;
	private JPanel dimensionsPanel;
	private JLabel dimensionsLabel;
	private JTextField dimX;
	private JTextField dimY;
	private JTextField dimZ;
	private JPanel axisPanel;
	private JLabel axisLabel;
	private JTextField axisX;
	private JTextField axisY;
	private JTextField axisZ;
	private JPanel anglePanel;
	private JLabel angleLabel;
	private JTextField angleField;
	private JLabel statusLabel;
	private JTextField statusField;

	/**
	 * Stays null until loadFile succeeds; the same holds for the three cameras below.
	 */
	private Dimensions dimensions;
	private Camera secondCamera;
	private Camera thirdCamera;
	private Camera fourthCamera;
	/**
	 * refreshDerived points this at the same object as dimensions rather than a copy.
	 */
	private Dimensions displayDimensions = new Dimensions();
	/**
	 * Reused on every press of the action button; refreshDerived zeroes it first so an empty
	 * result never shows a previous axis.
	 */
	private Camera axisCamera = new Camera();
	private double angle = 0;

	/**
	 * Every layout string, label text, font name and format used in the constructor and the
	 * loaders is looked up here by a fixed index.
	 */
	private static final String[] STRINGS;

	// Unpacks the encoded layout constraints and label texts.
	static {
		// The two packed blocks together must yield no more than 54 parts, or unpack writes past
		// the end of this array.
		String[] strings = new String[54];
		// The first block starts at index 0 with a first part 14 chars long and key 98; the
		// returned count is the next free index.
		int count = unpack(strings, 0, "\006gH\0242z^U.C\n}=\006\006>eV\027e\027\016\006gH\0242z^T.C\n}=\006\030>:\024\bj\027%\002pK\017O\021\031\027mS%I-\f\nuy\006<\"E\000{9\b\006gH\0242z^U\030>:\024\bj\027%\002pK\017O\021\031\027mS%I-\f\nuy\016\006gH\0242z^W.C\n}=\006\002>_\006!kE\024}-\020>_\u007f%I\027%8Yy#O\021#>_\0076vE\fg9D\0046k^\035\016\006gH\0242y^U.C\n}=\006\f>eV\027e\027%\002pK\017O\016\006gH\0242z^T.C\n}=\006\b\006gH\0242z^U\b\flW\035f9^U\006>eV\027e\027\005$lC\024w\005#kH\035(\b\006gH\0242z^U\016\006gH\0242z^T.C\n}=\006\016\006gH\0242z^U.C\n}=\006\006>_\u007f%I\027\002>_\016\006gH\0242x^U.C\n}=\006\b\006gH\0242z^S\004@,\027\036\b>_\u007f%I\027%8\016\006gH\0242y^U.C\n}=\006\016\006gH\0242z^V.C\n}=\006\b\006gH\0242z^U\n!kI\035|9\027\nlW\f>:\024\bj\027%\002pK\017O\016\006gH\0242z^R.C\n}=\006\004$zM\013\f>eV\027e\027%\002pK\017O\b\006gH\0242z^U\b\flW\035f9^U\006!kE\024}-", 14, 98);
		// The second block continues at that index with a first part 13 chars long and key 126, so
		// the two blocks fill one contiguous run of entries.
		unpack(strings, count, "\032{T\b.fBL2_\026a!\016\032{T\b.dBI2_\026a!\032\016\032{T\b.fBI2_\026a!\032\016\032{T\b.gBI2_\026a!\032\016\032{T\b.fBM2_\026a!\032\004\\0\013\002\r\032{T\b.fBK2_\026a!\006\"yJ\013y\013\002\"C\016\032{T\b.fBJ2_\026a!\032\006#>Y\034g%\016\032{T\b.fBK2_\026a!\032\006!>Y\034g%", 13, 126);
		STRINGS = strings;
	}

	/**
	 * Splits a packed block into its length-prefixed parts, decodes each and
	 * stores them from the given position on.
	 */
	private static int unpack(String[] target, int count, String packed, int firstLength, int key) {
		// After each part, the next single char of packed gives the length of the following part.
		// For example, with firstLength 2 and packed "ab\003cde", it stores "ab", reads 3, stores
		// "cde", reaches position 6 and returns count plus 2. Each part must hold at least one
		// char, because decode touches index 0 before it checks the length.
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			// The loop stops once pos reaches or passes the end, so a block does not end with a
			// length char.
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Each char is XORed with key XOR a mask chosen by its position modulo 7 from a fixed cycle of
	 * seven values; because XOR undoes itself, applying decode twice with the same key returns the
	 * input. For example, the char at index 8 uses mask 96, since 8 % 7 is 1.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 26;
				break;
			case 4:
				mask = 112;
				break;
			case 5:
				mask = 40;
				break;
			default:
				mask = 28;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	/**
	 * Starts the frame on the event dispatch thread.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		// main returns at once; the AppStarter Runnable runs later on the event dispatch thread,
		// where Swing components are meant to be created.
		EventQueue.invokeLater(new AppStarter());
	}

	/**
	 * Creates the frame and its controls.
	 */
	public VectorFrame() {
		// Closing the window ends the whole JVM, not just this frame.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 552);
		contentPanel = new javax.swing.JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// Read before any layout is built; its only use is the null check at the end of the
		// constructor.
		String info = AppInfo.getInfo();
		// MigLayout takes layout, column and row constraints in that order.
		contentPanel.setLayout(new MigLayout("", STRINGS[1],
				STRINGS[10]));
		{
			JLabel lblFile = new JLabel(STRINGS[20]);
			contentPanel.add(lblFile, STRINGS[38]);
		}
		{
		fileField = new JTextField();
		contentPanel.add(fileField, STRINGS[15]);
		fileField.setColumns(10);
		// The callback receives the dropped files as an array and hands them to loadDroppedFile.
		new FileDropTarget(fileField, true, files -> { loadDroppedFile(files); });
		}
		
		// Holds the four rows of loaded values, one sub-panel per row.
		valuesPanel = new JPanel();
		contentPanel.add(valuesPanel, STRINGS[47]);
		valuesPanel.setLayout(new MigLayout("", STRINGS[48],
				STRINGS[29]));
		{
			firstPanel = new JPanel();
			valuesPanel.add(firstPanel, STRINGS[23]);
			firstPanel.setLayout(new MigLayout(
					STRINGS[17], STRINGS[6],
					STRINGS[49]));
			{
				firstLabel = new JLabel(STRINGS[33]);
				firstPanel.add(firstLabel, STRINGS[16]);
			}
			{
				firstX = new JTextField();
				firstX.setHorizontalAlignment(SwingConstants.TRAILING);
				firstX.setColumns(10);
				firstPanel.add(firstX, STRINGS[44]);
			}
			{
				firstY = new JTextField();
				firstY.setHorizontalAlignment(SwingConstants.TRAILING);
				firstY.setColumns(10);
				firstPanel.add(firstY, STRINGS[26]);
			}
			{
				firstZ = new JTextField();
				firstZ.setHorizontalAlignment(SwingConstants.TRAILING);
				firstZ.setColumns(10);
				firstPanel.add(firstZ, STRINGS[13]);
			}
		}
		{
			// Unlike the other rows, this panel lives only in a local variable and is not kept in
			// a field.
			javax.swing.JPanel secondPanel = new javax.swing.JPanel();
			valuesPanel.add(secondPanel, STRINGS[2]);
			secondPanel.setLayout(new MigLayout(
					STRINGS[39], STRINGS[3],
					STRINGS[8]));
			{
				secondLabel = new javax.swing.JLabel(STRINGS[53]);
				secondPanel.add(secondLabel, STRINGS[32]);
			}
			{
				secondX = new javax.swing.JTextField();
				secondX.setHorizontalAlignment(SwingConstants.TRAILING);
				secondPanel.add(secondX, STRINGS[44]);
				secondX.setColumns(10);
			}
			{
				secondY = new javax.swing.JTextField();
				secondY.setHorizontalAlignment(SwingConstants.TRAILING);
				secondPanel.add(secondY, STRINGS[42]);
				secondY.setColumns(10);
			}
			{
				secondZ = new javax.swing.JTextField();
				secondZ.setHorizontalAlignment(SwingConstants.TRAILING);
				secondPanel.add(secondZ, STRINGS[30]);
				secondZ.setColumns(10);
			}
		}
		{
			thirdPanel = new JPanel();
			valuesPanel.add(thirdPanel, STRINGS[7]);
			// The second, third and fourth rows share the same three constraint strings, so they
			// lay out alike.
			thirdPanel.setLayout(new MigLayout(
					STRINGS[39], STRINGS[3],
					STRINGS[8]));
			{
				thirdLabel = new JLabel(STRINGS[4]);
				thirdPanel.add(thirdLabel, STRINGS[5]);
			}
			{
				thirdX = new javax.swing.JTextField();
				thirdX.setHorizontalAlignment(SwingConstants.TRAILING);
				thirdX.setColumns(10);
				thirdPanel.add(thirdX, STRINGS[44]);
			}
			{
				thirdY = new javax.swing.JTextField();
				thirdY.setHorizontalAlignment(SwingConstants.TRAILING);
				thirdY.setColumns(10);
				thirdPanel.add(thirdY, STRINGS[42]);
			}
			{
				thirdZ = new javax.swing.JTextField();
				thirdZ.setHorizontalAlignment(SwingConstants.TRAILING);
				thirdZ.setColumns(10);
				thirdPanel.add(thirdZ, STRINGS[30]);
			}
		}
		{
			fourthPanel = new JPanel();
			valuesPanel.add(fourthPanel, STRINGS[50]);
			fourthPanel.setLayout(new MigLayout(
					STRINGS[39], STRINGS[3],
					STRINGS[8]));
			{
				fourthLabel = new JLabel(STRINGS[51]);
				fourthPanel.add(fourthLabel, STRINGS[21]);
			}
			{
				fourthX = new javax.swing.JTextField();
				fourthX.setHorizontalAlignment(SwingConstants.TRAILING);
				fourthX.setColumns(10);
				fourthPanel.add(fourthX, STRINGS[44]);
			}
			{
				fourthY = new javax.swing.JTextField();
				fourthY.setHorizontalAlignment(SwingConstants.TRAILING);
				fourthY.setColumns(10);
				fourthPanel.add(fourthY, STRINGS[42]);
			}
			{
				fourthZ = new javax.swing.JTextField();
				fourthZ.setHorizontalAlignment(SwingConstants.TRAILING);
				fourthZ.setColumns(10);
				fourthPanel.add(fourthZ, STRINGS[30]);
			}
		}
		
		{
		buttonPanel = new javax.swing.JPanel();
		contentPanel.add(buttonPanel, STRINGS[31]);
			buttonPanel.setLayout(new MigLayout("",
					STRINGS[37], STRINGS[8]));
			{
				// Shows no text; only its font, bold at size 16, is set here.
				firstButton = new JButton("");
				firstButton.setFont(new java.awt.Font(STRINGS[40],
					 Font.BOLD, 16));
				buttonPanel.add(firstButton, STRINGS[0]);
				}
			{
				secondButton = new javax.swing.JButton("");
				secondButton.setFont(new Font(STRINGS[9],
					 Font.BOLD, 16));
				buttonPanel.add(secondButton, STRINGS[44]);
				}
			}
		
		{
			actionPanel = new JPanel();
			contentPanel.add(actionPanel, STRINGS[45]);
			actionPanel.setLayout(new MigLayout("",
					STRINGS[14], STRINGS[8]));
			{
				actionButton = new JButton("");
				// The listener runs on the event dispatch thread, so refreshDerived can update the
				// text fields directly.
				actionButton.addActionListener( e -> { refreshDerived(); } );
				actionButton.setFont(new Font(STRINGS[9],
					 Font.BOLD, 16));
				actionPanel.add(actionButton, STRINGS[0]);
			}
			{
				otherButton = new JButton("");
				otherButton.setFont(new Font(STRINGS[9], Font.BOLD, 16));
				actionPanel.add(otherButton, STRINGS[44]);
			}
		}
		
		
		{
			// Holds the dimensions, axis and angle outputs that refreshDerived fills.
			resultPanel = new JPanel();
			contentPanel.add(resultPanel, STRINGS[41]);
			resultPanel.setLayout(new MigLayout("",
					STRINGS[18], STRINGS[24]));
			{
				dimensionsPanel = new JPanel();
				resultPanel.add(dimensionsPanel, STRINGS[43]);
				dimensionsPanel
						.setLayout(new MigLayout("", STRINGS[3],
								STRINGS[25]));
				{
					dimensionsLabel = new JLabel(STRINGS[12]);
					dimensionsPanel.add(dimensionsLabel, STRINGS[21]);
				}
				{
					dimX = new JTextField();
					dimX.setHorizontalAlignment(SwingConstants.TRAILING);
					dimX.setColumns(10);
					dimensionsPanel.add(dimX, STRINGS[44]);
				}
				{
					dimY = new JTextField();
					dimY.setHorizontalAlignment(SwingConstants.TRAILING);
					dimY.setColumns(10);
					dimensionsPanel.add(dimY, STRINGS[42]);
				}
				{
					dimZ = new JTextField();
					dimZ.setHorizontalAlignment(SwingConstants.TRAILING);
					dimZ.setColumns(10);
					dimensionsPanel.add(dimZ, STRINGS[30]);
				}
			}
			{
				axisPanel = new JPanel();
				resultPanel.add(axisPanel, STRINGS[22]);
				axisPanel.setLayout(new MigLayout("",
						STRINGS[3], STRINGS[8]));
				{
					axisLabel = new JLabel(STRINGS[36]);
					axisPanel.add(axisLabel, STRINGS[21]);
				}
				{
					axisX = new JTextField();
					axisX.setHorizontalAlignment(SwingConstants.TRAILING);
					axisX.setColumns(10);
					axisPanel.add(axisX, STRINGS[44]);
				}
				{
					axisY = new JTextField();
					axisY.setHorizontalAlignment(SwingConstants.TRAILING);
					axisY.setColumns(10);
					axisPanel.add(axisY, STRINGS[42]);
				}
				{
					axisZ = new JTextField();
					axisZ.setHorizontalAlignment(SwingConstants.TRAILING);
					axisZ.setColumns(10);
					axisPanel.add(axisZ, STRINGS[30]);
				}
			}
			{
				anglePanel = new JPanel();
				resultPanel.add(anglePanel, STRINGS[52]);
				anglePanel.setLayout(new MigLayout("",
						STRINGS[34], STRINGS[8]));
				{
					angleLabel = new JLabel(STRINGS[19]);
					anglePanel.add(angleLabel, STRINGS[21]);
				}
				{
					angleField = new JTextField();
					angleField.setHorizontalAlignment(SwingConstants.TRAILING);
					angleField.setColumns(10);
					anglePanel.add(angleField, STRINGS[44]);
				}
			}
		}
		{
			// Status label and field sit at the bottom of the content panel.
			statusLabel = new JLabel(STRINGS[11]);
			contentPanel.add(statusLabel, STRINGS[27]);
		}
		{
			statusField = new JTextField();
			statusField.setColumns(10);
			contentPanel.add(statusField, STRINGS[35]);
		}
		if (info == null) { int[] flags = new int[4]; ObservableBase.setFlags(flags); }
	}
	
	/**
	 * Only the first dropped file is used; an empty array or a path that no longer exists leaves
	 * the field and the loaded values unchanged.
	 */
	private void loadDroppedFile(File[] files) {
		if (files.length > 0) {
			File file = files[0];
			if (file.exists()) {
				String name = file.getAbsolutePath();
				// Writing the path into the field first matters, because loadFile takes its file
				// name from that text.
				fileField.setText(name);
				loadFile();
			}
		}
	}

	/**
	 * Loads the file named in the file field and shows its values.
	 */
	private boolean loadFile() {
		boolean result = true;
		String filename = fileField.getText();
		// A path that does not exist skips loading silently and keeps any values from an earlier
		// file.
		File file = new File(filename);
		if (file.exists()) {
			// Element4 reads the file at this path; the second argument is passed as null.
			Element4 result4 = new Element4(file.toPath(), null);
			
			if (result4 != null) {
				// Each raw value from the file is converted into the geometry types before it is
				// stored and displayed.
				dimensions = CoordinateConverter.toDimensions(result4.getDimensions());
				secondCamera = CoordinateConverter.toCamera(result4.getSecondCamera());
				fourthCamera = CoordinateConverter.toCamera(result4.getFourthCamera());
				thirdCamera = CoordinateConverter.toCamera(result4.getThirdCamera());
				// Every displayed number goes through the same format string, STRINGS[28], so all
				// fields show the same layout.
				firstX.setText(String.format(STRINGS[28], dimensions.x));
				firstY.setText(String.format(STRINGS[28], dimensions.y));
				firstZ.setText(String.format(STRINGS[28], dimensions.z));
				secondX.setText(String.format(STRINGS[28], secondCamera.x));
				secondY.setText(String.format(STRINGS[28], secondCamera.y));
				secondZ.setText(String.format(STRINGS[28], secondCamera.z));
				thirdX.setText(String.format(STRINGS[28], thirdCamera.x));
				thirdY.setText(String.format(STRINGS[28], thirdCamera.y));
				thirdZ.setText(String.format(STRINGS[28], thirdCamera.z));
				fourthX.setText(String.format(STRINGS[28], fourthCamera.x));
				fourthY.setText(String.format(STRINGS[28], fourthCamera.y));
				fourthZ.setText(String.format(STRINGS[28], fourthCamera.z));
			}
		}
		return result;
	}
	
	private void refreshDerived() {
		// derive the rotation axis and angle from the three loaded vectors.
		axisCamera.x = 0;
		axisCamera.y = 0;
		axisCamera.z = 0;
		angle = 0;

		// The cameras are passed in the order second, third, fourth; changing this order changes
		// the axis and angle the method computes.
		AxisAngle4d data = Environment.toAxisAngle(secondCamera, thirdCamera, fourthCamera);
		if (data != null) {
			// The axis components and the angle are copied from the library AxisAngle4d into this
			// frame's own fields.
			axisCamera.x = data.x;
			axisCamera.y = data.y;
			axisCamera.z = data.z;
			angle = data.angle;
		}
		
		// The displayed dimensions come straight from the last loaded file, not from anything
		// toAxisAngle returns.
		displayDimensions = dimensions;
		// The x value uses format STRINGS[46], while y, z, the angle and the axis all use
		// STRINGS[28].
		dimX.setText(String.format(STRINGS[46], displayDimensions.x));
		dimY.setText(String.format(STRINGS[28], displayDimensions.y));
		dimZ.setText(String.format(STRINGS[28], displayDimensions.z));
		angleField.setText(String.format(STRINGS[28], angle));
		axisX.setText(String.format(STRINGS[28], axisCamera.x));
		axisY.setText(String.format(STRINGS[28], axisCamera.y));
		axisZ.setText(String.format(STRINGS[28], axisCamera.z));
	}
}
