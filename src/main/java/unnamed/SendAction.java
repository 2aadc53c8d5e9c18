package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Sends the item selected in the tool bar's view by e-mail: a new message with its name and details. */
class SendAction extends AbstractAction {
    final ToolBarPanel owner;

    SendAction(ToolBarPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ItemData data = owner.controller.getSelectedItem();
        if (data == null) {
            return;
        }
        String subject = URLEncoder.encode(String.valueOf(data.getName()), StandardCharsets.UTF_8).replace("+", "%20");
        String body = URLEncoder.encode(data.getDetails(), StandardCharsets.UTF_8).replace("+", "%20");
        try {
            Desktop.getDesktop().mail(new URI("mailto:?subject=" + subject + "&body=" + body));
        } catch (IOException | RuntimeException | java.net.URISyntaxException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), String.valueOf(getValue(NAME)), JOptionPane.ERROR_MESSAGE);
        }
    }
}
