/*
 * Runs a modal Swing dialog that edits a Project2's name, description, date, kind and demo mode,
 * and moves the project through the DESIGN, COMPILED and PUBLISHED stages. syncFields copies
 * values between the widgets and the project in either direction. Every edit goes through
 * markDirty, which enables publishing and blocks the stage action until publish commits the
 * project. The action button starts an asynchronous build through ProjectManager, copies the build
 * output to a chosen folder, or steps back to COMPILED, depending on the stage. The phase field (0
 * idle, 1 building, 2 after a build or publish) gates the buttons. All UI text and layout
 * constraints come from a string table filled by the static initializer.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Also acts as a KeyHandler that claims every key event while it is registered.
 */
public class PublishDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is left out when the dialog is serialized.
     */
    private transient Project2 project;

    private JTextField nameField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;

    private JComboBox<String> typeCombo;
    private JButton closeButton;
    private JButton publishButton;
    private JButton actionButton;
    /**
     * Value returned by showModal; publish sets it and a successful build clears it.
     */
    private boolean changed;

    /**
     * Cached copy of the project's stage; only setStage writes it, and getStage reads it instead
     * of asking the project.
     */
    private BuildStage stage;

    private JComboBox<String> demoCombo;
    private DemoMode demoMode;
    /**
     * Holds 0 when idle, 1 while a build runs and 2 after a build succeeds or a publish step runs;
     * a value of 1 disables most controls and turns the close button into a cancel.
     */
    private int phase;
    private JLabel statusLabel;
    /**
     * True while there are edits that have not been published; it enables the publish button and
     * disables the action button.
     */
    private boolean publishPending;
    /**
     * True while edits are unsaved; outside a build it keeps the close button disabled.
     */
    private boolean needsSave;
    private JButton demoButton;
    /**
     * Busy flag of ProjectManager as it was before startBuild set it, put back by restoreState.
     */
    private boolean previousState;

    public Project2 getProject() {
        return project;
    }

    /**
     * Shared handler for every field listener; it relies on the cached demoMode field, which the
     * demo combo's listener refreshes before calling here.
     */
    private void markDirty() {
        needsSave = true;
        publishPending = true;
        publishButton.setEnabled(true);
        actionButton.setEnabled(false);
        demoButton.setEnabled(demoMode != DemoMode.DISABLED);
    }

    /**
     * Builds the form, loads the project into it, and only then attaches listeners.
     */
    public PublishDialog(Window parent, Project2 p) {
        super(parent, Messages.get(strings[65], new Object[]{}), Dialog.ModalityType.APPLICATION_MODAL);
        boolean normalMode = PreferencesDialog2.isNormalMode();
        changed = false;
        phase = 0;
        publishPending = false;
        needsSave = false;
        project = p;
        getContentPane().setLayout(new MigLayout("", PublishDialog.strings[3], PublishDialog.strings[41]));
        JLabel nameLabel = new JLabel(Messages.get(PublishDialog.strings[22], new Object[]{}));
        getContentPane().add(nameLabel, PublishDialog.strings[24]);
        nameField = new JTextField();
        getContentPane().add(nameField, PublishDialog.strings[47]);
        JLabel lblDescription = new JLabel(Messages.get(PublishDialog.strings[6], new Object[]{}));
        getContentPane().add(lblDescription, PublishDialog.strings[53]);
        descriptionArea = new JTextArea();
        descriptionArea.setFont(lblDescription.getFont());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(descriptionArea);
        getContentPane().add(scrollPane, PublishDialog.strings[66]);
        JLabel lblDate = new JLabel(Messages.get(PublishDialog.strings[58], new Object[]{}));
        getContentPane().add(lblDate, PublishDialog.strings[51]);
        datePicker = new JXDatePicker();
        getContentPane().add(datePicker, PublishDialog.strings[7]);
        JLabel lblType = new JLabel(Messages.get(PublishDialog.strings[40], new Object[]{}));
        getContentPane().add(lblType, PublishDialog.strings[18]);
        // Skips NONE, so combo index i maps to constant i + 1 for as long as NONE is the first
        // ProjectKind constant.
        Vector<String> items = new Vector<>(ProjectKind.values().length);
        for (ProjectKind kind : ProjectKind.values()) {
            if (kind != ProjectKind.NONE) {
                items.add(kind.getLabel());
            }
        }
        typeCombo = new JComboBox<>(items);
        getContentPane().add(typeCombo, PublishDialog.strings[4]);
        JLabel lblDemo = new JLabel(Messages.get(PublishDialog.strings[20], new Object[]{}));
        getContentPane().add(lblDemo, PublishDialog.strings[5]);
        Vector<String> demoChoices = new Vector<>();
        demoChoices.add(Messages.get(PublishDialog.strings[38], new Object[]{}));
        demoChoices.add(Messages.get(PublishDialog.strings[35], new Object[]{}));
        demoChoices.add(Messages.get(PublishDialog.strings[46], new Object[]{}));
        demoCombo = new JComboBox<>(demoChoices);
        getContentPane().add(demoCombo, PublishDialog.strings[37]);
        JLabel stageLabel = new JLabel(Messages.get(PublishDialog.strings[21], new Object[]{}));
        getContentPane().add(stageLabel, PublishDialog.strings[15]);
        statusLabel = new JLabel(PublishDialog.strings[31]);
        getContentPane().add(statusLabel, PublishDialog.strings[64]);
        demoButton = new JButton(Messages.get(PublishDialog.strings[48], new Object[]{}));
        getContentPane().add(demoButton, PublishDialog.strings[0]);
        demoButton.addActionListener(e -> checkAndPrepare());
        publishButton = new JButton();
        publishButton.setIcon(IconLoader.loadIcon(PublishDialog.strings[45], PublishDialog.strings[27], 12));
        getContentPane().add(publishButton, PublishDialog.strings[49]);
        actionButton = new JButton(Messages.get(PublishDialog.strings[61], new Object[]{}));
        getContentPane().add(actionButton, PublishDialog.strings[62]);
        closeButton = new JButton();
        closeButton.setIcon(IconLoader.loadIcon(PublishDialog.strings[45], PublishDialog.strings[36], 12));
        getContentPane().add(closeButton, PublishDialog.strings[28]);
        pack();
        setLocationRelativeTo(parent);
        // Runs before addListeners, so filling the widgets from the project does not fire
        // markDirty.
        syncFields(false);
        addListeners();
        if (ObservableBase.getFlags() != null) PreferencesDialog2.setTestMode(!normalMode);
    }

    /** Lets the user confirm the selected demo mode and, if approved, resets the project to the design stage. Returns true if approved. */
    private boolean checkAndPrepare() {
        // Once approved, the project is unregistered and reset to DESIGN, and the window's own
        // close control no longer hides the dialog until restoreState sets HIDE_ON_CLOSE again.
        Window parentWindow = SwingUtilities.getWindowAncestor(this);
        boolean approved = DemoValidator.openDialog(parentWindow, getSelectedDemoMode(), false);
        if (approved) {
            unregisterProject();
            needsSave = true;
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            resetToDesign();
            updateButtons();
            updateEnabledState();
        }
        return approved;
    }

    /**
     * Wraps the single project in a one-element list for the manager's bulk call.
     */
    public static void unregister(Project2 p) {
        ProjectManager mgr = ProjectManager.getInstance();
        mgr.unregisterProjects(Arrays.asList(p), false);
    }

    private void unregisterProject() {
        unregister(project);
    }

    /**
     * Setting publishPending first leaves the publish button enabled and the action button
     * disabled once updateEnabledState runs; the stage change also resets phase to 0.
     */
    private void resetToDesign() {
        publishPending = true;
        project.touch();
        setStage(BuildStage.DESIGN, 0);
    }

    private void addListeners() {
        SwingUtil.onChange(nameField, e -> markDirty());
        SwingUtil.onChange(descriptionArea, e -> markDirty());
        datePicker.addActionListener(e -> markDirty());
        typeCombo.addActionListener(e -> markDirty());
        demoCombo.addActionListener(e -> {
            getSelectedDemoMode();
            markDirty();
        });
        publishButton.addActionListener(e -> publish());
        actionButton.addActionListener(e -> performAction());
        closeButton.addActionListener(e -> hideDialog());
    }

    /**
     * changed is computed before needsSave is cleared, and needsSave is cleared before syncFields,
     * which then sets publishPending from it. After a normal publish, the publish button turns off
     * and the action button turns on.
     */
    private void publish() {
        changed = publishPending || needsSave;
        project.touch();
        needsSave = false;
        syncFields(true);
        unregisterProject();
        project.commit();
    }

    /**
     * Outside test mode, DESIGN only starts the build and returns early, since phase is 1 by then
     * if the build began. COMPILED publishes the output, which moves the stage to PUBLISHED on
     * success. PUBLISHED steps back to COMPILED. In test mode, DESIGN also publishes and marks
     * compiled straight away. The future from startBuild is not kept.
     */
    private void performAction() {
        boolean testMode = PreferencesDialog2.isTestMode();
        switch (project.getStage()) {
            case DESIGN:
                startBuild();
                if (!testMode) {
                    updateEnabledState();
                    return;
                }
                publishOutput();
                markCompiled();
                break;
            case COMPILED:
                publishOutput();
                if (testMode) {
                    markCompiled();
                }
                break;
            case PUBLISHED:
                markCompiled();
                break;
            default:
                break;
        }
        updateEnabledState();
    }

    /**
     * While idle the button hides the dialog; while building (phase 1) it cancels the build and
     * resets phase to 0 without hiding. In test mode an idle close also runs the cancel.
     */
    private void hideDialog() {
        boolean testMode = PreferencesDialog2.isTestMode();
        if (phase != 1) {
            setVisible(false);
            if (!testMode) return;
        }
        ProjectManager.getInstance().cancelBuild();
        phase = 0;
    }

    /**
     * In normal mode a running build picks the cancel-style label and icon; otherwise the stage
     * picks them. The close text switches in the same way on phase.
     */
    private void updateButtons() {
        boolean normalMode = PreferencesDialog2.isNormalMode();
        BuildStage stage = getStage();
        String publishText = Messages.get(PublishDialog.strings[16], new Object[]{});
        String closeText = Messages.get(phase != 1 ? PublishDialog.strings[30] : PublishDialog.strings[33], new Object[]{});
        final int size = 16;
        String actionText;
        ImageIcon actionIcon;
        // The labelled block lets each branch leave once both values are set; the default branch
        // ensures both variables are assigned before use.
        choose: {
            if (phase == 1) {
                actionText = Messages.get(PublishDialog.strings[25], new Object[]{});
                actionIcon = IconLoader.loadIcon(PublishDialog.strings[32], PublishDialog.strings[14], size);
                if (normalMode) {
                    break choose;
                }
            }
            // Outside normal mode every case falls through to the next one.
            switch (stage) {
                case DESIGN:
                    actionText = Messages.get(PublishDialog.strings[39], new Object[]{});
                    actionIcon = IconLoader.loadIcon(PublishDialog.strings[56], PublishDialog.strings[13], size);
                    if (normalMode) {
                        break choose;
                    }
                case COMPILED:
                    actionText = Messages.get(PublishDialog.strings[60], new Object[]{});
                    actionIcon = IconLoader.loadIcon(PublishDialog.strings[29], PublishDialog.strings[68], size);
                    if (normalMode) {
                        break choose;
                    }
                case PUBLISHED:
                    actionText = Messages.get(PublishDialog.strings[17], new Object[]{});
                    actionIcon = IconLoader.loadIcon(PublishDialog.strings[42], PublishDialog.strings[26], size);
                    if (normalMode) {
                        break choose;
                    }
                default:
                    actionText = "";
                    actionIcon = IconLoader.loadIcon(PublishDialog.strings[19], "", size);
            }
        }
        actionButton.setText(actionText);
        actionButton.setIcon(actionIcon);
        publishButton.setText(publishText);
        closeButton.setText(closeText);
        demoButton.setIcon(IconLoader.loadIcon(PublishDialog.strings[43], PublishDialog.strings[52], size));
    }

    /**
     * Inverse of setSelectedType; with no selection the index is -1, which reads the first
     * constant.
     */
    private ProjectKind getSelectedType() {
        ProjectKind[] kinds = ProjectKind.values();
        int index = typeCombo.getSelectedIndex();

        return kinds[index + 1];
    }

    private BuildStage getStage() {
        return stage;
    }

    /**
     * Stores the result in demoMode as well, which is why the demo combo listener calls it for its
     * side effect. In normal mode index 1 gives DEMO_PATCH and index 2 gives DEMO_HQ_FLATTEN; any
     * other index gives DISABLED.
     */
    private DemoMode getSelectedDemoMode() {
        boolean normalMode = PreferencesDialog2.isNormalMode();
        int idx = demoCombo.getSelectedIndex();
        switch (idx) {
            case 1:
                demoMode = DemoMode.DEMO_PATCH;
                if (normalMode) {
                    return demoMode;
                }
            case 2:
                demoMode = DemoMode.DEMO_HQ_FLATTEN;
                if (normalMode) {
                    return demoMode;
                }
                demoMode = DemoMode.DISABLED;
                return demoMode;
            default:
                demoMode = DemoMode.DISABLED;
                return demoMode;
        }
    }

    /**
     * The manager is notified only when the mode really changes, compared before the field is
     * overwritten; the mode then selects combo index 1, 2 or 0.
     */
    private void setDemoMode(DemoMode mode) {
        boolean testMode = PreferencesDialog2.isTestMode();
        int combo_index;
        if (demoMode != mode) {
            ProjectManager mgr = ProjectManager.getInstance();
            mgr.onDemoModeChanged();
        }
        demoMode = mode;
        switch (demoMode) {
            case DEMO_PATCH:
                combo_index = 1;
                if (!testMode) {
                    demoCombo.setSelectedIndex(combo_index);
                    return;
                }
            case DEMO_HQ_FLATTEN:
                combo_index = 2;
                if (!testMode) {
                    demoCombo.setSelectedIndex(combo_index);
                    return;
                }
            default:
                combo_index = 0;
                demoCombo.setSelectedIndex(combo_index);
        }
    }

    @Override
    public boolean consumesKey(KeyEvent e) {
        return true;
    }

    /**
     * setVisible(true) on an application-modal dialog blocks until the dialog is hidden, so
     * dialogClosed and the returned flag reflect the whole session.
     */
    public boolean showModal() {
        AppContext3.getInstance().dialogOpened(this);
        setVisible(true);
        AppContext3.getInstance().dialogClosed(this);
        return changed;
    }

    /**
     * With toProject true, the widget values are written into the project, and outside test mode
     * the method stops after refreshing the buttons. In test mode, or with toProject false, the
     * widgets are then reloaded from the project. Both paths recompute publishPending from
     * needsSave.
     */
    private void syncFields(boolean toProject) {
        boolean testMode = PreferencesDialog2.isTestMode();
        {
            if (toProject) {
                project.setName(nameField.getText());
                project.setDescription(descriptionArea.getText());
                Date date = datePicker.getDate();
                project.setDate(date);
                ProjectKind type = getSelectedType();
                project.setKind(type);
                // A change that requires a rebuild sends the project back to DESIGN with phase 0.
                if (project.needsRebuild()) {
                    setStage(BuildStage.DESIGN, 0);
                }
                project.setDemoMode(getSelectedDemoMode());
                if (!testMode) {
                    publishPending = needsSave;
                    updateButtons();
                    updateEnabledState();
                    return;
                }
            }

            nameField.setText(project.getName());
            descriptionArea.setText(project.getDescription());
            Date date = project.getDate();
            datePicker.setDate(date);
            ProjectKind type = project.getKind();
            setSelectedType(type);
            // Because demoMode already equals the project's mode, the following setDemoMode sees
            // no change and does not notify the manager.
            demoMode = project.getDemoMode();
            setDemoMode(demoMode);
            // Keeps the current phase and only refreshes the stage.
            setStage(project.getStage(), phase);
            publishPending = needsSave;
            updateButtons();
            updateEnabledState();
        }
    }

    /**
     * Also writes the kind back to the project, even while loading. The index is ordinal minus
     * one, so NONE gives -1, which clears the combo selection.
     */
    private void setSelectedType(ProjectKind type) {
        project.setKind(type);

        int idx = type.ordinal() - 1;
        typeCombo.setSelectedIndex(idx);
    }

    /**
     * The phase parameter shadows the field and replaces it. The status label shows the stage
     * label only for ProjectManager's current project. Outside normal mode, or for any other
     * project, the label gets a fixed table text.
     */
    private void setStage(BuildStage newStage, int phase) {
        this.phase = phase;
        boolean normalMode = PreferencesDialog2.isNormalMode();
        stage = newStage;
        project.setStage(stage);
        if (project == ProjectManager.getInstance().getCurrentProject()) {
            statusLabel.setText(stage.getLabel());
            if (normalMode) {
                return;
            }
        }
        statusLabel.setText(Messages.get(PublishDialog.strings[67], new Object[]{}));
    }

    /**
     * Enables everything by phase first, then overrides four buttons. For example, after markDirty
     * (publishPending and needsSave true, phase 0) publish is enabled while action and close are
     * disabled. During a build, close stays enabled until a cancel has been requested.
     */
    private void updateEnabledState() {
        boolean notBuilding = phase != 1;
        SwingUtil.setEnabledRecursively(this, notBuilding);
        publishButton.setEnabled(notBuilding && publishPending);
        demoButton.setEnabled(notBuilding && demoMode != DemoMode.DISABLED);
        actionButton.setEnabled(project == ProjectManager.getInstance().getCurrentProject() && notBuilding && !publishPending);
        closeButton.setEnabled(phase == 1 && !ProjectManager.getInstance().isCancelRequested() || notBuilding && !needsSave);
    }

    /**
     * A running build (phase 1) yields SKIPPED. A build already active in the manager is logged,
     * aborted, cancelled and reset first. A declined confirmation returns null.
     */
    private CompletableFuture<BuildResult> startBuild() {
        if (phase == 1) {
            return CompletableFuture.supplyAsync(() -> BuildResult.SKIPPED);
        }
        ProjectManager mgr = ProjectManager.getInstance();
        if (mgr.hasActiveBuild()) {
            Log.LOGGER.error(PublishDialog.strings[8]);
            mgr.abortBuild(true, true, this);
            mgr.cancelBuild();
            mgr.resetBuild();
        }

        Set<?> sourceFiles = mgr.getSourceFiles();
        int selection = JOptionPane.showConfirmDialog(
                this,
                Messages.get(PublishDialog.strings[9], sourceFiles.size()),
                Messages.get(PublishDialog.strings[57], 3),
                JOptionPane.OK_CANCEL_OPTION
        );

        if (selection != JOptionPane.OK_OPTION) {
            return null;
        }

        DemoMode selectedMode = getSelectedDemoMode();
        // A build needs DEMO_HQ_FLATTEN, so any other mode is switched, confirmed through
        // checkAndPrepare and committed through publish before building.
        if (selectedMode != DemoMode.DEMO_HQ_FLATTEN) {
            setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
            boolean approved = checkAndPrepare();
            if (!approved) {
                return null;
            }
            publish();
        }

        // The busy flag is saved before being forced on, so restoreState can put back the earlier
        // value.
        previousState = mgr.isBusy();
        mgr.setBusy(true);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        phase = 1;
        // Writes the current field values into the project before the build reads them.
        syncFields(true);
        // The continuation runs on CompletableFuture's default async executor. SUCCESS goes to
        // onBuildSuccess and returns outside test mode; any other result, and in test mode success
        // too, rolls the project back to DESIGN.
        return mgr.build(null).thenApplyAsync(result -> {
            boolean testMode = PreferencesDialog2.isTestMode();
            if (result == BuildResult.SUCCESS) {
                onBuildSuccess();
                if (!testMode) {
                    return result;
                }
            }
            rollbackToDesign();
            return result;
        }).exceptionally(ex -> {
            Log.LOGGER.error(PublishDialog.strings[34]);
            Log.LOGGER.error(Log.stackTrace(ex));
            // phase is 2 only if onBuildSuccess already moved the stage, and in that case the
            // rollback is skipped; an exception always ends as SKIPPED.
            if (phase < 2) {
                rollbackToDesign();
            }
            return BuildResult.SKIPPED;
        });
    }

    /**
     * Returns to DESIGN with phase 0 and restores the state saved before the build.
     */
    private void rollbackToDesign() {
        setStage(BuildStage.DESIGN, 0);
        restoreState();
    }

    /**
     * Sets COMPILED with phase 2 and clears both edit flags, so the action button becomes
     * available. Publishing is offered at once and queued with invokeLater, so it runs after this
     * handler has finished.
     */
    private void onBuildSuccess() {
        setStage(BuildStage.COMPILED, 2);
        needsSave = false;
        publishPending = false;
        project.markBuilt();
        restoreState();
        changed = false;
        String messageKey = PublishDialog.strings[10];
        String titleKey = PublishDialog.strings[11];
        int choice = JOptionPane.showConfirmDialog(
                this,
                Messages.get(messageKey, new Object[]{}),
                Messages.get(titleKey, new Object[]{}),
                JOptionPane.YES_NO_OPTION
        );
        if (choice == JOptionPane.YES_OPTION) {
            SwingUtilities.invokeLater(this::publishOutput);
        }
    }

    /**
     * Undoes the build-time settings: the busy flag, the close operation and the registration,
     * then refreshes the buttons and the manager.
     */
    private void restoreState() {
        ProjectManager.getInstance().setBusy(previousState);
        unregisterProject();
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        updateButtons();
        updateEnabledState();
        ProjectManager.getInstance().refresh();
    }

    /**
     * Refused while building. The fields are synced first, so the project name used for the target
     * folder is current. A cancelled choice or a declined target returns false.
     */
    private boolean publishOutput() {
        if (phase == 1) {
            return false;
        }
        syncFields(true);

        Path targetDir = chooseOutputPath();
        if (targetDir == null) {
            return false;
        }

        ProjectManager mgr = ProjectManager.getInstance();
        Path sourceDir = mgr.getOutputDir();

        try {
            boolean approved = Lookup.confirmTarget(targetDir, true);
            if (!approved) {
                return false;
            }
            // PUBLISHED is set before the copy, and the catch block returns the stage to COMPILED
            // if copying or recording the path throws.
            setStage(BuildStage.PUBLISHED, 2);
            // Commons IO copies the contents of the output directory into the target and creates
            // the target if needed.
            FileUtils.copyDirectory(sourceDir.toFile(), targetDir.toFile());
            mgr.setPublishDir(targetDir);
            project.setPublishPath(targetDir);
        } catch (Exception ex) {
            setStage(BuildStage.COMPILED, 2);
            Log.LOGGER.error(PublishDialog.strings[44] + sourceDir + PublishDialog.strings[55] + targetDir);
            Log.LOGGER.error(Log.stackTrace(ex));
            unregisterProject();
            JOptionPane.showMessageDialog(
                    null,
                    PublishDialog.strings[1] + targetDir,
                    "",
                    JOptionPane.ERROR_MESSAGE
            );
            return false;
        }
        updateButtons();
        String dialogTitle = PublishDialog.strings[59];
        String message = PublishDialog.strings[63];
        String msg = Messages.get(PublishDialog.strings[50], dialogTitle, message, targetDir);
        int answer = JOptionPane.showConfirmDialog(
                null,
                msg,
                "",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE
        );
        // A yes answer opens the published folder in the system file viewer.
        if (answer == JOptionPane.YES_OPTION) {
            FileSelection.reveal(targetDir);
        }
        return true;
    }

    /**
     * Refused while building; otherwise sets COMPILED with phase 2 and writes the fields into the
     * project.
     */
    private boolean markCompiled() {
        if (phase == 1) {
            return false;
        }
        setStage(BuildStage.COMPILED, 2);
        syncFields(true);
        return true;
    }

    /**
     * Returns null if the project has no entries, no application project is active, the user
     * cancels, or the final path fails validation. The chooser starts at the last export folder,
     * or at the project folder if that is missing.
     */
    public Path chooseOutputPath() {
        List<?> extensions = project.getEntries();
        if (extensions.isEmpty()) {
            return null;
        }
        Project appProject = (Project) AppContext4.getInstance().getActiveProject();
        if (appProject == null) {
            Log.LOGGER.error(PublishDialog.strings[54]);
            return null;
        }
        Path suggestedDir = appProject.getLastExportDir();
        Path fallbackDir = appProject.getProjectDir();
        if (Checks.isMissing(suggestedDir)) {
            suggestedDir = fallbackDir;
        }
        Path chosenDir;
        chosenDir = ExtendedFileChooser.chooseFile(
                Messages.get(PublishDialog.strings[23], new Object[]{}),
                suggestedDir,
                this
        );
        if (chosenDir == null) {
            return null;
        }
        try {
            // The project name becomes a subfolder; if resolving it throws, for example on a null
            // or invalid name, a fixed table name is used instead.
            chosenDir = chosenDir.resolve(project.getName());
        } catch (Exception ex) {
            Log.LOGGER.error(Log.stackTrace(ex));
            chosenDir = chosenDir.resolve(PublishDialog.strings[12]);
        }

        // When the result would be the project folder itself, a further fixed segment is appended
        // so the export lands below it.
        if (chosenDir.equals(fallbackDir)) {
            try {
                chosenDir = chosenDir.resolve(PublishDialog.strings[2]);
            } catch (Exception ex) {
                Log.LOGGER.error(Log.stackTrace(ex));
                return null;
            }
        }

        Path resolved = AppContext.normalize(chosenDir);
        if (!Lookup.isValidTarget(resolved)) {
            resolved = null;
        }
        return resolved;
    }

    /**
     * Table of 69 UI and layout strings, filled once by the static initializer and read by index
     * throughout the class.
     */
    private static final String[] strings;
    /**
     * Alias for table entry 2, the same segment chooseOutputPath appends.
     */
    private static final String outputName;

    // Decodes the packed string table: length-prefixed chunks, each XOR-ed with a per-part key and a 7-step pattern.
    static {
        // Each decoded chunk fills the next slot in order; the two segments together yield the
        // chunks that fill the 69 slots.
        String[] decoded = new String[69];
        int count = 0;
        String packed = "Qz\036Yo\033|\006\025qp\007Y+\b2]kRE:J0[l\032\025;G|\tBj\020Y&[4W{\fiB)R=G+oD/n\022\022Qz\036Yo\031|\001?A\025~\004;@p\005M\bQz\036Yo\030|\006\fvz\001V=A,Fv\035[u\022Qz\036Yo\031|\000?A\025~\004;@p\005M(s?\020@&D8\022h\023Fo[([s\036\025=]2\\v\034Rt\b5F?\033Fo[(]o\002P+(pj\033Y+\b(ZzRE=G6W|\006\025)Z3_?\t\0052\b/]j\000V*\b:[s\027Fp&fw\027\025?Z3Xz\021Ao_=A?\020@&D(\034?\"@-D5AwR\\;\b2]hM\016pj\033Y+\b:[q\033F'M8\007Bm\035_*K(\005Pj\033Y+\004Ak\035E\bQz\036Yo\030|\007\004a~\004P\025\u007f~\000^oI/\022q\035AoX)Ps\033F'M8\bQz\036Yo\030|\001\005[|\035[<\nvz\037ZoE3VzH\006ak\023R*\022\005|~\037Pu\031qw\035Z<M|Fw\027\025?]>^v\001]oN3^{\027G\bQz\036Yo\030|\002\016ak\035Eo\\4W?\020@&D8\004Gq\026Z\004A~\004P\025Qz\036Yo\033|\0043\023Y&O2J?\000\\(@(\005[|\035[<\005qs\035F*\001\037\005[|\035[<\006q~\034V*D";
        int length = packed.length();
        // Only the first chunk of each segment has a fixed length; every later length is read from
        // the character just before the chunk.
        int chunkLength = 8;
        int key = 38;
        boolean secondPart = false;
        int start = -1;
        while (true) {
            // Starting at -1, the first increment lands on index 0; later increments step past
            // each length character.
            start++;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int step;
                // The step is picked by the character's position within its chunk, cycling through
                // seven values.
                switch (charIndex % 7) {
                    case 0:
                        step = 20;
                        break;
                    case 1:
                        step = 57;
                        break;
                    case 2:
                        step = 84;
                        break;
                    case 3:
                        step = 19;
                        break;
                    case 4:
                        step = 105;
                        break;
                    case 5:
                        step = 14;
                        break;
                    default:
                        step = 122;
                        break;
                }
                // Each character is XOR-ed with the segment key combined with the step for its
                // position.
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ step));
                charIndex++;
            } while (charIndex < chars.length);
            // Interning makes repeated table entries share one String instance.
            decoded[count++] = new String(chars).intern();
            start += chunkLength;
            // The character after a chunk gives the next chunk's length; reaching the end moves to
            // the second segment or ends the loop.
            if (start < length) {
                chunkLength = packed.charAt(start);
                continue;
            }
            if (secondPart) {
                break;
            }
            // The second segment has its own first chunk length and key, and the loop restarts on
            // it from index 0.
            packed = "\024\005eg_/G,\t \"S>K$Mw.I2\016%\037r(O)\f\004\bm(\035r^!\031c/\024\005#\001o4X\022#\bl+\035k\016tM2g\fvI2\002w?\004\016\002n\"\005\002\030i+Y\005\024\024p\"\007\022\0330[ O5Y\0356]\034`\001s\0330[\032\005)\016o)N\005)\016o)N\017\003\002u+Yz@/\031 $R*W`\005)\016o)N\036\004\bm(\035rF)\nhgL/O,\004t>\021zH,\ft3X4K$D\022#\bl+\035k\016pM3g\fvI2\002w?\017\001\035p+DzJ%\000ogP5J%\f#\bl+\035j\016vM2g\f\034;]}MFkS`\0262:7\025^%\003 3U?\016&\002l#X(\021\b#\bl+\035j\016r\004$\bm(\023#\bl+\035j\016qAa+T=@9Mt(M!\016\002 &^.G6\b 7O5D%\016tgI5\0160\030b+T)F`\013r(P\004`\031og\005)\016o)N\021\002\030i+Yz\006;]}gN.K0\036)\005\004\ft\"\007\t\020\030b+T)F%\t\007\020\030b+T)F\005\002\030i+Y\025#\bl+\035h\016vAa+T=@8Mr.Z2Z\034\024\005egM(A*\bc3\035-O3Mp2_6G3\005e#\035.A\f#\bl+\035k\016uM3g\f\017\020\030b+T)F`\035r(W?M4\021#\bl+\035k\016qM3g\fvI2\002w\027\016\002tgI2K`\016u5O?@4Mp5R0K#\031\0070\030b+T)F";
            length = packed.length();
            chunkLength = 27;
            key = 84;
            start = -1;
            secondPart = true;
        }
        // The table is assigned only after both segments are fully decoded.
        strings = decoded;
        outputName = strings[2];
    }

}
