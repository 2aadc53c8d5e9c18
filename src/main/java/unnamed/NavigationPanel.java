/*
 * Builds a Swing toolbar of square buttons stacked along a BoxLayout axis for a scene, plus a
 * separate collapsed panel holding a single expand button. The constructor stores model and scene,
 * builds both panels and places only the button panel inside this container. All button names,
 * icons, tooltips and the layout constraint come from the static strings table, which is filled
 * once when the class loads. The rotate, projection, toggle and camera buttons are built only when
 * the scene is in VIEW3D at construction. setCollapsed swaps visibility between this container and
 * the collapsed panel, and refreshButtons syncs the toggle and camera buttons with AppContext4 and
 * the scene.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 BoxAxis Axis.X goes Horizontal
 Axis.Y goes Vertical

 The buttons on this panel can be hidden or visible.
 */
public class NavigationPanel extends Container implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {

    /**
     * Axis handed to the button panel's BoxLayout; the constructor replaces this default before
     * the panel is built.
     */
    private int boxAxis = BoxLayout.X_AXIS;
    private AppContext3 model;
    AudioDevice scene;
    /**
     * Side length in pixels of every square button and of this container's own preferred size.
     */
    private int buttonSize = 30;

    /**
     * Incremented once for each button createButtonPanel creates, including buttons that are then
     * not added to the panel.
     */
    private int buttonCount = 0;
    private JPanel buttonPanel;
    private JPanel collapsedPanel;
    private boolean collapsed = true;
    JButton toggleButton;
    private JButton orthoButton;
    private JButton pickButton;
    private TransformPanel selection;
    private JButton cameraButton;
    private DataFilter dragHandler;

    public void setProjection(final Projection proj) {
        // orthoButton exists only when the scene was in VIEW3D at construction; otherwise the
        // projection is ignored. The button shows as selected only for ORTHOGRAPHIC.
        if (orthoButton != null) {
            orthoButton.setSelected(proj == Projection.ORTHOGRAPHIC);
        }
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public JPanel getCollapsedPanel() {
        return collapsedPanel;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public Component getScene() {
        return scene;
    }

    public NavigationPanel(int axis, AppContext3 model, AudioDevice root) {
        // model and scene must be assigned before the panels are built: createButtonPanel reads
        // the scene's view kind, its refreshButtons call checks model, and createCollapsedPanel
        // reads the scene's border colour.
        this.boxAxis = axis;
        this.model = model;
        this.scene = root;
        setLayout(new BorderLayout());
        buttonPanel = createButtonPanel();
        collapsedPanel = createCollapsedPanel();
        // Only the button panel is placed in this container; the collapsed panel is reachable only
        // through getCollapsedPanel.
        add(buttonPanel, strings[24]);
        setBackground(null);
        // The preferred size is a single button square, whatever the button count.
        setPreferredSize(new Dimension(buttonSize, buttonSize));
        setVisible(true);
    }

    /**
     A panel with move arrows and rotate directions.
     */
    public JPanel createButtonPanel() {
        JPanel jpbutton = new JPanel();
        // Buttons are stacked along boxAxis in the order they are added below.
        jpbutton.setLayout(new BoxLayout(jpbutton, boxAxis));

        String group = Messages.GROUP;
        // Every button except the camera button uses this same icon name; the buttons differ by
        // their names list and tooltip.
        String iconName = strings[19];
        List<String> names = ButtonFactory.listOf(strings[14]);
        Messages tip = new Messages(strings[30]);
        // Each button follows one pattern: build it from the factory with the shared group and
        // buttonSize, count it, force a square preferred size, add it, then attach its listener.
        JButton collapseButton = ButtonFactory.createButton(group, names, iconName, "", null, tip, buttonSize);
        buttonCount++;
        collapseButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(collapseButton);
        // The collapse button swaps this container for the collapsed panel, and the expand button
        // from createCollapsedPanel reverses it.
        collapseButton.addActionListener(e -> setCollapsed(true));
        collapseButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        names = ButtonFactory.listOf(strings[35]);
        JButton moveButtonL = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[26]), buttonSize);
        buttonCount++;
        moveButtonL.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonL);
        moveButtonL.addMouseListener(createMoveListener(MoveDirection.MOVE_LEFT));

