package unnamed;

/** Receives the events of a page's document: removed nodes and the other page events. */
public interface PageListener {
	void onNodeRemovedA(PageEvent evt);

	void onNodeRemovedB(PageEvent evt);

	void onNodeRemovedC(PageEvent evt);

	void onNodeRemovedD(PageEvent evt);

	void onNodeRemovedE(PageEvent evt);

	void onEventS(PageEvent evt);

	void onEventI(PageEvent evt);

	void onEventA(PageEvent evt);

	void onEventB(PageEvent evt);

	void onEventC(PageEvent evt);

	void onEventD(PageEvent evt);

	void onEventE(PageEvent evt);

	void onEventF(PageEvent evt);

	void onEventM(PageEvent evt);

	void onEventN(PageEvent evt);

	void onEventT(PageEvent evt);

	void onEventO(PageEvent evt);

	void onEventP(PageEvent evt);

	void onEventQ(PageEvent evt);

	void onEventR(PageEvent evt);
}
