/*
 * Before each layout pass, pins the host content's minimum size to the container width minus 25
 * and height 25.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

class ResizingPanel extends JPanel
{
	private static final long serialVersionUID = -5480653629449387824L;
	final DialogHost host;

	ResizingPanel(DialogHost host)
	{
		super();
		this.host = host;
	}

	@Override public void doLayout()
	{
		host.content.setMinimumSize(new Dimension(host.container.getWidth() - 25, 25));
		super.doLayout();
	}
}
