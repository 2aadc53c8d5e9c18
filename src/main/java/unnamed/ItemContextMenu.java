/*
 * Builds the context menu for one item and answers label, description, property and call requests
 * about that item. A static block fills a string table once when the class loads, and build, its
 * helpers and the task callbacks look keys and labels up in it by index. build first lets an
 * evaluator bound to the context root supply the whole menu. Otherwise it assembles open, partner,
 * delete, dispatcher, tag and check entries whose actions run later as lambdas. The opened, closed
 * and refreshed callbacks reopen the item in the context when a task's settings name this same
 * item.
 */
package unnamed;

import annotations2.Tagged;

import java.util.ArrayList;
import java.util.List;

@Tagged
public class ItemContextMenu implements TaskListener, Named, Evaluator, Invoker,
        Buildable {

    private static final String EMPTY = "";
    private MenuContext context;
    private ItemData item;
    private static final String[] strings;

    // Decodes the packed string table: two parts, each with its own key.
    static {
        // There are 31 slots, one for each piece cut from the two encoded parts, and offset counts
        // the pieces filled so far.
        String[] decryptedStrings = new String[31];
        int offset = 0;
        String strToDecrypt = "5X Q\005\027I<\006+\037\023\\ R+Dj!\f,R+K29\f$_\u007fV,9\f!ShJ79B1\004(M6W\006\030I)Y\u007fZ\004(M\"\022\017\021M7W+^)|O-YhT?8\004(M6W\0175O*Rx\020)9@ _\u007f`52\0045X Q\f5O*Rx\020)9@ _\u007f\0045X Q\004\023\\ R\021\021M7W+^)|Y+_cZ97I!\017;I1qnQ/\f^*Jb[?.\0215O*Rx\020<3@!Yy`5,I+\033\023\\ R+V4|X-Y+^9(E3Y+[5?Y(YeK\017\037Y7NnQ.|G E1\037!!\024\016I(S}Zz(D \034oZ.9O1UdQ\0215O*Rx\020<3@!Yy`5,I+\f5O*Rx\020(9A*Jn\n5O*Rx\020<5@ \n5O*Rx\02065B.";
        int encryptedLength = strToDecrypt.length();
        // The first piece's length is preset here. Because charIndex starts at -1, the first
        // ++charIndex lands on index 0 and the piece starts there.
        char keyOffset = (char) 4;
        int decKey = 71;
        boolean lastPart = false;
        int charIndex = -1;
        while (true) {
            char[] charsToDecrypt = strToDecrypt.substring(++charIndex, charIndex + keyOffset).toCharArray();
            int keyIndex = 0;
            do {
                int mask;
                switch (keyIndex % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 2;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 120;
                    break;
                default:
                    mask = 29;
                    break;
                }
                // Each char is XORed with the part key combined with a mask that repeats every 7
                // positions; the position restarts at 0 for each piece.
                charsToDecrypt[keyIndex] = (char) (charsToDecrypt[keyIndex] ^ (decKey ^ mask));
                keyIndex++;
            } while (keyIndex < charsToDecrypt.length);
            // Interning makes equal pieces share one String instance.
            decryptedStrings[offset++] = new String(charsToDecrypt).intern();
            // If chars remain, the char at charIndex is the next piece's length, and the loop's
            // ++charIndex then steps past it.
            if ((charIndex += keyOffset) < encryptedLength) {
                keyOffset = strToDecrypt.charAt(charIndex);
                continue;
            }
            // The first time the text runs out, the loop switches to the second part with its own
            // first length and key; the second time, the table is complete.
            if (lastPart) {
                break;
            }
            strToDecrypt = "{*R:\013(\031K'C\u007f\n3XM+\0066\006|MW*\0066\005=^ZoI9H(QZoO+\r1\004V;C2\nV,I1\033sUV!M\bp?C1H'\tB\t]:O3\f\021\\Q:\fV,I1\033sJZ#C<\034\bl'I(H'\tB\013V,I1\033sZS*G-";
            encryptedLength = strToDecrypt.length();
            keyOffset = (char) 41;
            decKey = 36;
            charIndex = -1;
            lastPart = true;
        }
        strings = decryptedStrings;
    }

    /** Evaluates the expression (a property path such as "owner.name") on the item. */
    @Override
    public Object evaluate(String expression, Object... args) {
        // The extra args are ignored, and a missing item gives null through getProperty.
        return getProperty(expression);
    }

    @Override
    public String getLabel() {
        // When there is no item, this falls back to the empty string, as getDescription does.
        return item != null ? item.getLabel() : EMPTY;
    }

    @Override
    public String getDescription() {
        return item != null ? item.getDescription() : EMPTY;
    }

    public MenuContext getContext() {
        return context;
    }
    public ItemData getItem() {
        return item;
    }

    /**
     * Always true, whatever the item's state.
     */
    public boolean isEnabled() {
        return true;
    }

    @Tagged
    public Object getProperty(String name) {
        if (item == null) {
            return null;
        }
        // The name is evaluated as an expression with the item as its root; the result is null
        // only when there is no item or the evaluator returns null.
        Object ret = ExpressionEvaluator.evaluate(name, this.item);
        return ret;
    }
    
    /**
     * Never returns null: a missing value becomes a new empty string, and any other value becomes
     * its toString.
     */
    public Object getPropertyText(String name) {
        Object ret = getProperty(name);
        if (ret == null)
            ret = new String(EMPTY);
        else
            ret = ret.toString();
        return ret;
    }

    
    /**
     * Reads straight from the item's property store instead of evaluating a path, and gives null
     * when either the item or its store is missing.
     */
    public Object getItemProperty(String name) {
        if (item == null) {
            return null;
        }
        if (item.getPropertyStore() == null
                )
         {
            return null;
        }
        Object ret = item.getPropertyStore().lookup(name);
        return ret;
    }
    
    /**
     * Text counterpart of getItemProperty that gives the empty string when there is no item or
     * store, and otherwise passes the store's result through unchanged.
     */
    public String getItemText(String name) {
        if (item == null) {
            return EMPTY;
        }
        if (item.getPropertyStore() == null
                ) {
            return EMPTY;
        }
        String ret = item.getPropertyStore().lookupText(name);
        return ret;
    }

    public ItemContextMenu(MenuContext ctx, ItemData it) {
        this.context = ctx;
        this.item = it;
    }

    @SuppressWarnings("unchecked")
	@Override
   public List<MenuItem2> build(ContextEvent2 cx) {
       	 String[] toolStrings = ToolBarPanel.getStrings();
       	 // mode is true only when the toolbar supplies strings, and it later decides which label
       	 // the check entry gets.
       	 boolean mode = toolStrings == null ? false:true;
       	 
        // An evaluator bound to the root may supply the whole menu.
        ExpressionEvaluator objOnDisk = 
        	new ExpressionEvaluator(strings[14], context.getRoot());
        // The custom menu is used only when the root resolves, yields a non-null value, and a
        // second evaluator resolves on that value for this event; if any step fails, the default
        // menu below is built instead.
        if (objOnDisk.resolve(context.getRoot()) != null) {
            Object evaluated = objOnDisk.getValue();
            if (evaluated != null) {
                // This menu is set as the event's source before the event is passed to the custom
                // builder.
                cx.source = this;
                objOnDisk = new ExpressionEvaluator(strings[27], evaluated);
                if (objOnDisk.resolveFor(evaluated, cx) != null) {
                    // The unchecked cast relies on the custom builder returning menu items.
                    List<MenuItem2> tent = (List<MenuItem2>) objOnDisk.execute(cx);

                    return tent;
                }
            }
        }
        
        List<MenuItem2> ret = new ArrayList<MenuItem2>();
        
        // Without an item, the default menu is empty.
        if (item == null) {
            return ret;
        }
        
        // comp is the item's partner; when it is null, the whole partner block is skipped.
        ItemData comp = Tuning.findPartner(item);
        CancellationManager ctx = item.getAppContext();
        ActiveDocument ped = ctx.getActiveDocument();
        String tabToOpen = strings[12];
        String iconName = strings[15];
        new Settings().putValue(strings[0], item);
        MenuItem menuItem = new MenuItem(new Messages(tabToOpen), iconName,
                () -> ctx.openItem(item, null, false, OpenMode.DEFAULT));
        ret.add(menuItem);

        // Visibility2 appends its entries for the item to the same list, right after the open
        // entry.
        Visibility2.addItems(item, false, ret);

        // The open-in entry needs both edit rights and an active document, because its action
        // opens the item in ped.
        if (ctx.canEdit() && ped != null) {
            tabToOpen = strings[16];
            iconName = strings[22];
            menuItem = new MenuItem(new Messages(tabToOpen), iconName,
                    () -> ctx.openItemIn(item, ped, null));
            ret.add(menuItem);
            ret.add(new MenuSeparator());
        }

        // The partner block mirrors the item's entries: a reveal entry, an open entry, Visibility2
        // entries and, with the same guard, open-in, followed by a separator.
        if (comp != null) {
            MenuItem containerPanel = new MenuItem(
                    new Messages(strings[29], comp.getName()), EMPTY,
                    () -> ItemNavigator.getInstance().reveal(comp));
            ret.add(containerPanel);
            tabToOpen = strings[26];
            iconName = strings[19];
            new Settings().putValue(strings[24], comp);
            menuItem = new MenuItem(new Messages(tabToOpen, comp
                    .getName()), iconName,
                    () -> ctx.openItem(comp, null, false, OpenMode.DEFAULT));
            ret.add(menuItem);
            Visibility2.addItems(comp, false, ret);
            if (ctx.canEdit() && ped != null) {
                tabToOpen = strings[2];
                menuItem = new MenuItem(
                        new Messages(tabToOpen, comp.getName()),
                        strings[25], () -> ctx.openItemIn(comp, ped, null));
                ret.add(menuItem);
            }
            ret.add(new MenuSeparator());
        }

        if (item.canDelete()) {
            ret.add(new MenuItem(new Messages(strings[4]),
                    strings[20], () -> item.delete()));
            ret.add(new MenuSeparator());
        }
        // When the detection check is enabled, the menu gets dispatcher entries, tag entries and a
        // check toggle; otherwise only the name entry is added.
        if (CheckStatus.PLATINE_DETECTION.isEnabled()) {
            // This raw list holds only this item and is handed to the dispatcher's handleAll.
            List items = new ArrayList();
            items.add(item);
            menuItem = new MenuItem(new Messages(strings[23]),
                    strings[28], () -> context.getDispatcher()
                    .handleAll(items));
            // Dispatcher entries are always added, but they are visible only when
            // item.checkFlag((byte) 2) is true.
            menuItem.setVisible(item.checkFlag((byte) 2));
            ret.add(menuItem);
            if (item.canDelete()) {
                MenuItem removeItem = new MenuItem(new Messages(strings[18]),
                        strings[30], () -> context.getDispatcher().handle(item));
                removeItem.setVisible(item.checkFlag((byte) 2));
                ret.add(removeItem);
            }
            ret.add(new MenuSeparator());
            addPluginItems(ret);
            ret.add(new MenuSeparator());
            // released is read once, so the toggle sets the opposite of the state at build time.
            boolean released = item.isChecked();
            // Without toolbar strings the unchecked label is always shown.
            Messages checkText = null;
            if (released) {
                checkText = new Messages(strings[13]);
            }
            // For example, a checked item with mode true keeps the strings[13] label; a checked
            // item with mode false is overwritten with strings[6]; an unchecked item always gets
            // strings[6].
            if (!released || !mode) {
                checkText = new Messages(strings[6]);
            }
            ret.add(new MenuItem(checkText, null,
                    () -> item.setChecked(!released, true)));
        } else {
            addNameItem(ret);
        }
        return ret;
    }
    
   

    /**
     * Adds one entry labelled with a table prefix followed by the trimmed key, built as selected
     * and with no action; nothing is added when the item is missing or its key is null or empty.
     */
    private void addNameItem(List<MenuItem2> ret) {
        if (item == null || Checks.isNullOrEmpty(item.getKey())) {
            return;
        }
        Messages msg = new Messages(new StringBuilder(
                strings[1]).append(
                item.getKey().trim()).toString());
        MenuItem jmi = new MenuItem(msg,
        		true, strings[21], null);
        ret.add(jmi);
    }

    /**
     * Adds one entry for each key tag and marks as selected the entry whose label equals the
     * item's current key; choosing an entry sets the key to that entry's label.
     */
    private void addPluginItems(final List<MenuItem2> itemPopup) {
    	String[] toolStrings = ToolBarPanel.getStrings();
    	 boolean mode = toolStrings == null ? false:true;
    	String[] tags =
            ItemData.keyTags;
        // With no tag array there are no tag entries.
        if (tags == null) {
            return;
        }
        String tag = null;
        MenuItem menuItem = null;
        final String esm = strings[5];
        int index = 0;
        // Without toolbar strings the first tag is taken unchecked and empty tags are kept.
        if (!mode || index < tags.length) {
            do {
                tag = tags[index];
                // In mode, empty tags are skipped; without mode, every tag is used.
                if (!tag.equals(EMPTY) || !mode) {
                    tag = tag.trim();
                    String itemText = esm + tag;
                    String iconName = strings[10];
                    boolean selected = false;
                    Messages message = new Messages(itemText);
                    // The key is compared with the full label, prefix included. So an empty tag
                    // can match, for example when the key equals the prefix alone, but it is only
                    // logged and not marked selected.
                    if (message.toString().equals(item.getKey())){
                        Log.logger.debug(strings[17],item.getKey());
                        if (!tag.equals(EMPTY)) {         
                            iconName = strings[8];
                            selected = true;
                        }
                    }

                    menuItem = new MenuItem(message, selected,
                            iconName, ((Runnable)()->item.setKey(message.toString())));
                    // Tag entries follow the same visibility flag as the dispatcher entries.
                    menuItem.setVisible(item.checkFlag((byte) 2));
                    itemPopup.add(menuItem);
                }
                index++;
            } while (index < tags.length);
        }
    }

    @Override
    public void onOpened(TaskEvent e) {
      // The item is reopened only when the event context holds a worker whose settings name this
      // exact item, compared by identity; any missing piece ends the call.
      ProgressWorker pm = (ProgressWorker) e.getContext().get(strings[7]);
      if (pm == null) {
          return;
      }
      @SuppressWarnings("unchecked")
  	Settings uu = pm.getSettings();
      if (uu == null){
          return;
      }
      if ((ItemData)uu.getValue(strings[11]) != item){
          return;
      }
      context.open(item);
  }

    /**
     * Cancelled, started, finished and failed events are ignored.
     */
    @Override
    public void onCancelled(TaskEvent task) {
        
    }

    @Override
    public void onStarted(TaskEvent task) {

    }

    @Override
    public void onFinished(TaskEvent task) {
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onClosed(TaskEvent e) {
    	// Same check as onOpened, but with different table keys for the worker and the setting.
    	ProgressWorker pm = (ProgressWorker) e.getContext().get(strings[3]);
        if (pm == null) {
            return;
        }
        @SuppressWarnings("unchecked")
    	Settings uu = pm.getSettings();
        if (uu == null){
            return;
        }
        if ((ItemData)uu.getValue(strings[9]) != item){
            return;
        }
        context.open(item);
    }

    @Override
    public void onFailed(TaskEvent task) {

    }

    @SuppressWarnings("unchecked")
	@Override
    public void onRefreshed(TaskEvent e) {
    	// Repeats the check from onOpened with the same table keys.
    	ProgressWorker pm = (ProgressWorker) e.getContext().get(strings[7]);
        if (pm == null) {
            return;
        }
        Settings uu = pm.getSettings();
        if (uu == null){
            return;
        }
        if ((ItemData)uu.getValue(strings[11]) != item){
            return;
        }
        context.open(item);

    }
    
    
    
    @SuppressWarnings("unchecked")
	@Override
    public Object invoke(String key, String ... args) {
        // Without an item, the empty string is returned and nothing is called; otherwise the
        // item's call result is passed through.
        if (item == null)
            return EMPTY;
        
        Object res = item.call(key, args);
		return res;
    }
    
    @Override
    public boolean equals(Object another){
        // An ItemData counts as equal when it is the exact item this menu wraps; any other object
        // falls back to Object's identity check.
        if (another instanceof ItemData){
            if (this.item == (ItemData)another)
                return true;
            else
                return false;
        }
        return super.equals(another);
    }
}