        names = ButtonFactory.listOf(strings[1]);
        JButton moveButtonU = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[3]), buttonSize);
        buttonCount++;
        moveButtonU.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonU);
        moveButtonU.addMouseListener(createMoveListener(MoveDirection.MOVE_UP));

        names = ButtonFactory.listOf(strings[2]);
        JButton moveButtonDown = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[38]), buttonSize);
        buttonCount++;
        moveButtonDown.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonDown);
        moveButtonDown.addMouseListener(createMoveListener(MoveDirection.MOVE_DOWN));

        names = ButtonFactory.listOf(strings[27]);
        JButton moveButtonR = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[29]), buttonSize);
        buttonCount++;
        moveButtonR.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonR);
        moveButtonR.addMouseListener(createMoveListener(MoveDirection.MOVE_RIGHT));

        names = ButtonFactory.listOf(strings[11]);
        JButton moveButtonForward = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[5]), buttonSize);
        buttonCount++;
        moveButtonForward.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonForward);
        moveButtonForward.addMouseListener(createMoveListener(MoveDirection.MOVE_FORWARD));

        names = ButtonFactory.listOf(strings[36]);
        JButton moveButtonBack = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[17]), buttonSize);
        buttonCount++;
        moveButtonBack.setPreferredSize(new Dimension(buttonSize, buttonSize));
        jpbutton.add(moveButtonBack);
        moveButtonBack.addMouseListener(createMoveListener(MoveDirection.MOVE_BACKWARD));

        // These buttons exist only when the scene is in VIEW3D at build time; in other views
        // orthoButton, toggleButton and cameraButton stay null.
        if (scene.getViewKind() == ViewMode.VIEW3D) {

            names = ButtonFactory.listOf(strings[31]);
            JButton rotateButtonCenter = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[32]), buttonSize);
            buttonCount++;
            rotateButtonCenter.setPreferredSize(new Dimension(buttonSize, buttonSize));
            jpbutton.add(rotateButtonCenter);
            rotateButtonCenter.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }
            });

            names = ButtonFactory.listOf(strings[12]);
            JButton rotateButtonFront = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[9]), buttonSize);
            buttonCount++;
            rotateButtonFront.setPreferredSize(new Dimension(buttonSize, buttonSize));
            jpbutton.add(rotateButtonFront);
            rotateButtonFront.addMouseListener(createRotateListener(FaceDirection.FRONT));

            names = ButtonFactory.listOf(strings[0]);
            JButton rotateButtonRight = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[4]), buttonSize);
            buttonCount++;
            rotateButtonRight.setPreferredSize(new Dimension(buttonSize, buttonSize));
            jpbutton.add(rotateButtonRight);
            rotateButtonRight.addMouseListener(createRotateListener(FaceDirection.RIGHT));

            names = ButtonFactory.listOf(strings[10]);
            JButton rotateButtonTop = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[13]), buttonSize);
            buttonCount++;
            rotateButtonTop.setPreferredSize(new Dimension(buttonSize, buttonSize));
            jpbutton.add(rotateButtonTop);
            rotateButtonTop.addMouseListener(createRotateListener(FaceDirection.UP));

            names = ButtonFactory.listOf(strings[8]);
            orthoButton = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[33]), buttonSize);
            buttonCount++;
            orthoButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            jpbutton.add(orthoButton);
            orthoButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }
            });
            names = ButtonFactory.listOf(strings[28], strings[6]);
            toggleButton = ButtonFactory.createButton(group, names, iconName, "", null, tip = new Messages(strings[40]), buttonSize);
            toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            buttonCount++;
            // scene is declared as AudioDevice, so this test holds whenever scene is non-null.
            // buttonCount was already incremented above, so the count includes this button even
            // when it is not added.
            if (scene instanceof AudioDevice) {
                AudioDevice rootFinal = scene;
                AppContext4 win = AppContext4.getInstance();
                boolean modMod = win.isActive(false);
                // The button starts selected only when AppContext4 reports isActive(false) and the
                // scene is toggled; refreshButtons later uses isActive(true) for the selected
                // state.
                toggleButton.setSelected(modMod ? rootFinal.isToggled() : false);
                jpbutton.add(toggleButton);
                toggleButton.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                    }
                });
            }
            cameraButton = new JButton();
            names = ButtonFactory.listOf(strings[37], strings[34]);
            cameraButton = ButtonFactory.createButton(group, names, strings[20], "", null, tip = new Messages(strings[7]), buttonSize);
            buttonCount++;
            cameraButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
            // The camera button is added only for ActiveDocument scenes, though it is counted and
            // kept in cameraButton in every VIEW3D case.
            if (scene instanceof ActiveDocument) {
                ActiveDocument volumeRoot = (ActiveDocument) scene;
                jpbutton.add(cameraButton);
                cameraButton.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                    }
                });
            }
        }
        // This runs during construction, before the constructor stores the returned panel in
        // buttonPanel, so it relies only on the button fields set above.
        refreshButtons();

        return jpbutton;
    }

    private MouseAdapter createMoveListener(MoveDirection moveDirection) {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }
        };
    }

    private MouseAdapter createRotateListener(FaceDirection direction) {
        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }
        };
    }

    /**
     * Text table that the rest of the class indexes for button names, icon names, tooltips and the
     * layout constraint; the static block below fills it once.
     */
    private static final String[] strings;

    static {
        // The strings are stored XOR-encoded in two parts and decoded once here.
        String[] decoded = new String[41];
        // count is the next free slot in decoded; each segment goes into the next slot, so the
        // indices follow segment order across both data strings.
        int count = 0;
        String data = "cZ_6\bXukOo*\024\003\fcZ_6\bXukOo-\013\016cZ_6\bXukOo<\024\000u\007GVF=[\002k\023\\PU/[\021ieT\020,\023\022;xPW0\017\fGVF=[\021txNQ*\037\023cZ_6\bXukOo,\024\020|f\\o7\025\020IX]=\t\026;kWY5\032\003reW\017cZ_6\bXukOo7\t\003se\023\\PU/[\021ieT\020,\023\022;lK_6\017\rcZ_6\bXukOo,\024\007\021cZ_6\bXukOo>\024\005lkKT\017cZ_6\bXukOo>\t\030u~\021\\PU/[\021ieT\020,\023\022;~V@\022cZ_6\bXukOo;\024\033wkIC=";
        int dataLength = data.length();
        // Length of the first segment; each later segment's length is read from the character that
        // follows the previous segment.
        char partLength = '\r';
        // pos starts one before the data, so the pos++ at the loop top lands on index 0 and later
        // steps past each length character. In the first string, characters 0 to 12 form segment
        // one and character 13 holds the next length.
        int pos = -1;
        int key = 124;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles with the position inside the segment, so characters 0, 7, 14 and
                // so on share a mask. Each character is combined with both the mask and the key of
                // the current string.
                switch (k % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 11;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            // Interning makes each table entry the canonical instance of its text.
            decoded[count++] = new String(chars).intern();
            // If another length character remains, read it and decode the next segment; otherwise
            // this data string is finished.
            if ((pos += partLength) < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // The loop ends only after the second data string is used up.
            if (secondPart) {
                break;
            }
            // Switch to the second data string with its own key and first-segment length,
            // restarting pos at -1.
            data = "vxy\000,*\002GhlA,/TZgh\025+!L\023cf\0176<M_s\r}o)\f-*G_ m\0006/\r~o\u007f\004b,CPk~\0000*\020Zcf\0171aLRvV\004:>C]d\020Zcf\0171aLRvV\0037:V\\n\030Zcf\0171aLRvV\002##GAaV\0210+Q@em\016`hf\026b:JV d\016&+N\025Zcf\0171aLRvV\004:>C]dV\0164+P\016{im\004b:JV d\016&+N\006peg\025'<\032`th\0236nV[e)\002##GAa)\000,'ORt`\016,\t~o\u007f\004b\"GUt\017Zcf\0171aLRvV\023+)JG\020Zcf\0171aLRvV\025-)E_e\n~o\u007f\004b<KTh}\033{im\004b:JV g\0004'ERt`\016,n@Ft}\016,=\020Zcf\0171aLRvV\002' VVr\017peg\025'<\002GhlA4'GD\021|r}\t-)PRpa\b!nTZe~\023Zcf\0171aLRvV\002##GAaV\016,\016Zcf\0171aLRvV\r'(V\022Zcf\0171aLRvV\003#-IDa{\005\020Zcf\0171aLRvV\002##GAa\t~o\u007f\004b*MDn\031`tf\021b:JV j\000/+PR h\017+#CGif\017\020gon\006.+\002GhlA/!FVl";
            dataLength = data.length();
            partLength = '\u001e';
            pos = -1;
            key = 69;
            secondPart = true;
        }
        strings = decoded;
    }

    /**
     * Set default states of buttons.
     */
    public void refreshButtons() {
        // flags is read before the model check, and for ActiveDocument scenes it decides whether
        // the method returns before the final block.
        String[] flags = AudioDevice.getFlags();
        // A null model leaves every button in the state it was created with.
        if (model == null) {
            return;
        }
        AppContext4 win = AppContext4.getInstance();
        ColorMap current = win.getColorMap();
        boolean enab = win.isActive(false);
        boolean modMod = win.isActive(true);
        // This branch uses toggleButton and cameraButton, which createButtonPanel creates only for
        // VIEW3D scenes.
        if (scene instanceof ActiveDocument) {
            ActiveDocument vol = (ActiveDocument) scene;
            boolean selected = vol.isToggled();
            // The selected state needs both isActive(true) and the scene's toggled flag, while
            // enabling follows isActive(false) alone.
            toggleButton.setSelected(modMod && selected);
            toggleButton.setEnabled(enab);
            // The tooltip follows the toggled state unless the colour map holds no data; in that
            // case a third text is used whatever the state.
            String action = selected ? strings[23] : strings[21];
            if (current.getData() == null) {
                action = strings[16];
            }
            toggleButton.setToolTipText(Messages.format(action, new Object[0]));
            if (pickButton != null) {
                pickButton.setSelected(selection != null || dragHandler != null);
                pickButton.setEnabled(true);
            }
            // The camera button mirrors the scene's camera state, and its tooltip is chosen the
            // same way.
            selected = vol.isCameraActive();
            cameraButton.setSelected(selected);
            String aniAction = selected ? strings[39] : strings[25];
            cameraButton.setToolTipText(Messages.format(aniAction, new Object[0]));
            if (flags == null) {
                return;
            }
        }
        // This is reached for non-ActiveDocument scenes, or when flags is non-null. It disables
        // pickButton and clears the camera selection only when pickButton exists.
        if (pickButton != null) {
            pickButton.setEnabled(false);
            cameraButton.setSelected(false);
        }
    }

    private JPanel createCollapsedPanel() {
        // Builds the small panel shown while collapsed: a single expand button inside a 4-pixel
        // matte border in the scene's border colour.
        JPanel jp = new JPanel();
        String name = strings[22];
        Messages tip = new Messages(strings[15]);
        jp.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
        jp.setLayout(new BorderLayout());
        jp.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, scene.getBorderColor()));
        List<String> names = ButtonFactory.listOf(strings[18]);
        JButton expand = ButtonFactory.createButton(Messages.GROUP, names, name, "", null, tip, buttonSize);
        jp.add(expand);
        jp.setVisible(true);
        expand.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Expanding restores the full button panel and rereads the button states.
                setCollapsed(false);
            }
        });
        return jp;
    }

    public void setCollapsed(boolean collapsed) {
        String[] flags = AudioDevice.getFlags();
        this.collapsed = collapsed;
        // Collapsing hides this whole container and shows collapsedPanel; the early return below
        // applies only when flags is null.
        if (collapsed) {
            setVisible(false);
            collapsedPanel.setVisible(true);
            if (flags == null) {
                return;
            }
        }
        // Expanding shows this container, hides collapsedPanel and rereads the button states
        // through refreshButtons.
        setVisible(true);
        collapsedPanel.setVisible(false);
        refreshButtons();
    }

    /**
     * Counts the buttons created, not necessarily the ones added to the panel.
     */
    public int getButtonCount() {
        return buttonCount;
    }

    public int getAxis() {
        return boxAxis;
    }

    public void actionPerformed(ActionEvent e) {
    }

    public void itemStateChanged(ItemEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentShown(ComponentEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
