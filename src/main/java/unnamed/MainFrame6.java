/*
 * Sets up a titled window that passes the editor settings to a KeyboardHook and registers a
 * WindowCloser for close requests.
 */
package unnamed;

import javax.swing.JFrame;

public class MainFrame6 extends JFrame
{

    private static final long serialVersionUID = 1L;

    ScanProjectEditor settings = null;

    private KeyboardHook mainPanel;

    public MainFrame6( ScanProjectEditor _settings, String applicationName )
    {
        super();

        setTitle( applicationName );

        this.settings = _settings;

        // settings must be assigned first, since initialize passes it to KeyboardHook.
        initialize();

        // With DO_NOTHING_ON_CLOSE, the close button only sends windowClosing events to listeners
        // such as the WindowCloser.
        setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
    }

    private void initialize()
    {
        mainPanel = new KeyboardHook( settings );

        addWindowListener( new WindowCloser( this ) );
    }

}
