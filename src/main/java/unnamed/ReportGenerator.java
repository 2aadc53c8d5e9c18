package unnamed;

/** One job of the batch panel: the element a report is made for, and the panel it reports to. */
class ReportGenerator implements WorkItem {
	final ControlPanel owner;
	final Element4 job;

	ReportGenerator(ControlPanel owner, Element4 job) {
		this.owner = owner;
		this.job = job;
	}

	public Element4 getJob() {
		return job;
	}

}
