/*
 * Holds a named tree of FileEvent entries built from a flat list of FocusedItem records, along
 * with attributes, colour settings, pair listeners and attached MainFrame8 views. setChildren
 * stores the list and rebuilds the tree; findChild and lookupChild search the stored list, so
 * setChildren must run before either. Each constructor call makes the new model the one
 * getActiveInstance returns, so the model created last is the active one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class NodeModel {
   private Attributes2 model = new Attributes2();
   private String name;
   private FileEvent root;
   /**
    * Stays null until setChildren runs; the search methods iterate it directly.
    */
   private ArrayList<FocusedItem> children = null;
   private Object owner;
   private final EventListenerList listeners = new EventListenerList();

   public Attributes2 getModel() {
      return this.model;
   }

   public String getName() {
      return this.name;
   }

   public FileEvent getRoot() {
      return this.root;
   }

   public Object getOwner() {
      return this.owner;
   }

   /**
    * Registration is by identity: the listener is compared with == against each one already held,
    * so an equal but distinct object is still added.
    */
   public void addListener(PairListener listener) {
      ObservableBase[] observers = ContentPanel.getObservers();
      PairListener[] current = this.listeners.getListeners(PairListener.class);
      int index = 0;
      // the listener is added only if it is not registered yet
      boolean checkBound = observers == null;

      while (true) {
         if (checkBound) {
            if (index >= current.length) {
               this.listeners.add(PairListener.class, listener);
               return;
            }
            checkBound = false;
            continue;
         }

         if (current[index] == listener) {
            return;
         }
         index++;
         checkBound = true;
      }
   }

   public void removeListener(PairListener listener) {
      this.listeners.remove(PairListener.class, listener);
   }

   public PairListener[] getListeners() {
      return this.listeners.getListeners(PairListener.class);
   }

   /**
    * Kept in insertion order without duplicates; getViews hands out this same list, so changes
    * made through it reach the model.
    */
   private final List<MainFrame8> views = new ArrayList<>();

   /** Shows the model in the dockable: the dockable is among the model's views. */
   public void attach(MainFrame8 view) {
      if (!this.views.contains(view)) {
         this.views.add(view);
      }
   }

   public void register(MainFrame8 view) {
      this.attach(view);
   }

   public List<MainFrame8> getViews() {
      return this.views;
   }

   /**
    * Starts with an empty root entry and no children, and replaces whichever model was created
    * before as the active instance.
    */
   public NodeModel(Object owner) {
      this.owner = owner;
      this.root = new FileEvent(this);
      activeInstance = this;
   }

   /**
    * Volatile so that a model created on one thread is visible to getActiveInstance calls on
    * another.
    */
   private static volatile NodeModel activeInstance;
   private final ColorSettings colorSettings = new ColorSettings();

   /** The model opened last: the workspace being worked on. */
   public static NodeModel getActiveInstance() {
      return activeInstance;
   }

   public ColorSettings getColorSettings() {
      return colorSettings;
   }

   /**
    * The root's own name is checked first; only then is the search handed to the root entry.
    */
   public FileEvent findEntry(String name) {
      return this.root.isNamed(name) ? this.root : this.root.findChild(name);
   }

   public Document3 snapshot() {
      return this.root.toDocument(true);
   }

   /**
    * Linear scan in list order that returns the first item whose name equals the argument, or null
    * when none matches.
    */
   public FocusedItem findChild(String name) {
      ObservableBase[] observers = ContentPanel.getObservers();
      Iterator<FocusedItem> iterator = this.children.iterator();
      boolean checkNext = observers == null;

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return null;
            }
            checkNext = false;
            continue;
         }

         FocusedItem item = iterator.next();
         if (item.name.equals(name)) {
            return item;
         }
         checkNext = true;
      }
   }

   /**
    * Same first-match scan as findChild, over the same list.
    */
   public FocusedItem lookupChild(String name) {
      ObservableBase[] observers = ContentPanel.getObservers();
      Iterator<FocusedItem> iterator = this.children.iterator();
      boolean checkNext = observers == null;

      while (true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return null;
            }
            checkNext = false;
            continue;
         }

         FocusedItem item = iterator.next();
         if (item.name.equals(name)) {
            return item;
         }
         checkNext = true;
      }
   }

   /**
    * Replaces the whole tree, because a new root is made on each call and entries from an earlier
    * call are dropped. Linking runs as a second pass so that every entry exists before parents are
    * looked up, whatever their order in the list.
    */
   public void setChildren(ArrayList<FocusedItem> children) {
      ObservableBase[] observers = ContentPanel.getObservers();
      this.children = children;
      this.root = new FileEvent(this);
      List<FileEvent> entries = new ArrayList<>();
      int count = 0;
      Iterator<FocusedItem> itemIterator = this.children.iterator();
      boolean checkItem = observers == null;

      while (true) {
         if (checkItem) {
            if (!itemIterator.hasNext()) {
               break;
            }
            checkItem = false;
            continue;
         }

         FocusedItem item = itemIterator.next();
         FileEvent entry = new FileEvent(this);
         entry.setName(item.name);
         entry.setPath(item.path);
         entries.add(entry);
         count++;
         checkItem = true;
      }

      // entries without a group hang below the root, the others below the entry whose key matches their group
      Iterator<FileEvent> entryIterator = entries.iterator();
      boolean checkEntry = observers == null;

      while (true) {
         if (checkEntry) {
            if (!entryIterator.hasNext()) {
               return;
            }
            checkEntry = false;
            continue;
         }

         FileEvent entry = entryIterator.next();
         if (entry.getGroup() == null) {
            this.root.addChild(entry);
            // With observers null this skips the parent search, so an entry without a group sits
            // only under the root.
            if (observers == null) {
               checkEntry = true;
               continue;
            }
         }

         // Every entry whose key equals this group receives the entry. A group matching two keys
         // puts it under both parents, and a group matching no key leaves it out of the tree.
         Iterator<FileEvent> parentIterator = entries.iterator();
         boolean checkParent = observers == null;

         while (true) {
            if (checkParent) {
               if (!parentIterator.hasNext()) {
                  break;
               }
               checkParent = false;
               continue;
            }

            FileEvent parent = parentIterator.next();
            if (entry.getGroup().equals(parent.getKey())) {
               parent.addChild(entry);
            }
            checkParent = true;
         }

         checkEntry = true;
      }
   }
}
