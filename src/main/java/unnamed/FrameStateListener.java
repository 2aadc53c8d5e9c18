package unnamed;

import java.util.EventListener;

/**
 * A listener of the events of a frame (its nodes, items and state). Every method has an empty default, as in an
 * adapter: an implementor overrides only the events it handles.
 */
public interface FrameStateListener extends EventListener {
	default void a(FrameEvent event) {
	}

	default void b(FrameEvent event) {
	}

	default void c(FrameEvent event) {
	}

	default void d(FrameEvent event) {
	}

	default void e(FrameEvent event) {
	}

	default void f(FrameEvent event) {
	}

	default void g(FrameEvent event) {
	}

	default void h(FrameEvent event) {
	}

	default void i(FrameEvent event) {
	}

	default void j(FrameEvent event) {
	}

	default void k(FrameEvent event) {
	}

	default void l(FrameEvent event) {
	}

	default void m(FrameEvent event) {
	}

	default void n(FrameEvent event) {
	}

	default void o(FrameEvent event) {
	}

	default void p(FrameEvent event) {
	}

	default void q(FrameEvent event) {
	}

	default void r(FrameEvent event) {
	}

	default void s(FrameEvent event) {
	}

	default void t(FrameEvent event) {
	}

	default void u(FrameEvent event) {
	}

	default void v(FrameEvent event) {
	}

	default void w(FrameEvent event) {
	}

	default void nodeCreated(FrameEvent event) {
	}

	default void nodeChanged(FrameEvent event) {
	}

	default void nodeUpdated(FrameEvent event) {
	}

	default void nodeMoved(FrameEvent event) {
	}

	default void nodeRenamed(FrameEvent event) {
	}

	default void nodeRemoved(FrameEvent event) {
	}

	default void nodeReordered(FrameEvent event) {
	}

	default void nodeFocused(FrameEvent event) {
	}

	default void nodeBlurred(FrameEvent event) {
	}

	default void nodeValueSet(FrameEvent event) {
	}

	default void nodeDeleted(FrameEvent event) {
	}

	default void nodeSubtreeRemoved(FrameEvent event) {
	}

	default void structureChanged(FrameEvent event) {
	}

	default void structureReset(FrameEvent event) {
	}

	default void reloadNodes(FrameEvent event) {
	}

	default void nodeLocked(FrameEvent event) {
	}

	default void nodeUnlocked(FrameEvent event) {
	}

	default void nodeHidden(FrameEvent event) {
	}

	default void nodeShown(FrameEvent event) {
	}

	default void nodeExpanded(FrameEvent event) {
	}

	default void nodeCollapsed(FrameEvent event) {
	}

	default void nodeSelected(FrameEvent event) {
	}

	default void nodeDeselected(FrameEvent event) {
	}

	default void onItemsLoaded(FrameEvent event) {
	}

	default void onProjectActivated(FrameEvent event) {
	}

	default void onProjectDeactivated(FrameEvent event) {
	}

	default void onItemChanged(FrameEvent event) {
	}

	default void onItemRenamed(FrameEvent event) {
	}

	default void onItemsReplaced(FrameEvent event) {
	}

	default void onChildrenChanged(FrameEvent event) {
	}

	default void onSearchStarted(FrameEvent event) {
	}

	default void onSearchFinished(FrameEvent event) {
	}

	default void onItemClosed(FrameEvent event) {
	}

	default void onItemSaved(FrameEvent event) {
	}

	default void onItemSelected(FrameEvent event) {
	}

	default void onItemRemoved(FrameEvent event) {
	}

	default void onItemAdded(FrameEvent event) {
	}

	default void onItemMoved(FrameEvent event) {
	}

	default void onItemCopied(FrameEvent event) {
	}

	default void onItemOpened(FrameEvent event) {
	}

	default void onStatusChanged(FrameEvent event) {
	}

	default void onProgressChanged(FrameEvent event) {
	}

	default void onViewChanged(FrameEvent event) {
	}

	default void onSettingsChanged(FrameEvent event) {
	}

	default void onLayoutChanged(FrameEvent event) {
	}

	default void onFrameClosed(FrameEvent event) {
	}

	default void onDataLoaded(FrameEvent event) {
	}

	default void onFrameOpened(FrameEvent event) {
	}

	default void onModelRefreshed(FrameEvent event) {
	}

	default void onModelUpdated(FrameEvent event) {
	}

	default void onDataReplaced(FrameEvent event) {
	}

	default void onScaleChanged(FrameEvent event) {
	}

	default void onScrolled(FrameEvent event) {
	}

	default void onSortChanged(FrameEvent event) {
	}

	default void onFrameDeactivated(FrameEvent event) {
	}

	default void onSelectionChanged(FrameEvent event) {
	}

	default void onCalendarChanged(FrameEvent event) {
	}

	default void onResourcesChanged(FrameEvent event) {
	}

	default void onFilterChanged(FrameEvent event) {
	}

	default void onFrameActivated(FrameEvent event) {
	}

	default void onLinksChanged(FrameEvent event) {
	}

	default void onSaved(FrameEvent event) {
	}

	default void onPrinted(FrameEvent event) {
	}

	default void onTaskInserted(FrameEvent event) {
	}

	default void onTaskCreated(FrameEvent event) {
	}

	default void onTaskDeleted(FrameEvent event) {
	}

	default void framesReset(FrameEvent event) {
	}

	default void frameUpdated(FrameEvent event) {
	}

	default void frameAdded(FrameEvent event) {
	}

	default void frameRemoved(FrameEvent event) {
	}

	default void frameSelected(FrameEvent event) {
	}

	default void frameInserted(FrameEvent event) {
	}

	default void frameReplaced(FrameEvent event) {
	}

	default void framesCleared(FrameEvent event) {
	}

	default void frameMoved(FrameEvent event) {
	}

	default void frameRenamed(FrameEvent event) {
	}

	default void frameOpened(FrameEvent event) {
	}

	default void frameClosed(FrameEvent event) {
	}

	default void frameLocked(FrameEvent event) {
	}

	default void frameUnlocked(FrameEvent event) {
	}

	default void frameShown(FrameEvent event) {
	}

	default void frameHidden(FrameEvent event) {
	}

	default void frameResized(FrameEvent event) {
	}

	default void frameActivated(FrameEvent event) {
	}

	default void frameDeactivated(FrameEvent event) {
	}

	default void frameSaved(FrameEvent event) {
	}

	default void frameLoaded(FrameEvent event) {
	}

	default void frameCopied(FrameEvent event) {
	}

	default void framePasted(FrameEvent event) {
	}

	default void nodeInserted(FrameEvent event) {
	}
}
