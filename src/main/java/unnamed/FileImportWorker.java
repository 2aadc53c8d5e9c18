package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.util.List;

import javax.swing.SwingWorker;

public class FileImportWorker extends SwingWorker<Object, String> {

    private List<Result> results = null;
    private File file;
    final ImportOwner owner;
    private String key = "";
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "6iS\0011\017EtF\026(o|\fpB\0347h9\001\r,pB\0347h|\003|[\037 x\006!tS\037*{\013EtF\026(o|\027xS\027";
        int packedLength = "6iS\0011\017EtF\026(o|\fpB\0347h9\001\r,pB\0347h|\003|[\037 x\006!tS\037*{\013EtF\026(o|\027xS\027".length();
        char partLength = '\u0005';
        int pos = -1;
        int key = 105;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 53;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                strings = decoded;
                break;
            }
            // The second block is decoded with another key
            packed = "\"~L\0229fr\033aS\0329w!\0303O\t*`&\016w\022\006/z]\021$u";
            packedLength = "\"~L\0229fr\033aS\0329w!\0303O\t*`&\016w\022\006/z]\021$u".length();
            partLength = '\u0018';
            pos = -1;
            key = 103;
            lastBlock = true;
        }
    }

    public FileImportWorker(ImportOwner owner, List list, File file, String key) {
        super();
        this.owner = owner;
        this.file = file;
        this.key = key;
    }

    @Override
    protected Object doInBackground() throws Exception {
        publish(strings[0]);
        owner.importing = true;
        results = owner.loadFile(file, null, key, this::updateProgress);
        return results;
    }

    @Override
    protected void process(List<String> chunks) {
        System.out.println(strings[5]);
        owner.progressPanel.setVisible(true);
        owner.progressPanel.setBusy(true);
    }

    private void updateProgress(Float firstProportion, Integer subProportion) {
        owner.showProgress(owner.progressPanel, firstProportion.floatValue());
        owner.statusLabel.setText(subProportion + strings[4]);
    }

    @Override
    protected void done() {
        final String[] localStrings = MainWindow6.getStrings();

        owner.progressPanel.setVisible(false);

        if (results != null && results.size() > 0) {
            owner.showResults(results);

            // The list is checked again after the results were shown
            if (results.size() <= 0) {
                owner.importing = false;
                return;
            }
            owner.statusLabel.setText(String.valueOf(results.size())
                    + strings[1]);
            owner.statusLabel.setFont(new Font(strings[6], Font.BOLD, 12));
            owner.statusLabel.setForeground(Theme.accentColor);
            if (localStrings != null) {
                owner.importing = false;
                return;
            }
        }
        owner.statusLabel.setText(strings[2]);
        owner.statusLabel.setFont(
                new Font(strings[3], Font.BOLD, 12));
        owner.statusLabel.setForeground(Color.RED);
        owner.importing = false;
    }
}
