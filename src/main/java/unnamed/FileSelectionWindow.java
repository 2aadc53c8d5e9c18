package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileSelectionWindow
        extends JFrame {
    private JTextField  inputField;
    private JTextField  outputField;
    private JButton     runButton;

    private ExtendedFileChooser inputChooser, outputChooser;

    private static final String[] strings;

    static {
        String[] decoded = new String[18];
        int count = decodeStrings("]+}\004l\027d{)i\024j\027*c,y\0318Qkx ~QlX\"g&l\0371\r\021w*c\027qP,d7b\001}Ev} ~\013:5\u007f\036hRp`,h\002\027G${\0248Tmz#d\026mEc`,b\0378Qkx \004Q=d\005\016]+}\004l\027d{)i\024j\r\"\tV7b\006kR,:k\tV7b\006kR,:k", 34, 70, decoded, 0);
        decodeStrings("7J\003w\0210\027\006D\031x\0279B\022L\001tX#\rTV\fg\035m\037$W\002a\035%\026\035@\0361\036>\016\021VM9Ry\022\006J\035t\n#\013\021VD\n\004W\002a\035%\026\035@\036\r;P\031a\r#B\022L\001tBw\023'@\001t\033#B\035K\035d\fw\004\033I\tt\n\0332J\001u\035%B7J\003w\0210\027\006D\031x\0279B#W\004e\035%\003&P\003\021\027J\003w\0210L\004W\002a\035%\026\035@\036\022(F\002\u007f\036>\005ZU\037~\b2\020\000L\bb\013ZU\037~\b2\020\000L\bb", 27, 38, decoded, count);
        strings = decoded;
    }

    // Reads length-prefixed chunks from the data, unmasks each one and stores it from the given index on
    private static int decodeStrings(String data, int firstLength, int key, String[] target, int index)
    {
        int position = 0;
        int length = firstLength;

        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int offset = 0;

            do {
                chars[offset] = (char) (chars[offset] ^ (key ^ maskFor(offset)));
                offset++;
            } while (offset < chars.length);

            target[index++] = new String(chars).intern();
            position += length;

            if (position >= data.length()) {
                return index;
            }

            length = data.charAt(position);
            position++;
        }
    }

    private static int maskFor(int offset)
    {
        switch (offset % 7) {
            case 0:
                return 82;
            case 1:
                return 3;
            case 2:
                return 75;
            case 3:
                return 55;
            case 4:
                return 94;
            case 5:
                return 113;
            default:
                return 68;
        }
    }

    public static void main(String[] args)
    {
        try {
            String path = new String();

            if (args.length > 0) {
                path = args[0];
            }

            new FileSelectionWindow(path)
                    .setVisible(true);
        }
        catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public FileSelectionWindow(String path)
    {
        setResizable(false);
        setTitle(strings[13]);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 190);

        JPanel contentPane = new JPanel();

        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

        setContentPane(contentPane);

        inputField = new JTextField();
        inputField.setColumns(10);

        JButton browseInputButton = new JButton(strings[7]);

        JLabel inputLabel = new JLabel(strings[0]);
        JLabel outputLabel = new JLabel(strings[8]);

        outputField = new JTextField();
        ObservableBase[] arr1 = PropertiesManager.initialize();
        outputField.setColumns(10);
        outputField.setText((new File(strings[15])).getAbsolutePath());

        JButton browseOutputButton = new JButton(strings[6]);

        runButton = new JButton(strings[14]);
        runButton.setEnabled(false);

        JButton exitButton = new JButton(strings[4]);

        inputChooser = new ExtendedFileChooser();
        inputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        inputChooser.setDialogTitle(strings[12]);

        outputChooser = new ExtendedFileChooser();
        outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        outputChooser.setDialogTitle(strings[3]);
        outputChooser.setFileFilter(new FileNameExtensionFilter(strings[9], strings[10]));
        outputChooser.setSelectedFile(new File(strings[1]));

        GroupLayout groupLayout = new GroupLayout(contentPane);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addGap(2)
                                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
                                                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(inputField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE)
                                                                        .addComponent(outputField, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
                                                                .addGap(18)
                                                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(browseOutputButton)
                                                                        .addComponent(browseInputButton)))
                                                        .addGroup(groupLayout.createSequentialGroup()
                                                                .addComponent(runButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                                .addComponent(exitButton, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE))))
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(inputLabel))
                                        .addGroup(groupLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(outputLabel)))
                                .addContainerGap()));

        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                                .addComponent(inputLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(inputField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(browseInputButton))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(outputLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(outputField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(browseOutputButton))
                                .addGap(7)
                                .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(exitButton)
                                        .addComponent(runButton))
                                .addContainerGap(32, Short.MAX_VALUE)));

        contentPane.setLayout(groupLayout);

        browseInputButton.addActionListener(e -> {
            chooseInputFile();
        });

        browseOutputButton.addActionListener(e -> {
            chooseOutputFile();
        });

        runButton.addActionListener(e -> {
            DirectoryScanner.scanDirectory(inputField.getText());
            ConfigLoader.applyReplacements();
            ConfigWriter.write(PropertiesManager.createConfigFile(outputField.getText()));
            (new ProgressDialog(new File(outputField.getText()), this))
                    .setVisible(true);
        });

        exitButton.addActionListener(e -> {
            setVisible(false);
            System.exit(2);
        });

        if (!path.equals("")) {
            inputField.setText(path);
            Log.logger.info(strings[5] + inputField.getText());

            String absolute = new File(inputField.getText()).getAbsolutePath();
            outputField.setText(absolute.substring(0, absolute.lastIndexOf(File.separatorChar)) + strings[16].replace('\\', File.separatorChar));
            Log.logger.info(strings[11] + outputField.getText());

            runButton.setEnabled(true);
        }

        if (arr1 == null) {
            ObservableBase.setFlags(new int[3]);
        }
    }

    private void chooseInputFile()
    {
        int result = inputChooser.showOpenDialog(this);
        requestFocus();

        switch (result) {
            case JFileChooser.APPROVE_OPTION: {
                if (inputChooser.getSelectedFile() != null) {
                    inputField.setText(inputChooser.getSelectedFile().getAbsolutePath());

                    if (!inputField.getText().equals("") && !outputField.getText().equals("")) {
                        runButton.setEnabled(true);
                    }
                }
                break;
            }

            case JFileChooser.CANCEL_OPTION: {
                break;
            }
        }
    }

    private void chooseOutputFile()
    {
        int result = outputChooser.showOpenDialog(this);
        requestFocus();

        switch (result) {
            case JFileChooser.APPROVE_OPTION: {
                if (outputChooser.getSelectedFile() != null) {
                    outputField.setText(outputChooser.getSelectedFile().getAbsolutePath());

                    if (!outputField.getText().endsWith(strings[17])) {
                        outputField.setText(outputField.getText() + strings[2]);
                    }

                    if (!inputField.getText().equals("") && !outputField.getText().equals("")) {
                        runButton.setEnabled(true);
                    }
                }
                break;
            }

            case JFileChooser.CANCEL_OPTION:
                break;
        }
    }
}
