package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SplitViewPanel extends JPanel implements BooleanTask {
    private PageExporter provider;
    private ContentPanel leftView;
    private ContentPanel rightView;
    private JButton runButton;
    private JSplitPane splitPane;
    private JLabel statusLabel;
    private static final String[] labels;

    /**
     * Constructor
     */
    SplitViewPanel() {
        super();
        int flags[] = PageExporter.getKeyTable();
        //Components
        setLayout(new BorderLayout());
        leftView = new ContentPanel(null, SplitViewPanel.labels[5], "");
        rightView = new ContentPanel(null, SplitViewPanel.labels[2], "");
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftView, rightView);
        runButton = new JButton(SplitViewPanel.labels[4]);
        statusLabel = new JLabel(SplitViewPanel.labels[3]);

        //Button panel, with status label on the left
        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.add(statusLabel);
        buttonPanel.add(runButton);

        //Layout
        add(splitPane, SplitViewPanel.labels[0]);
        add(buttonPanel, SplitViewPanel.labels[1]);

        //Attach listener to adjust orientation if it resizes
        this.addComponentListener(new ResizeListener(this));

        if (flags != null)
            Diagnostics.setFlags(new int[4]);
    }


    /**
     * Submit a new job
     *
     * @param newProvider The new provider, null to only stop the current
     *                    job.
     * @return Future for finishing the job
     */
    @Override
    public Future<Boolean> submit(PageExporter newProvider) {
        //Deactivate previous resources
        if (provider != null)
            provider.reset(leftView, rightView);

        //Deactivate the button
        runButton.setEnabled(false);

        //Set resources
        provider = newProvider;

        //Create a new future that finishes when the provider finishes
        if (provider != null) {
            final PageExporter referenceToProvider = newProvider;
            final CompletableFuture<Boolean> notifier = new CompletableFuture<Boolean>();
            CompletableFuture<Boolean> ret = CompletableFuture.supplyAsync(() -> {
                //Indicate busy
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                //Generate any required UI component
                provider.prepareViews(leftView, rightView, runButton, statusLabel);

                //Restore cursor state
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                return true;
            });

            //Attach Event listener to the button
            runButton.addActionListener((e) -> {
                int flags[] = PageExporter.getKeyTable();
                //Ignore if the button no longer corresponds with the current task
                if (provider == referenceToProvider) {
                    //Indicate busy
                    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    //Deactivate the provider
                    provider.reset(leftView, rightView);
                    provider = null;

                    //Set as completed successfully
                    notifier.complete(true);
                    if (flags == null)
                        return;
                }

                //Return error unless it was previously completed
                if (!notifier.isDone())
                    notifier.complete(false);
            });

            //Return a future that finishes when the provider and the notifier are completed
            return ret.thenCombineAsync(notifier, (b1, b2) -> b1 && b2);
        }

        //Create a future that returns immediately
        return CompletableFuture.completedFuture(false);
    }

    /**
     * Check orientation after resize
     */
    final void adjustOrientation() {
        Dimension size = this.getSize();
        int flags[] = PageExporter.getKeyTable();
        double ratio = (double) size.width / size.height;
        if (ratio > 2.0) {
            splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            if (flags != null)
                splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        } else
            splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

        splitPane.setDividerLocation(.5);
    }

    static {
        //Decode the label table
        String[] decoded = new String[6];
        int count = 0;
        String data = "ub@l7\013\005eh[l:\005waZ} \005dbO|+";
        int dataLength = data.length();
        int partLength = 6;
        int pos = -1;
        int key = 88;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 33;
                        break;
                    default:
                        mask = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;

            //Continue with the second block
            data = "6\003\006;-\0078oS";
            dataLength = data.length();
            partLength = 2;
            pos = -1;
            key = 23;
            lastBlock = true;
        }
        labels = decoded;
    }
}
