package unnamed;

/**Update and factory methods for entities
 * 
 *
 */
public class EntityUpdater {
	/**Updates an entity, or every entity of a document that is neither hidden nor disabled,
	 * dividing the weight evenly among them
	 * 
	 * @param id Entity or document
	 * @param handler Worker passed on to each update
	 * @param w Total weight
	 * @param dependants Passed on to each update
	 */
	public static void update(Element2 id, float x, double y, double width, ProgressWorker handler, float w, boolean dependants) {
		java.util.concurrent.atomic.AtomicInteger cnt = new java.util.concurrent.atomic.AtomicInteger();
		if (id instanceof DocumentInfo) {
			((DocumentInfo) id).forEachEntity(c->{
				if (!c.isHidden()) {
					if (!c.isDisabled()) cnt.incrementAndGet();
				}
			});
			int limit = cnt.get();
			if (limit <= 0) return;
			float h = w/limit;
			java.util.concurrent.atomic.AtomicInteger flCnt = new java.util.concurrent.atomic.AtomicInteger();
			((DocumentInfo) id).forEachEntity(c->{
				if (!c.isDisabled()) {
					if (!c.isHidden()) {
						c.update(x,y,width,handler, h,dependants);
						flCnt.incrementAndGet();
					}
				}
			});
		} else {
			Entity2 e2 = (Entity2) id;
			if (!e2.isDisabled()) {
				if (!e2.isHidden()) e2.update(x,y,width,handler, w, dependants);
			}
		}
	}

	/**Creates a plan for the given element
	 * 
	 * @param id Element to be processed
	 * @return A new plan
	 */
	public static ProgressWorker createPlan(Element2 id, float x, double y, double width) {
		AppContext3 app = AppContext3.getInstance();
		return new ScheduledPlan(app != null ? app.getOwner() : null, id, x,y,width);
	}
}
