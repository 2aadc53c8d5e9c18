/*
 * Runnable that shows the owner's progress dialog with a fixed heading and marks it busy. It does
 * nothing when the dialog is already visible, so a repeated run does not reset the heading or busy
 * state. The heading is built once when the class loads.
 */
package unnamed;

class ShowWindowTask implements Runnable
{
    private static final String windowTitle;
    final MainWindow3 owner;
    
    static {
        final char[] chars = "aT\000E\007g(FY\fPZ,&".toCharArray();
        int index = 0;
        // Every character is masked with the key and a position-dependent value.
        do {
            final int mask;
            switch (index % 7) {
                case 0: {
                    mask = 101;
                    break;
                }
                case 1: {
                    mask = 108;
                    break;
                }
                case 2: {
                    mask = 49;
                    break;
                }
                case 3: {
                    mask = 112;
                    break;
                }
                case 4: {
                    mask = 32;
                    break;
                }
                case 5: {
                    mask = 86;
                    break;
                }
                default: {
                    mask = 92;
                    break;
                }
            }
            // With key 84, index 0 uses 84 ^ 101 = 49, and the masks repeat every seven
            // characters.
            chars[index] = (char)(chars[index] ^ (84 ^ mask));
            ++index;
        } while (index < chars.length);
        windowTitle = new String(chars).intern();
    }
    
    ShowWindowTask(final MainWindow3 owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (!this.owner.progressDialog.isVisible()) {
            this.owner.progressDialog.setVisible(true);
            this.owner.progressDialog.setHeading(ShowWindowTask.windowTitle);
            this.owner.progressDialog.setBusy(true);
        }
    }
}
