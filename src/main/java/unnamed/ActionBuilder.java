/*
 * Builds the Swing item shown for one request event, with text taken from a string table decoded
 * once at class load. create wraps the context in a fresh instance, and build dispatches on the
 * Event2 value to a private builder. Each builder fills an ActionButton or MessagePanel from the
 * request's name, document count and description, hides the components it does not use, and
 * attaches listeners. At click time these listeners apply an ItemChoice through the context's
 * request manager, delete a file or open a dialog, and usually remove the button from the item
 * container.
 */
package unnamed;

import annotations2.ShapeMarker;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ActionBuilder {

    /**
     * Read at build time for the item container, and again inside listeners for the request
     * manager and main window, so those lookups happen when the user clicks.
     */
    @ShapeMarker private final AppContext context;

    /**
     * Filled only by the static block below; build and the builders index entries 0 to 20.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Decodes two encoded literals chunk by chunk. Each chunk's characters are XORed in place
        // and interned, then stored at the next free index. The first literal is decoded with key
        // 65 and the second with key 3; the table is published only after the second literal is
        // exhausted.
        String[] decoded = new String[21];
        int index = 0;
        String encoded = "\rw}\016t\003t%q>\001o\036r-84\024~\032=*k}\004~\021t-}9@}\030ocl5\thWv*v9@t\021=&n8\016oM=*l}\thWt$v2\022~\0233\020\021},\025~\004ic~/\017vWfse\023\007}1\005o\022=7p4\023;\005x%m.\001w\031\025y1\t\u007f\026i*w3@i\022l6}.\024~\023'ccm\035";
        int encodedLength = "\rw}\016t\003t%q>\001o\036r-84\024~\032=*k}\004~\021t-}9@}\030ocl5\thWv*v9@t\021=&n8\016oM=*l}\thWt$v2\022~\0233\020\021},\025~\004ic~/\017vWfse\023\007}1\005o\022=7p4\023;\005x%m.\001w\031\025y1\t\u007f\026i*w3@i\022l6}.\024~\023'ccm\035".length();
        // Length of the first chunk; each later chunk's length is read from the single char just
        // before it, which offset++ then skips.
        char chunkLength = 'F';
        int offset = -1;
        nextChunk:
        while (true) {
            int key = 65;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                char[] chars = chunk.toCharArray();
                int limit = chars.length;
                int position = 0;
                // Chunks of two or more chars start with the end-of-chunk test; shorter ones go
                // straight to the XOR step for position 0.
                int ready = limit <= 1 ? 0 : 1;
                while (true) {
                    if (ready != 0) {
                        if (limit <= position) {
                            String value = new String(chars).intern();
                            // mode is -1 while the first literal is read (default branch) and 0
                            // for the second, because pass is reset only when switching literals.
                            switch (mode) {
                                case 0:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    strings = decoded;
                                    break nextChunk;
                                default:
                                    decoded[index++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        // Restarts the outer loop, which resets key to 65 and pass
                                        // to -1 for the next chunk of the first literal.
                                        continue nextChunk;
                                    }
                                    // First literal exhausted: switch to the second literal with
                                    // its own first chunk length, then fall through to decode it
                                    // in mode 0 with key 3.
                                    encoded = "@9tL6B3d>xGyA7dzmG?@,`6\027E?sG-P\u007fu2z\002+P.t?lVyS6m?\033O?h\002=Z<t7zL-F\u007fr2~P<Q\u007fc#?YiH\024!>pA,X:o.7Qp\025-d<jQ<Q\024W;sK=T+h5q\002+P.t?lV<Q\027@9tL6B3d>xGyT1ez{K*X6r)\022!2~QyW:d4?P<S*r?{\f\fU2z\002+P.t?lVy\034R/}Q:G6c??V6\025+i?lGyQ0b/rG7A,\021S?yW*T3!<vL8Y6{?{\"B5jN=\0251n.?F<Y:u??V1P\u007fs?nW<F+!<vN<\025\006H=qM+P\022E?|N0[:!.wGy@/e;kG\027B6pQ<\025(h.wM,A\u007f`4lU<G6o=\tS?yW*P;;z\024W;sK=T+h5q\002?\\1`6vX<Q\021E5|W4P1u)?W)Q>u?{";
                                    encodedLength = "@9tL6B3d>xGyA7dzmG?@,`6\027E?sG-P\u007fu2z\002+P.t?lVyS6m?\033O?h\002=Z<t7zL-F\u007fr2~P<Q\u007fc#?YiH\024!>pA,X:o.7Qp\025-d<jQ<Q\024W;sK=T+h5q\002+P.t?lV<Q\027@9tL6B3d>xGyT1ez{K*X6r)\022!2~QyW:d4?P<S*r?{\f\fU2z\002+P.t?lVy\034R/}Q:G6c??V6\025+i?lGyQ0b/rG7A,\021S?yW*T3!<vL8Y6{?{\"B5jN=\0251n.?F<Y:u??V1P\u007fs?nW<F+!<vN<\025\006H=qM+P\022E?|N0[:!.wGy@/e;kG\027B6pQ<\025(h.wM,A\u007f`4lU<G6o=\tS?yW*P;;z\024W;sK=T+h5q\002?\\1`6vX<Q\021E5|W4P1u)?W)Q>u?{".length();
                                    chunkLength = '\u0017';
                                    offset = -1;
                                    break;
                            }
                            key = 3;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            pass = 0;
                            // Leaves only the innermost loop, so the middle loop reloads chars and
                            // mode from the new chunk and pass.
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    // XOR the current character with the key and a position-dependent value
                    int mixKey = key;
                    char[] buffer = chars;
                    int at = position;
                    while (true) {
                        char current = buffer[at];
                        int step;
                        // The step cycles with period 7 over the chunk position. For example, at
                        // position 9 (9 % 7 = 2) the step is 28, so with key 65 that char is XORed
                        // with 65 ^ 28 = 93.
                        switch (position % 7) {
                            case 0:
                                step = 2;
                                break;
                            case 1:
                                step = 89;
                                break;
                            case 2:
                                step = 28;
                                break;
                            case 3:
                                step = 33;
                                break;
                            case 4:
                                step = 90;
                                break;
                            case 5:
                                step = 54;
                                break;
                            default:
                                step = 92;
                                break;
                        }
                        buffer[at] = (char) (current ^ (mixKey ^ step));
                        position++;
                        // key is 65 or 3 here, so each char is XORed exactly once before control
                        // returns to the end-of-chunk test.
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        mixKey = key;
                        buffer = chars;
                        at = key;
                    }
                }
            }
        }
    }

    private ActionBuilder(@ShapeMarker AppContext context) {
        this.context = context;
    }
    /**
     * Builds a throwaway instance per call. The returned panel keeps the context through its
     * listeners.
     */
    public static ItemPanel create(AppContext context, Event2 e, Request request) {

        return new ActionBuilder(context).build(e,request);

    }


    /**
     * Returns the panel for the event. FINALIZE_VALIDATION, FINALIZE_REFUSAL and DELETION reuse
     * the ignore layout, the first two with overridden texts, and SHARE, CREATION and
     * SHARE_WITH_VALIDATION all get the subscribe layout. Any other event is logged and yields
     * null, so callers must handle null.
     */
    public ItemPanel build(Event2 e, Request request) {

        switch (e) {
            case VALIDATION -> {
                return buildDeleteItem(request);
            }
            case FINALIZE_VALIDATION -> {
                final ActionButton actionButton = buildIgnoreItem(request);
                actionButton.setTitle(strings[19]);
                return actionButton;
            }
            case REFUSAL -> {
                return buildRefusalItem(request);
            }
            case FINALIZE_REFUSAL -> {
                final ActionButton actionButton = buildIgnoreItem(request);
                actionButton.setTitle(strings[13]);
                // Replaces the request description set by buildIgnoreItem with the document count
                // followed by a table suffix.
                actionButton.setDescription(request.getDocumentCount() + this.strings[7]);
                actionButton.setPrimaryTooltip(this.strings[4]);
                return  actionButton;
            }
            case SHARE, CREATION -> {
                return buildSubscribeItem(request);
            }
            case MODIFICATION -> {
                return buildUpdateItem(request);
            }
            case DELETION -> {
                return buildIgnoreItem(request);
            }
            case ASK_FOR_VALIDATION -> {
                return buildOpenItem(request);
            }
            case REFUSAL_IS_SENT -> {
                return buildInfoPanel(request);
            }
            case SHARE_WITH_VALIDATION -> {
                return buildSubscribeItem(request);
            }
            default -> Log.logger.error(strings[0]);
        }
        return null;

    }
    /**
     * Text-only panel with no listeners; the request name is placed between two table entries.
     */
    private MessagePanel buildInfoPanel(Request request) {
        final MessagePanel messagePanel = new MessagePanel(context.getItemContainer());
        messagePanel.setText3(strings[11] + request.getName() + strings[10]);
        return messagePanel;
    }
    /**
     * Hides the primary and secondary components, so the tertiary one is the only action. Each
     * click creates and shows a new DocumentDialog and discards its result.
     */
    private ActionButton buildOpenItem(Request request) {
            String title = strings[8];
            String s = request.getName();
            String label = request.getDocumentCount();
            String text = request.getDescription();
            ActionButton actionButton = new ActionButton(context.getItemContainer());
            actionButton.setTitle(title);
            actionButton.setSubtitle(s);
            actionButton.setCountText(label);
            actionButton.getSecondaryComponent().setVisible(false);
            actionButton.getPrimaryComponent().setVisible(false);
            ActionListener actionListener3 = ev -> {
                DocumentDialog documentDialog = new DocumentDialog(context.getMainWindow(), context, request, true);
                documentDialog.showAndGetResult();
            };
            actionButton.addTertiaryListener(actionListener3);
            actionButton.setDescription(text);
            return actionButton;
    }
    /**
     * Only the primary component stays visible. Its listener comes from Tasks.createListener, and
     * the callback given to it removes this button from the container.
     */
    private ActionButton buildRefusalItem(Request request) {
        String s = strings[18] + request.getName();
        String s2 = request.getName();
        String str3 = request.getDocumentCount();
        String toolTipText = request.getDescription();
        ActionButton r = new ActionButton(context.getItemContainer());
        r.setTitle(s);
        r.setSubtitle(s2);
        r.setCountText(str3);
        r.getSecondaryComponent().setVisible(false);
        r.setDescription(toolTipText);

        final ActionListener deleteListener = Tasks.createListener(request, context, () -> {
            context.getItemContainer().removeItem(r, true);
        });
        r.addPrimaryListener(deleteListener);
        r.setPrimaryTooltip(strings[2]);

        r.getSecondaryComponent().setVisible(false);
        r.getTertiaryComponent().setVisible(false);
        return r;
    }
    /**
     * Only the tertiary component is active. A click deletes the file at the request's path.
     * Files.delete throws IOException even for a missing file, which is logged together with the
     * display path. The request manager is refreshed and the button removed whether or not the
     * delete worked, but a runtime exception from the delete would skip both.
     */
    private ActionButton buildDeleteItem(Request request) {
            final String s = Messages.get(strings[3], request.getName());
            final String s2 = request.getName();
            final String str3 = request.getDocumentCount();
            final String toolTipText = request.getDescription();
            final ActionButton r = new ActionButton(context.getItemContainer());
            r.setTitle(s);
            r.setSubtitle(s2);
            r.setCountText(str3);
            r.getSecondaryComponent().setVisible(false);
            r.getPrimaryComponent().setVisible(false);
            r.setDescription(toolTipText);

            r.addTertiaryListener(e -> {
                try {
                    final Path p = request.getPath();
                    Files.delete(p);
                } catch (IOException ex) {
                    // Guards against an unset logger, so a failed delete still reaches the refresh
                    // below.
                    if (Log.logger != null) Log.logger.error(strings[14] + request.getDisplayPath() + "\n" + ex.toString());
                }
                context.getRequestManager().refresh();
                context.getItemContainer().removeItem(r, true);
            });

            r.setTertiaryTooltip(Messages.get(strings[5]));
            r.getSecondaryComponent().setVisible(false);
            r.getPrimaryComponent().setVisible(false);
            return r;
        }

    /**
     * The title is formatted from the origin type's enum name. Secondary records IGNORE and
     * primary records SUBSCRIBE; both remove the button only after applyChoice returns.
     */
    private ActionButton buildSubscribeItem(@ShapeMarker Request request) {
        final String titre = Messages.get(strings[6], request.getOrigin().getType().name());
        final String sousTitre = request.getName();
        final String nbDocument = request.getDocumentCount();
        final String description = request.getDescription();

        final ActionButton actionButton = new ActionButton(context.getItemContainer());
        actionButton.setTitle(titre);
        actionButton.setSubtitle(sousTitre);
        actionButton.setCountText(nbDocument);
        final ActionListener ignoreListener = e -> {
            context.getRequestManager().applyChoice(request, ItemChoice.IGNORE);
            context.getItemContainer().removeItem(actionButton, true);
        };
        actionButton.setSecondaryTooltip(Messages.get(strings[15]));
        actionButton.addSecondaryListener(ignoreListener);

        final ActionListener acceptListener = e -> {
            context.getRequestManager().applyChoice(request, ItemChoice.SUBSCRIBE);
            context.getItemContainer().removeItem(actionButton, true);
        };
        actionButton.setPrimaryTooltip(Messages.get(strings[12]));
        actionButton.addPrimaryListener(acceptListener);
        actionButton.setDescription(description);
        actionButton.getTertiaryComponent().setVisible(false);
        return actionButton;
    }

    /**
     * The secondary action only removes the button and records no choice, so the request stays
     * pending in the manager. The primary action records UPDATE.
     */
    private ActionButton buildUpdateItem(Request request) {
        final String titre = Messages.get(strings[20]);
        final String sousTitre = request.getName();
        final String nbDocument = request.getDocumentCount();
        final String description = request.getDescription();
        final ActionButton actionButton = new ActionButton(context.getItemContainer());
        actionButton.setTitle(titre);
        actionButton.setSubtitle(sousTitre);
        actionButton.setCountText(nbDocument);
        final ActionListener declineListener = e -> {
            context.getItemContainer().removeItem(actionButton, true);
        };
        // Sets the tooltip of the whole button rather than of the secondary component, and no
        // primary tooltip is set.
        actionButton.setToolTipText(Messages.get(strings[16]));
        actionButton.addSecondaryListener(declineListener);

        final ActionListener acceptListener = e -> {
            context.getRequestManager().applyChoice(request, ItemChoice.UPDATE);
            context.getItemContainer().removeItem(actionButton, true);
        };
        actionButton.addPrimaryListener(acceptListener);
        actionButton.getTertiaryComponent().setVisible(false);
        actionButton.setDescription(description);
        return actionButton;
    }
    /**
     * Shared by three events in build. The secondary action just dismisses the button without a
     * choice, while the primary action records IGNORE before removing it.
     */
    private ActionButton buildIgnoreItem(@ShapeMarker Request request) {
        final String titre = Messages.get(strings[1], request.getOrigin().getType().name());
        final String sousTitre = request.getName();
        final String nbDocument = request.getDocumentCount();
        final String description = request.getDescription();

        final ActionButton actionButton = new ActionButton(context.getItemContainer());
        actionButton.setTitle(titre);
        actionButton.setSubtitle(sousTitre);
        actionButton.setCountText(nbDocument);
        final ActionListener ignoreListener = e -> {
            context.getItemContainer().removeItem(actionButton, true);
        };
        actionButton.setSecondaryTooltip(Messages.get(strings[17]));
        actionButton.addSecondaryListener(ignoreListener);

        final ActionListener acceptListener = e -> {
            context.getRequestManager().applyChoice(request, ItemChoice.IGNORE);
            context.getItemContainer().removeItem(actionButton, true);
        };
        actionButton.setPrimaryTooltip(Messages.get(strings[9]));
        actionButton.addPrimaryListener(acceptListener);
        actionButton.setDescription(description);
        actionButton.getTertiaryComponent().setVisible(false);
        return actionButton;
    }
}
