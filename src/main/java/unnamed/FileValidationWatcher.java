package unnamed;

import annotations2.MarkerTag;
import annotations2.ShapeMarker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.util.ArrayList;
import java.util.List;

/**
 * A watcher which monitors a folder whose items may be pending validation.
 */
public class FileValidationWatcher extends RemoteRepository {

    /**
     * Optional validator
     */
    @MarkerTag
    private Repository validator;

    /**
     * The validation mode
     */
    @ShapeMarker
    private final ValidationMode mode;

    /**
     * Constructor
     *
     * @param appContext
     *         Application context
     *
     * @throws IOException
     *         Exception if any processing issue arises
     */
    public FileValidationWatcher(@ShapeMarker AppContext3 appContext) throws IOException {
        super(appContext);
        // retrieves the user configured mode
        Flags2 setting = (Flags2) AppContext.getInstance().getSetting((Object) messages[7]);
        String value = null;
        if (setting != null) {
            Object raw = setting.getValue();
            if (raw != null) {
                value = raw.toString();
            }
        }
        if (value != null) {
            ValidationMode configured = ValidationMode.valueOf(value);
            switch (configured) {
                case DEFAULT:
                    // does nothing, rather uses the default when required
                    mode = ValidationMode.DEFAULT;
                    break;
                case VALIDATION:
                    // a custom configuration is specified
                    mode = ValidationMode.VALIDATION;
                    validator = new Repository(this, AppContext.getInstance(), setting, context);
                    break;
                case MANDATORYVALIDATION:
                    // a custom configuration is specified
                    mode = ValidationMode.MANDATORYVALIDATION;
                    validator = new Repository(this, AppContext.getInstance(), setting, context);
                    break;
                default:
                    mode = configured;
                    if (Log.LOGGER != null) {
                        Log.LOGGER.error(
                                new StringBuilder(messages[3]).append(configured).toString());
                    }
                    break;
            }
        } else {
            // unspecified, uses default
            mode = ValidationMode.DEFAULT;
        }
    }

    @Override
    protected String getName() {
        return messages[13];
    }

    @Override
    protected SyncResult processFile(@ShapeMarker File file, WatchEvent.Kind<Path> code) {
        if (!accepts(file)) {
            return SyncResult.SKIP;
        }
        Counter2 counter = this.context.getCounter();
        if ((!file.canRead()) && file.exists()) {
            Log.LOGGER.error(
                    messages[2], file);
            return SyncResult.FAIL;
        }
        var uri = file.toPath();
        // looks up the item related to the path
        Request item = counter.findEntry(uri);
        if (item != null) {
            // we update the item
            processItem(item, false);
        } else {
            Log.LOGGER.debug(
                    messages[0], file);
        }
        return SyncResult.SUCCESS;
    }

    /**
     * Resolves the item category from a file.
     *
     * @param file
     *         File name including item type.
     *
     * @return Always {@code null}
     */
    private ViewType resolveCategory(File file) {
        return null;
    }

    @Override
    protected void handleWatchKey(WatchKey key, @MarkerTag Path hint) {
        // performing filtering to skip multiple events (this visitor is invoked directly from the event loop)
        List<Path> queue = new ArrayList<>();
        for (WatchEvent<?> event : key.pollEvents()) {
            // only events whose context is a path are considered
            Object ctx = event.context();
            if (!(ctx instanceof Path)) {
                continue;
            }
            // "ctx" is a path relative to the watched folder
            Path rel = (Path) ctx;
            Path path = ((Path) key.watchable()).resolve(rel);
            // skip events for other paths than the hint, and paths already handled
            if (hint != null && (!path.equals(hint)) || queue.contains(path)) {
                continue;
            }
            processEvent(event, path);
            queue.add(path);
        }
    }

    /**
     * Processes an item according to its state and its validation status.
     *
     * @param item
     *         Item related to the file system data
     * @param interrupt
     *         Flag passed on when reading the item state
     *
     * @return {@code true} if the item has been processed
     */
    public boolean processItem(Request item, boolean interrupt) {
        Counter2 cntgp = this.context.getCounter();
        switch (item.getState(interrupt)) {
            case NEW:
                if (item.getValidationStatus() != null && mode.isValidationEnabled()) {
                    // it is user relative
                    switch (item.getValidationStatus()) {
                        case PENDING:
                            if (validator != null && validator.contains(item)) {
                                // we notice it that we are currently processing its submission
                                if (validator.isAutoValidate() && !validator.isNotified(item)) {
                                    // cancel the current validation request since an update sent
                                    cntgp.bind(item, item.getCurrentEvent());
                                    // we have the autovalidate option
                                    validator.autoValidate(item);
                                    return true;
                                }
                                // we should wait that pending the validation completion
                                AppContext3.getInstance().getWidgetFactory().inform(
                                        new Object[]{new StringBuilder(messages[9]).append(item.getName()).append(
                                                messages[12]).toString()});
                                return true;
                            }
                            return false;
                        case REFUSED:
                            if (validator != null && validator.contains(item)) {
                                // notify the validator of the refusal
                                validator.notifyRefusal(item);
                                return true;
                            }
                            return false;
                        case VALIDATED:
                            if (validator != null && validator.contains(item)) {
                                validator.notifyValidation(item);
                                return true;
                            }
                            return false;
                        default:
                            Log.LOGGER.error(
                                    new StringBuilder(messages[10]).append(item.getIdentifier()).append(
                                            messages[4]).toString());
                            return false;
                    }
                }
                if (item.getOrigin() == AppContext.getInstance().getLocalOrigin()) {
                    // nothing to do for items of this origin
                    return false;
                }
                onCreated(item);
                return false;
            case OUTDATED:
                if (item.getValidationStatus() != null && mode.isValidationEnabled()) {
                    // it is user relative
                    switch (item.getValidationStatus()) {
                        case PENDING:
                            if (validator.isAutoValidate() && !validator.isNotified(item)) {
                                // cancel the current validation request since an update sent
                                cntgp.bind(item, item.getCurrentEvent());
                                // we have the autovalidate option
                                validator.autoValidate(item);
                                return true;
                            }
                            // we should wait that pending the validation completion
                            AppContext3.getInstance().getWidgetFactory().inform(
                                    new Object[]{new StringBuilder(messages[5]).append(item.getName()).append(
                                            messages[6]).toString()});
                            return true;
                        case REFUSED:
                            if (validator != null && validator.contains(item)) {
                                if (validator.isNotified(item)) {
                                    // notify the validator of the refusal
                                    validator.notifyRefusal(item);
                                    return true;
                                }
                                // we inform the user that the refusal is sent
                                String comment = messages[8];
                                WidgetFactory silk = this.context.getWidgetFactory();
                                ItemPanel panel = silk.create(ItemEventType.REFUSAL_IS_SENT, item);
                                panel.setComment(comment);
                                silk.add(panel);
                                this.context.getCounter().bind(item, panel);
                                return true;
                            }
                            break;
                        case VALIDATED:
                            if (validator != null && validator.isNotified(item)) {
                                validator.notifyValidation(item);
                                return true;
                            }
                            break;
                        default:
                            Log.LOGGER.error(
                                    new StringBuilder(messages[11]).append(
                                            item.getIdentifier()).append(
                                            messages[1]).toString());
                            return false;
                    }
                } else {
                    // we notify the corresponding document of the update (on the subscription panel for example)
                    onModified(item);
                }
                return false;
            case DELETED:
                boolean fireRemove = false;
                if (!(item.isLocal()) || item.getValidationStatus() != null) {
                    // in this case we may have a remote repository
                    if (validator != null) {
                        fireRemove = validator.contains(item);
                        if (validator.isNotified(item) && item.getValidationStatus() == Group4.REFUSED) {
                            // the refusal has already been notified
                            fireRemove = false;
                        }
                    } else {
                        fireRemove = true;
                    }
                }
                if (fireRemove) {
                    // notify the loaded document
                    onRemoved(item);
                }
                return fireRemove;
            default:
                return false;
        }
    }

    /**
     * Publishes a creation event for an item.
     *
     * @param item
     *         Item to process
     */
    public void onCreated(Request item) {
        if (context == null) {
            return;
        }
        // dispatch a creation event
        ItemEventType evt = ItemEventType.CREATION;
        WidgetFactory silk = this.context.getWidgetFactory();
        ItemPanel panel = silk.create(evt, item);
        // we notify that a new item has been created
        silk.add(panel);
        // notify the observable
        this.context.getCounter().bind(item, panel);
        silk.publish(panel);
    }

    /**
     * Publishes a modification event for an item.
     *
     * @param item
     *         Item to process
     */
    public void onModified(Request item) {
        if (context == null) {
            return;
        }
        // dispatch a modification event
        ItemEventType evt = ItemEventType.MODIFICATION;
        WidgetFactory silk = this.context.getWidgetFactory();
        ItemPanel panel = silk.create(evt, item);
        // we notify that the item has been modified
        silk.add(panel);
        // notify the observable
        this.context.getCounter().bind(item, panel);
        silk.publish(panel);
    }

    /**
     * Publishes a deletion or validation completion event for an item.
     *
     * @param item
     *         Item to process
     */
    public void onRemoved(Request item) {
        if (context == null) {
            return;
        }
        ItemEventType evt = null;
        if (validator != null && item.getValidationStatus() != null) {
            // depending on the current status of the item, we publish a different event
            if (item.getValidationStatus() == Group4.VALIDATED) {
                // validation of removal OK
                evt = ItemEventType.FINALIZE_VALIDATION;
            } else if (item.getValidationStatus() == Group4.REFUSED) {
                // removal refused
                evt = ItemEventType.FINALIZE_REFUSAL;
            }
        } else {
            evt = ItemEventType.DELETION;
        }
        if (evt != null) {
            WidgetFactory silk = this.context.getWidgetFactory();
            ItemPanel panel = silk.create(evt, item);
            silk.add(panel);
            // notify the observable
            this.context.getCounter().bind(item, panel);
            silk.publish(panel);
        }
    }

    /**
     * Returns the validator, created only for the validation modes.
     *
     * @return The validator, or {@code null} if there is none
     */
    @MarkerTag
    public Repository getValidator() {
        return validator;
    }

    /** Sends the validation of a held item and shows its new state; false when no validator holds it. */
    public boolean validate(Request item, boolean refresh) {
        if (validator == null || !validator.contains(item)) {
            return false;
        }
        validator.autoValidate(item);
        notifyResult(item, refresh);
        return true;
    }

    /**
     * Tells us if this watcher has a validator.
     *
     * @return True if a validator exists
     */
    public boolean hasValidator() {
        return (validator != null) ? true : false;
    }

    public ValidationMode getMode() {
        return mode;
    }

    public ValidationMode getValidationMode() { return getMode(); }

    /** The repository documents are validated against. */
    public Repository getRepository() { return getValidator(); }

    /**
     * Updates the document of an item with its current state.
     *
     * @param item
     *         The target item
     * @param diff
     *         Flag passed on when reading the item state
     */
    public void notifyResult(Request item, boolean diff) {
        // we get the validator
        Validator currentValidator = getValidator();
        UpdateState state = UpdateState.NONE;
        if (diff && currentValidator != null) {
            // we ask the validator for the remote state
            state = currentValidator.getRemoteState(item);
        } ;
        if (state == UpdateState.NONE) {
            switch (item.getState(diff)) {
                case NEW:
                case OUTDATED:
                    state = UpdateState.NEEDUPDATE;
                    break;
                case DELETED:
                case ERROR:
                    state = UpdateState.ERROR;
                    break;
                case UP_TO_DATE:
                    state = UpdateState.OK;
                    break;
                default:
                    state = UpdateState.NONE;
            }
        }
        Layer layer = item.getLayer(diff);
        DocumentInfo info = (layer != null) ? layer.getDocument() : null;
        if (info != null) {
            // we update the state shown for the item
            info.setState(state, (item.getValidationStatus() == null) ? ViewType.Subscriptions : ViewType.ValidationProcess);
            // we notify that the group was modified
            info.fireEvent(ArtifactEvent.GROUP_MODIFIED_LIGHT, false);
        }
    }

    protected boolean accepts(@MarkerTag File file) {
        return UnitExporter.INSTANCE.accepts(file);
    }

    // encoded message table, decoded once at class load
    private static final String[] messages;

    static {
        String[] decoded = new String[14];
        int count = 0;
        String data = "3_J\\<<C]Y\031\025#7A\n^JS'+\016\tX\017\025+1O\023W\017Qh?G\021UJN5u\016\016_J['-F\024^\r\025!*\016\013Q\006\\,8Z\030TJT/8G\023\020\004Z?\024]G\002\\$<\016\017U\fG-*F\024^\r\025!-\037>Q\004['-\016\017U\013Qh-F\030\020\t])7I\030TJS!5K]K\027\031(^\001['.@]F\013Y!=O\tY\005[h4A\031UP\025\017]Q\fA-+\016\034\020\t])7I\030\022)X\017\025>8B\024T\013A!6@]_\f\025\021]Y\031\025;-G\021\\JE-7J\024^\r\016\013Q\006\\,8Z\024_\004x'=K\031)X\017\025:<H\bC\013Yh1O\016\020\bP-7\016\016U\004A";
        int dataLength = data.length();
        int chunkLength = 'K';
        int offset = -1;
        int key = 98;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 31;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                // length of the next chunk
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // switch to the second data block
            data = "\035l;!\n\fv `?u\025\002tik8!\b\005\u007fim*d\021M\035\034j5o\023\032tir?m\025\t{=m1o\\\036n(p+r\\\002|i\"\034j5o\023\032tir?m\025\t{=m1o\\\036n(p+r\\\002|im*d\021M\013im-!\f\bt-m0f\027\017m2d\\\033{%m:`\b\004u'$)`\b\016r,v";
            dataLength = data.length();
            chunkLength = 27;
            offset = -1;
            key = 86;
            secondPart = true;
        }
        messages = decoded;
    }
}
